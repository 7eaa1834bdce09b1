package com.wh.us.interfaces;

/**
 * Told when the requirements of an account creation step become complete or incomplete.
 */
public interface WHACStepCompletedListener {

    void onStepRequirementsCompletedForStep(int step);

    /**
     * The counterpart of the call above, using the same step numbers.
     */
    void onStepRequirementsIncompleteForStep(int step);
}

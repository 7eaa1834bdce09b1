package com.wh.us.activities.signup.acknowledgements;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;

/**
 * The acknowledgements of Iowa.
 */
public class WHAcknowledgementFragmentIA extends WHAcknowledgementFragment {

    public WHAcknowledgementFragmentIA(WHBaseAccountCreationFragment accountCreationFragment) {
        super(accountCreationFragment);
    }

    @Override
    protected int getStatementsArrayId() {
        // The statements, one check box each, in the order of their stored values.
        return R.array.ac_acknowledgements_ia;
    }
}

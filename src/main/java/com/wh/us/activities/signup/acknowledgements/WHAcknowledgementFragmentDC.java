package com.wh.us.activities.signup.acknowledgements;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;

/**
 * The acknowledgements of the District of Columbia.
 */
public class WHAcknowledgementFragmentDC extends WHAcknowledgementFragment {

    public WHAcknowledgementFragmentDC(WHBaseAccountCreationFragment accountCreationFragment) {
        super(accountCreationFragment);
    }

    @Override
    protected int getStatementsArrayId() {
        // The statements, one check box each, in the order their checked values are stored.
        return R.array.ac_acknowledgements_dc;
    }
}

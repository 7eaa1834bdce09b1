package com.wh.us.activities.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.utils.WHConstant;

/**
 * Page 7 of the wizard: the registration was approved, with the review's message; the final step
 * follows.
 */
public class WHACApprovedFragment extends WHBaseAccountCreationFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This message is the one the status page stored when the registration was approved.
        View rootView = inflater.inflate(R.layout.fragment_wh_ac_approved, container, false);
        ((TextView) rootView.findViewById(R.id.approvalMessageTextView)).setText(WHACManager.shareManager(getContext()).getApprovalMessage());
        rootView.findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getACActivity() is null outside the wizard, so this page must be hosted by
                // WHACActivity.
                getACActivity().navigateToSignUpPage(WHConstant.AC_FINAL_STEP_POSITION);
            }
        });
        return rootView;
    }
}

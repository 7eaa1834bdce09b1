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

/**
 * Page 8 of the wizard: the new account's number, to sign in with and the PIN chosen. Done drops
 * what is left of the application and leaves for the splash.
 */
public class WHACFinalStepFragment extends WHBaseAccountCreationFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wh_ac_final_step, container, false);
        WHACManager manager = WHACManager.shareManager(getContext());
        ((TextView) rootView.findViewById(R.id.finalStepTextView)).setText(
                getString(R.string.ac_final_step_text, manager.getFirstNameString(), manager.getAwID()));
        rootView.findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything stored for the application is deleted before leaving. After this the
                // name and account number cannot be read again.
                WHACManager.shareManager(getContext()).deleteAllAccountCreationData();
                getACActivity().navigateToSplash();
            }
        });
        return rootView;
    }
}

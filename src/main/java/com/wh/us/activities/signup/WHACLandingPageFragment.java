package com.wh.us.activities.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;

/**
 * Page 0 of the wizard: what opening an account takes, and its steps. The host's Next button
 * starts, or continues, the application.
 */
public class WHACLandingPageFragment extends WHBaseAccountCreationFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wh_ac_landing, container, false);
        // the step list's first entry is this page; the numbered steps follow it
        CharSequence[] steps = getResources().getTextArray(R.array.account_creation_step_list);
        StringBuilder stepsText = new StringBuilder();
        // Starts at 1 to skip the landing entry. Four entries a, b, c, d give "1. b\n2. c\n3. d"
        // with no trailing newline. One entry or none gives empty text.
        for (int i = 1; i < steps.length; i++) {
            stepsText.append(i).append(". ").append(steps[i]).append(i < steps.length - 1 ? "\n" : "");
        }
        ((TextView) rootView.findViewById(R.id.stepsTextView)).setText(stepsText);
        return rootView;
    }
}

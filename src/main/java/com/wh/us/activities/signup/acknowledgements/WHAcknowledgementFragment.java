package com.wh.us.activities.signup.acknowledgements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;
import com.wh.us.model.manager.WHACManager;

/**
 * A state's acknowledgements on the contact info page: one check box a statement. The terms are
 * accepted when every box is checked, and the page's Next button is refreshed on each change.
 */
public abstract class WHAcknowledgementFragment extends Fragment {

    private WHBaseAccountCreationFragment accountCreationFragment;

    public WHAcknowledgementFragment(WHBaseAccountCreationFragment accountCreationFragment) {
        this.accountCreationFragment = accountCreationFragment;
    }

    /**
     * The string array of the state's statements.
     */
    protected abstract int getStatementsArrayId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_wh_ac_acknowledgement, container, false);
        // Final, so the listeners below can read its length.
        final CharSequence[] statements = getResources().getTextArray(getStatementsArrayId());
        for (int i = 0; i < statements.length; i++) {
            final int position = i;
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(statements[i]);
            // The saved state is set before the listener is attached. Restoring it therefore
            // neither rewrites the stored values nor refreshes the button.
            checkBox.setChecked(WHACManager.shareManager(getContext()).getTosCheckedValue(position));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    WHACManager.shareManager(getContext()).setTosCheckedValue(position, isChecked);
                    // Acceptance is worked out from all the stored values, not just this box. With
                    // 3 statements and 2 checked it is false.
                    WHACManager.shareManager(getContext()).setTosAccepted(areAllChecked(statements.length));
                    accountCreationFragment.updateNavButtonStatus();
                }
            });
            rootView.addView(checkBox);
        }
        return rootView;
    }

    /**
     * Indexes 0 to count - 1 match the check box positions. A count of zero gives true.
     */
    private boolean areAllChecked(int count) {
        for (int i = 0; i < count; i++) {
            if (!WHACManager.shareManager(getContext()).getTosCheckedValue(i)) {
                return false;
            }
        }
        return true;
    }
}

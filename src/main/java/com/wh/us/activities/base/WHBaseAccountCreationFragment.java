package com.wh.us.activities.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.wh.us.activities.signup.WHACActivity;
import com.wh.us.interfaces.WHACPerformExternalActionListener;
import com.wh.us.interfaces.WHACPermissionListener;

/**
 * A page of the account creation wizard. Its host (WHACActivity) starts what the page asks for
 * and owns the navigation buttons, which the page refreshes when its data changes.
 */
public class WHBaseAccountCreationFragment extends Fragment {

    protected WHACPerformExternalActionListener performExternalActionListener;
    protected WHACPermissionListener permissionListener;

    /**
     * Each listener stays null when the host does not implement it, and a page that calls it would
     * then throw. The wizard host is expected to implement both.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WHACPerformExternalActionListener) {
            performExternalActionListener = (WHACPerformExternalActionListener) context;
        }
        if (context instanceof WHACPermissionListener) {
            permissionListener = (WHACPermissionListener) context;
        }
    }

    /**
     * Does nothing outside the wizard, so a page may call it from any host.
     */
    public void updateNavButtonStatus() {
        if (getActivity() instanceof WHACActivity) {
            ((WHACActivity) getActivity()).updateNavButtonStatus();
        }
    }

    /**
     * The wizard, or null when the page is not shown in it.
     */
    protected WHACActivity getACActivity() {
        return getActivity() instanceof WHACActivity ? (WHACActivity) getActivity() : null;
    }
}

package com.wh.us.activities.base;

import androidx.fragment.app.Fragment;

/**
 * The app's fragments: a Log tag of the concrete class, and whether a reply may touch the views.
 */
public class WHBaseFragment extends Fragment {

    /**
     * Taken from the runtime class, so every subclass logs under its own name.
     */
    protected String TAG = this.getClass().getSimpleName();

    /**
     * False once the fragment has left its activity or has no view yet (or any more).
     */
    protected boolean isFragmentReadyForViewUpdates() {
        return getActivity() != null && isAdded() && getView() != null;
    }
}

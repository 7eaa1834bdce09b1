package com.wh.us.activities.signup;

import com.wh.us.activities.base.WHBaseAccountCreationFragment;

/**
 * Page 4 of the wizard: the sportsbook location of a tethered registration.
 * Only what the wizard names; the page comes with the tethered registration.
 */
public class WHACMapFragment extends WHBaseAccountCreationFragment {
}

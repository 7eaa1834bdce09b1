package com.wh.us.activities;

import com.wh.us.activities.base.WHBaseFragment;
import com.wh.us.interfaces.WHDataRefreshListener;

/**
 * The parlay card's bet placement screen, which hears its placement's updates; WHBetSlipPlaceBet
 * tells them apart by this class. The tree holds none of its own code.
 */
public abstract class WHParlayCardPlaceBetFragment extends WHBaseFragment implements WHDataRefreshListener {
}

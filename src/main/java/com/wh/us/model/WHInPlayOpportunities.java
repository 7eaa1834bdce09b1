package com.wh.us.model;

import android.app.Activity;

import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.misc.WHOpportunityType;
import com.wh.us.model.object.WHBaseOpportunities;

/**
 * A competition's in-play opportunities.
 */
public class WHInPlayOpportunities extends WHBaseOpportunities {

    public WHInPlayOpportunities(Activity activity, WHDataRefreshListener dataRefreshListener, String competitionId) {
        super(activity, dataRefreshListener, competitionId);
    }

    /**
     * Fixes the kind loaded for this competition; its value is the in-play path segment.
     */
    @Override
    protected WHOpportunityType getOpportunityType() {
        return WHOpportunityType.OPPORTUNITY_IN_PLAY;
    }
}

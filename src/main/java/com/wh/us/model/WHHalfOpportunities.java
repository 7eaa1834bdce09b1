package com.wh.us.model;

import android.app.Activity;

import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.misc.WHOpportunityType;
import com.wh.us.model.object.WHBaseOpportunities;

/**
 * A competition's halves opportunities.
 */
public class WHHalfOpportunities extends WHBaseOpportunities {

    public WHHalfOpportunities(Activity activity, WHDataRefreshListener dataRefreshListener, String competitionId) {
        super(activity, dataRefreshListener, competitionId);
    }

    /**
     * Fixes the kind loaded for this competition; its value is the halves path segment.
     */
    @Override
    protected WHOpportunityType getOpportunityType() {
        return WHOpportunityType.OPPORTUNITY_HALVES;
    }
}

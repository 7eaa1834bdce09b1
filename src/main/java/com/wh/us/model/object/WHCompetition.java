package com.wh.us.model.object;

import com.wh.us.misc.WHOpportunityType;

/**
 * A competition the sportsbook lists (read with Gson from the competitions answer).
 */
public class WHCompetition {

    private String competitionId;
    private String name;
    /**
     * Kept as the sent string; every getOpportunityType call converts it through
     * WHOpportunityType.fromValue.
     */
    private String opportunityType;

    public String getCompetitionId() {
        return competitionId;
    }

    public String getName() {
        return name;
    }

    public WHOpportunityType getOpportunityType() {
        return WHOpportunityType.fromValue(opportunityType);
    }
}

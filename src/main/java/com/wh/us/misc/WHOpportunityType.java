package com.wh.us.misc;

import com.wh.us.utils.WHConstant;

/**
 * The kind of opportunities a competition carries; its value is the request path segment.
 */
public enum WHOpportunityType {
    OPPORTUNITY_PRE_MATCH(WHConstant.OPPORTUNITIES_PREMATCH),
    OPPORTUNITY_IN_PLAY(WHConstant.OPPORTUNITIES_INPLAY),
    OPPORTUNITY_FUTURES(WHConstant.OPPORTUNITIES_FUTURES),
    OPPORTUNITY_HALVES(WHConstant.OPPORTUNITIES_HALVES);

    private final String value;

    WHOpportunityType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Compared ignoring case; an unknown or missing value is pre-match.
     */
    public static WHOpportunityType fromValue(String value) {
        for (WHOpportunityType type : values()) {
            // A null value never matches, since equalsIgnoreCase returns false for null, so it
            // falls through to pre-match.
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return OPPORTUNITY_PRE_MATCH;
    }
}

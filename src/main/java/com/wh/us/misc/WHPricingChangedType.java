package com.wh.us.misc;

/**
 * How a selection's price moved since the opportunities were last loaded.
 */
public enum WHPricingChangedType {
    /**
     * Declared order fixes each value's ordinal; add new values at the end to keep the existing
     * ordinals.
     */
    PRICING_UNCHANGED,
    PRICING_INCREASED,
    PRICING_DECREASED
}

package com.wh.us.model.object;

/**
 * Where a placed ticket stands; the placement updates send these names.
 */
public enum WHBetPlacementStatus {
    /**
     * Renaming a constant changes the name an update must send to reach it.
     */
    PENDING,
    ACCEPTED,
    REJECTED,
    // a line of the ticket moved before it was placed: the user may take the new line and retry
    MISMATCH,
    TIMED_OUT
}

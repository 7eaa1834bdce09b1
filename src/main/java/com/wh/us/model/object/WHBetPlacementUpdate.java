package com.wh.us.model.object;

import java.util.ArrayList;
import java.util.List;

/**
 * One placement update of the topic bets/<eTag> (read with Gson): the outcome of the ticket of a
 * selection (straight bet) or of a combination, and its legs' lines.
 */
public class WHBetPlacementUpdate {

    /**
     * Kept as the sent string. WHBetPlacementStatus holds the names it may take.
     */
    private String status;
    /**
     * These match a WHTicket's key: selectionId for a straight bet, comboKey for a combination.
     */
    private String selectionId;
    private String comboKey;
    private String ticketId;
    private String ticketedAt;
    private String payoff;
    private String message;
    /**
     * Stays empty, not null, when the update has no "selections" key.
     */
    private List<WHBetPlacementSelection> selections = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getSelectionId() {
        return selectionId;
    }

    public String getComboKey() {
        return comboKey;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketedAt() {
        return ticketedAt;
    }

    public String getPayoff() {
        return payoff;
    }

    public String getMessage() {
        return message;
    }

    public List<WHBetPlacementSelection> getSelections() {
        return selections;
    }
}

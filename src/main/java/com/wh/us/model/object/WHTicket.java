package com.wh.us.model.object;

import java.util.ArrayList;
import java.util.List;

/**
 * A ticket of a bet placement: its key (the selection id of a straight bet, or a combination's
 * key), stake, payout, legs and outcome, and the messages of an outcome that is not an acceptance.
 */
public class WHTicket {

    /**
     * Matches an update's selectionId for a straight bet, or its comboKey for a combination.
     */
    private String key;
    private String description;
    private String wager;
    private String totalStake;
    private String totalPayout;
    private String ticketId;
    private String ticketedAt;
    /**
     * Null until set. processing is tracked separately from status.
     */
    private WHBetPlacementStatus status;
    private boolean processing;
    private List<WHLeg> legs = new ArrayList<>();
    /**
     * Filled only for an outcome that is not an acceptance.
     */
    private List<String> messages = new ArrayList<>();

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getWager() { return wager; }
    public void setWager(String wager) { this.wager = wager; }
    public String getTotalStake() { return totalStake; }
    public void setTotalStake(String totalStake) { this.totalStake = totalStake; }
    public String getTotalPayout() { return totalPayout; }
    public void setTotalPayout(String totalPayout) { this.totalPayout = totalPayout; }
    public String getTicketId() { return ticketId; }
    public void setTicketId(String ticketId) { this.ticketId = ticketId; }
    public String getTicketedAt() { return ticketedAt; }
    public void setTicketedAt(String ticketedAt) { this.ticketedAt = ticketedAt; }
    public WHBetPlacementStatus getStatus() { return status; }
    public void setStatus(WHBetPlacementStatus status) { this.status = status; }
    public boolean isProcessing() { return processing; }
    public void setProcessing(boolean processing) { this.processing = processing; }
    public List<WHLeg> getLegs() { return legs; }
    /**
     * The list given is kept, not copied, so later changes to it show here.
     */
    public void setLegs(List<WHLeg> legs) { this.legs = legs; }
    public List<String> getMessages() { return messages; }
    public void setMessages(List<String> messages) { this.messages = messages; }

    public void addMessage(String message) {
        // Adds to the list setMessages last gave.
        messages.add(message);
    }
}

/*
 * Places a bet slip through an HTTP POST and then tracks each resulting ticket through messages on
 * a per-slip topic. placeBet subscribes to "bets/<eTag>" first and only posts the slip once the
 * subscription succeeds, so no result message can arrive before the listener is in place. The
 * tickets built from the slip are the shared state: messageArrived updates them one by one,
 * parseData rejects them all on a non-202 reply, and a delayed Runnable marks any still processing
 * as timed out. The isPlaceBetPending flag and the topic subscription are cleared together
 * whenever placement ends.
 */
package com.wh.us.model.betslip;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.wh.us.activities.WHParlayCardPlaceBetFragment;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHMessagingActionListener;
import com.wh.us.interfaces.WHMessagingListener;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.object.WHBaseRepository;
import com.wh.us.model.object.WHBetPlacementSelection;
import com.wh.us.model.object.WHBetPlacementStatus;
import com.wh.us.model.object.WHBetPlacementUpdate;
import com.wh.us.model.object.WHCombo;
import com.wh.us.model.object.WHLeg;
import com.wh.us.model.object.WHTeaser;
import com.wh.us.model.object.WHTicket;
import com.wh.us.utils.WHAPIHelper;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHExternalEndpoint;
import com.wh.us.utils.WHUtility;
import com.wh.us.utils.messaging.WHMessagingClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Instrumented
public class WHBetSlipPlaceBet extends WHBaseRepository implements WHMessagingListener {
    public static String TAG = WHBetSlipPlaceBet.class.getSimpleName();
    /**
     * Used as the single message attached to every ticket that cancelPendingBets times out.
     */
    protected String TIME_OUT_MESSAGE = "Unable to place bet. Please try again.";

    private boolean hasErrors;
    private List<WHTicket> tickets = new ArrayList<>();
    private List<String> errorMessages = new ArrayList<>();
    private WHBetPlacementUpdate betPlacementUpdate;
    /**
     * Set true when the POST is sent and false when placement ends by rejection, final message or
     * timeout; the delayed timeout Runnable reads it so it acts only while placement is
     * unfinished.
     */
    private AtomicBoolean isPlaceBetPending = new AtomicBoolean();
    /**
     * Remembered so that every later unsubscribe uses the same topic that placeBet subscribed to.
     */
    private String placeBetTopic;
    private WHDataRefreshListener placeBetMessageDataRefreshListener;

    public WHBetSlipPlaceBet(Activity activity, WHDataRefreshListener dataRefreshListener) {
        super(activity, dataRefreshListener);
        // The URL comes from the overridable getEndpoint, so a subclass can target another
        // endpoint.
        setUrl(getEndpoint());
    }

    public void placeBet(final WHBetSlipBasedDataModel betSlip, final WHDataRefreshListener placeBetMessageDataRefreshListener,
                         Handler handler) {
        // The eTag names the topic and is sent as If-None-Match, so a slip without one cannot be
        // placed and nothing is scheduled or subscribed.
        if ((betSlip == null) || WHUtility.isEmpty(betSlip.geteTag())) {
            Log.e(TAG, "Attempting to place bet with a null bet slip");
            return;
        }

        this.placeBetTopic = "bets/" + betSlip.geteTag();
        this.placeBetMessageDataRefreshListener = placeBetMessageDataRefreshListener;

        // The timeout starts counting before the subscription completes, so subscribe time counts
        // against the placement timeout.
        scheduleTimeout(handler);

        WHMessagingClient.shareManager(activity)
                .subscribeToTopic(placeBetTopic, this, new WHMessagingActionListener() {
                    @Override
                    public void onSuccess(List<String> topics) {
                        Log.i(TAG, "successfully subscribed to topic: " + placeBetTopic);
                        // Posting only after a confirmed subscription keeps result messages from
                        // being published before this listener receives them.
                        performPlaceBetRequest(betSlip);
                    }

                    @Override
                    public void onFailure(List<String> topics, Throwable exception) {
                        Log.e(TAG, "Failed to subscribe to bet placement topic: " + placeBetTopic, exception);
                        // Failure here reports through the constructor's listener, not the per-bet
                        // listener passed to placeBet.
                        hasErrors = true;
                        dataRefreshListener.dataRefreshDidFinish(TAG);
                    }
                });
    }

    private void scheduleTimeout(Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If every ticket already resolved, the flag is false and the timeout does
                // nothing.
                if (isPlaceBetPending.get()) {
                    cancelPendingBets();
                }
            }
        }, WHEnvironmentManager.shared().getBetPlacementTimeoutMilliseconds());
    }

    private void performPlaceBetRequest(WHBetSlipBasedDataModel betSlip) {

        isPlaceBetPending.getAndSet(true);
        addHeader(WHAPIHelper.getSessionToken(activity));
        // Sends the slip's eTag as If-None-Match alongside the session token header.
        addHeader("If-None-Match", betSlip.geteTag());
        // Registers 202 with the base repository as an allowed status, since the server answers
        // 202 while the result arrives later on the topic.
        addAllowedStatusCode(WHConstant.HTTP_STATUS_CODE_ACCEPTED);
        // Tickets are built before posting so incoming messages and the timeout always have a list
        // to update.
        tickets = createTicket(betSlip);

        postData(betSlip.getBetSlipJson());
    }

    protected String getEndpoint() {
        return WHExternalEndpoint.BETS.uri(WHEnvironmentManager.shared().getBetsBaseUrl());
    }

    @Override
    protected void parseData(int statusCode, String rawJsonData) {
        Log.i(TAG, "rawJsonData: " + rawJsonData);

        // A 202 means the bet is queued; the outcome comes through messageArrived, so pending
        // state and subscription stay as they are.
        if (statusCode == WHConstant.HTTP_STATUS_CODE_ACCEPTED) {
            return;
        }

        Log.e(TAG, "Error received while placing bet", null);
        // Any other status ends placement: all tickets become REJECTED with processing off, and
        // the topic is dropped.
        hasErrors = true;
        markAllTicketsAsFailed();
        unsubscribeFromBetTopic();
        isPlaceBetPending.getAndSet(false);
    }

    /**
     * Builds one ticket per staked selection, one for the first parlay, and one per staked round
     * robin. Each wager must be a numeric string, since Double.parseDouble throws on null or text;
     * a wager of "0" skips that bet.
     */
    private List<WHTicket> createTicket(WHBetSlipBasedDataModel betSlip) {
        List<WHTicket> tickets = new ArrayList<>();
        List<WHLeg> standardLegs = createLegs(betSlip, false);
        List<WHLeg> teasedLegs = createLegs(betSlip, true);

        for (WHBetSlipSelection selection : betSlip.getSelections()) {
            if (Double.parseDouble(selection.getWager()) == 0) {
                continue;
            }

            WHTicket straightBet = new WHTicket();
            straightBet.setStatus(WHBetPlacementStatus.PENDING);
            straightBet.setProcessing(true);
            straightBet.setTotalStake(selection.getWager());
            straightBet.setTotalPayout(selection.getPayout());
            straightBet.setDescription(WHUtility.forceTwoDecimalPlacesAndAddFinancialCommas(selection.getWager(), false) + " Straight Bet");
            // Straight tickets are keyed by selection id so updateTicket can match them against
            // the update's selectionId.
            straightBet.setKey(selection.getSelectionId());

            // A straight bet gets only the standard legs whose bi and selection id equal this
            // selection's, normally the one leg built from it.
            straightBet.setLegs(findMatchingLegs(selection, standardLegs));
            straightBet.setWager(selection.getWager());

            tickets.add(straightBet);
        }

        if (betSlip.getParlays() != null && betSlip.getParlays().size() >= 1) {
            // Only the first entry of getParlays is used, and it is cast to WHCombo.
            WHCombo combo = (WHCombo) betSlip.getParlays().get(0);

            if (Double.parseDouble(combo.getWager()) > 0) {
                WHTicket comboTicket = createComboTicket(betSlip, combo,
                        betSlip.teased ? teasedLegs : standardLegs);
                tickets.add(comboTicket);
            }
        }

        if (betSlip.getRoundRobins() != null && !betSlip.getRoundRobins().isEmpty()) {
            for (WHCombo rrCombo : betSlip.getRoundRobins()) {
                if (Double.parseDouble(rrCombo.getWager()) == 0) {
                    continue;
                }

                WHTicket rrTicket = createComboTicket(betSlip, rrCombo,
                        betSlip.teased ? teasedLegs : standardLegs);
                tickets.add(rrTicket);
            }
        }

        return tickets;
    }

    private WHTicket createComboTicket(WHBetSlipBasedDataModel betSlip, WHCombo combo, List<WHLeg> legs) {
        WHTicket ticket = new WHTicket();
        ticket.setStatus(WHBetPlacementStatus.PENDING);
        ticket.setProcessing(true);
        ticket.setTotalStake(combo.getTotalStake());
        ticket.setTotalPayout(combo.getPayout());
        // Combo tickets are keyed by the combo key, which updateTicket compares with the update's
        // comboKey.
        ticket.setKey(combo.getKey());
        ticket.setDescription(buildComboDescription(betSlip, combo, legs));
        ticket.setLegs(legs);
        ticket.setWager(combo.getWager());
        return ticket;
    }

    /**
     * The leg count comes from the leg list passed in. For example, with 3 legs a combo named
     * "Parlay" gives "<wager> 3 Leg Parlay", and any other name N gives "<wager> 3 Leg Round Robin
     * Parlay by N".
     */
    protected String buildComboDescription(WHBetSlipBasedDataModel betSlip, WHCombo combo, List<WHLeg> legs) {
        String wager = WHUtility.forceTwoDecimalPlacesAndAddFinancialCommas(combo.getTotalStake(), false);

        if (betSlip.teased) {
            return wager + " " + buildTeaserBetDescription(betSlip, combo, legs);
        }

        return combo.getName().equalsIgnoreCase("Parlay") ? wager + " " + legs.size() + " Leg Parlay"
                : wager + " " + legs.size() + " Leg Round Robin Parlay by " + combo.getName();
    }

    private String buildTeaserBetDescription(WHBetSlipBasedDataModel betSlip, WHCombo combo, List<WHLeg> legs) {
        String points = "";

        // Takes the points of the first teaser whose level equals the slip's tease level; if none
        // matches, points stays empty.
        for (WHTeaser teaser : betSlip.getTeasers()) {
            if (!betSlip.getTeaseLevel().equals(teaser.getLevel())) {
                continue;
            }
            // Points "+6" become "6", while any points text containing "and" becomes "mixed"; so 2
            // legs under "Parlay" read "2 Leg 6 Point Teaser".
            points = teaser.getPoints().contains("and") ? "mixed" : teaser.getPoints().replace("+", "");
            break;
        }

        return combo.getName().equalsIgnoreCase("Parlay") ? legs.size() + " Leg " + points + " Point Teaser"
                : legs.size() + " Leg Round Robin " + points + " Point Teaser by " + combo.getName();
    }

    private List<WHLeg> createLegs(WHBetSlipBasedDataModel betSlip, boolean teased) {
        List<WHLeg> legs = new ArrayList<>();

        // A null slip or an empty selection list for the requested mode yields an empty list
        // rather than null.
        if ((betSlip == null)
                || (!teased && (betSlip.getSelections() == null || betSlip.getSelections().isEmpty()))
                || (teased && (betSlip.getTeasedSelections() == null || betSlip.getTeasedSelections().isEmpty()))) {
            return legs;
        }

        List<WHBetSlipSelection> selections = teased ?
                betSlip.getTeasedSelections() : betSlip.getSelections();
        for (WHBetSlipSelection selection : selections) {
            WHLeg leg = new WHLeg();
            leg.setSelectionId(selection.getSelectionId());
            leg.setBetType(selection.getBetType());
            leg.setBi(String.valueOf(selection.getBi()));
            leg.setLegName(selection.getSelectionName());
            leg.setEventName(selection.getEventName());
            leg.setMarketName(selection.getMarketName());
            leg.setStartAt(selection.getDateStartTime());
            leg.setTeased(teased);
            leg.setTeasedSelectionName(selection.getTeasedSelectionName());
            leg.setMarketType(selection.getMarketType());

            // The original line and points keep the slip's values, while the plain line and points
            // below start equal and are later overwritten by updateTicket with the values the
            // server reports.
            leg.setOriginalLine(selection.getLine());
            leg.setOriginalLineFormatted(selection.getLineFormatted());
            leg.setOriginalPoints(String.valueOf(selection.getPoints()));
            leg.setOriginPointsFormatted(selection.getPointsFormatted());

            leg.setLine(selection.getLine());
            leg.setLineFormatted(selection.getLineFormatted());
            leg.setPoints(String.valueOf(selection.getPoints()));
            leg.setPointsFormatted(selection.getPointsFormatted());

            legs.add(leg);
        }
        return legs;
    }

    protected List<WHLeg> findMatchingLegs(WHBetSlipSelection selection, List<WHLeg> legs) {
        List<WHLeg> matchingLegs = new ArrayList<>();
        for (WHLeg current : legs) {
            // bi is compared as text, ignoring case, so the int from the selection is turned into
            // a string first.
            if (current.getBi().equalsIgnoreCase(String.valueOf(selection.getBi()))
                    && current.getSelectionId().equalsIgnoreCase(selection.getSelectionId())) {
                matchingLegs.add(current);
            }
        }
        return matchingLegs;
    }

    /**
     * Used only for a non-202 reply; it sets every ticket to REJECTED whether or not it was still
     * processing.
     */
    private void markAllTicketsAsFailed() {
        if (tickets == null || tickets.isEmpty()) {
            return;
        }
        for (WHTicket ticket : tickets) {
            ticket.setStatus(WHBetPlacementStatus.REJECTED);
            ticket.setProcessing(false);
        }
    }

    @Override
    public void messageArrived(String topic, String message) throws Exception {
        Log.i(TAG, this.toString() + " message received on topic: " + topic + " message is: " + message.toString());
        // Each message is parsed as one WHBetPlacementUpdate, kept for getBetPlacementUpdate and
        // applied to at most one ticket.
        betPlacementUpdate = new Gson().fromJson(message.toString(), WHBetPlacementUpdate.class);
        updateTicket(betPlacementUpdate);

        // The per-bet listener hears about every message, not only the last one.
        placeBetMessageDataRefreshListener.dataRefreshDidFinish(TAG);

        // Placement ends only when no ticket is still processing, so with three tickets the
        // subscription stays open until the third update arrives.
        if (!isStillWaitingForMessages()) {
            unsubscribeFromBetTopic();
            isPlaceBetPending.getAndSet(false);
        }
    }

    protected void cancelPendingBets() {
        unsubscribeFromBetTopic();
        isPlaceBetPending.getAndSet(false);
        List<String> msgs = new ArrayList<>();
        msgs.add(TIME_OUT_MESSAGE);

        // Only tickets still processing become TIMED_OUT; tickets that already got a result keep
        // their status, and all of them share one message list.
        if (tickets != null) {
            for (WHTicket ticket : tickets) {
                if (!ticket.isProcessing()) {
                    continue;
                }

                ticket.setStatus(WHBetPlacementStatus.TIMED_OUT);
                ticket.setMessages(msgs);
                ticket.setProcessing(false);
            }
        }

        placeBetMessageDataRefreshListener.dataRefreshDidFinish(TAG);
    }

    /**
     * An empty or null ticket list counts as not waiting, so the first message would end
     * placement.
     */
    private boolean isStillWaitingForMessages() {
        boolean isStillProcessing = false;

        if (tickets == null || tickets.isEmpty()) {
            return isStillProcessing;
        }

        for (WHTicket ticket : tickets) {
            if (ticket.isProcessing()) {
                isStillProcessing = true;
                break;
            }
        }

        return isStillProcessing;
    }

    public void unsubscribeFromBetTopic() {
        List<String> topics = new ArrayList<>();
        topics.add(placeBetTopic);

        WHMessagingClient.shareManager(activity).unsubscribeFromTopics(topics, this);
    }

    protected void updateTicket(WHBetPlacementUpdate betPlacementUpdate) {
        // The class must be exactly WHParlayCardPlaceBetFragment; subclasses do not set hasErrors
        // here.
        if (placeBetMessageDataRefreshListener.getClass() == WHParlayCardPlaceBetFragment.class &&
                betPlacementUpdate.getStatus().equalsIgnoreCase("REJECTED")) {
            hasErrors = true;
        }
        // A ticket matches if its key equals the update's selection id or combo key, ignoring
        // case; only the first match is updated, then the method returns.
        for (WHTicket ticket : tickets) {
            if (!ticket.getKey().equalsIgnoreCase(betPlacementUpdate.getSelectionId()) &&
                    !ticket.getKey().equalsIgnoreCase(betPlacementUpdate.getComboKey())) {
                continue;
            }

            ticket.setTicketId(betPlacementUpdate.getTicketId());
            // A ticket id means success whatever status was sent; without one the status string
            // goes through valueOf, so it has to be an exact WHBetPlacementStatus constant name.
            if (WHUtility.isEmpty(ticket.getTicketId())) {
                ticket.setStatus(WHBetPlacementStatus.valueOf(betPlacementUpdate.getStatus()));
            } else {
                ticket.setStatus(WHBetPlacementStatus.ACCEPTED);
            }

            ticket.setTicketedAt(betPlacementUpdate.getTicketedAt());

            if (!WHUtility.isEmpty(betPlacementUpdate.getPayoff())) {
                ticket.setTotalPayout(betPlacementUpdate.getPayoff());
            }

            // Messages are added only to tickets that did not end as ACCEPTED.
            if (ticket.getStatus() != WHBetPlacementStatus.ACCEPTED) {
                ticket.addMessage(betPlacementUpdate.getMessage());
            }

            for (WHBetPlacementSelection selection : betPlacementUpdate.getSelections()) {
                for (WHLeg leg : ticket.getLegs()) {
                    // Legs are matched to reported selections by bi and bet type, and only their
                    // current line and points change.
                    if (leg.getBi().equalsIgnoreCase(selection.getBi()) &&
                            leg.getBetType().equalsIgnoreCase(selection.getBetType())) {
                        leg.setLine(selection.getLine());
                        leg.setLineFormatted(selection.getLineFormatted());
                        leg.setPoints(selection.getPoints());
                        leg.setPointsFormatted(selection.getPointsFormatted());
                    }
                }
            }

            // Clearing processing is what lets isStillWaitingForMessages and the timeout treat
            // this ticket as done.
            ticket.setProcessing(false);
            return;
        }
        Log.e(TAG, "didn't find matching ticket for " + betPlacementUpdate.getSelectionId());
    }

    public boolean isHasErrors() {
        return hasErrors;
    }

    public List<WHTicket> getTickets() {
        return tickets;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }

    /**
     * Replaces the list that messages, rejection and timeout update, so it takes effect only when
     * set before those run.
     */
    protected void setTickets(List<WHTicket> tickets) {
        this.tickets = tickets;
    }

    public WHBetPlacementUpdate getBetPlacementUpdate() {
        return betPlacementUpdate;
    }

    protected void setPlaceBetMessageDataRefreshListener(WHDataRefreshListener placeBetMessageDataRefreshListener) {
        this.placeBetMessageDataRefreshListener = placeBetMessageDataRefreshListener;
    }

    /**
     * Returns the base repository's error string.
     */
    public String getPlaceBetError() { return getErrorString(); }
}

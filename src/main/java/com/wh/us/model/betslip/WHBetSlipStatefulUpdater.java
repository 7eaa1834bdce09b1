package com.wh.us.model.betslip;

import android.app.Activity;

import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.model.object.betslip.WHBetSlipRequest;
import com.wh.us.model.object.betslip.WHBetSlipSingleSelection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's bet slip: one request for the whole app (every updater shares it), whose selections
 * the screens add and take out, priced by the bet slip service as the stateless updater does.
 */
public class WHBetSlipStatefulUpdater extends WHBetSlipStatelessUpdater {

    public static String TAG = WHBetSlipStatefulUpdater.class.getSimpleName();
    /**
     * Static, so every updater and every screen edits this one request.
     */
    private static WHBetSlipRequest betSlipRequest = new WHBetSlipRequest();

    public WHBetSlipStatefulUpdater(Activity activity, WHDataRefreshListener dataRefreshListener) {
        super(activity, dataRefreshListener);
    }

    public WHBetSlipRequest getBetSlipRequest() {
        return betSlipRequest;
    }

    public List<String> getSelectionIds() {
        List<String> selectionIds = new ArrayList<>();
        for (WHBetSlipSingleSelection selection : betSlipRequest.getSingleSelections()) {
            selectionIds.add(String.valueOf(selection.getSelectionId()));
        }
        return selectionIds;
    }

    /**
     * Adds the selection to the slip, or takes it out when it is in.
     */
    public void toggleSelection(String selectionId) {
        Iterator<WHBetSlipSingleSelection> it = betSlipRequest.getSingleSelections().iterator();
        while (it.hasNext()) {
            // The stored id is compared as its decimal text, so the given id must be written the
            // same way to match.
            if (String.valueOf(it.next().getSelectionId()).equals(selectionId)) {
                it.remove();
                // The first match ends the loop, since this method never adds an id that is
                // already in.
                return;
            }
        }
        // Not found, so it is added with the id parsed as a long; a non-numeric id throws
        // NumberFormatException.
        betSlipRequest.getSingleSelections().add(new WHBetSlipSingleSelection(Long.parseLong(selectionId), 0));
    }

    public void performBetSlipRequest() {
        performBetSlipRequest(betSlipRequest);
    }

    /**
     * Empties the slip (nothing is sent: the service keeps no slip).
     */
    public void clearBetSlip() {
        // Replaces the shared object, so a request taken earlier from getBetSlipRequest is no
        // longer the slip.
        betSlipRequest = new WHBetSlipRequest();
    }
}

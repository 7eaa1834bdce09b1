package com.wh.us.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnerix.cbscore.R;
import com.wh.us.activities.WHBaseActivity;
import com.wh.us.activities.WHBetSlipReceiptFragment;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.model.betslip.WHBetSlipPlaceBet;
import com.wh.us.model.betslip.WHBetSlipStatelessUpdater;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.object.WHEvent;
import com.wh.us.model.object.WHSelection;
import com.wh.us.model.object.betslip.WHBetSlipRequest;
import com.wh.us.model.object.betslip.WHBetSlipSingleSelection;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHSelectionHelper;
import com.wh.us.utils.WHUtility;

import java.util.List;

/**
 * The quick bet dialog: a straight bet of the default quick bet amount on one selection. Placing
 * prices a slip of that bet alone (WHBetSlipStatelessUpdater) and places it (WHBetSlipPlaceBet);
 * once the bet is taken, the receipt shows in the main host's right drawer and follows its updates.
 */
public class WHQuickBetDialog extends Dialog implements WHDataRefreshListener {

    /**
     * Used both as the dialog's context and as the host; the casts below assume it is a
     * WHBaseActivity.
     */
    private Activity activity;
    private WHSelection selection;
    private TextView selectionNameTextView;
    private TextView oddsTextView;
    private TextView amountTextView;
    private TextView messageTextView;
    private Button placeBetButton;
    private WHBetSlipRequest betSlipRequest;
    private WHBetSlipStatelessUpdater betSlipUpdater;
    private WHBetSlipPlaceBet placeBet;
    private WHBetSlipReceiptFragment receiptFragment;

    public WHQuickBetDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wh_quick_bet);
        setTitle(R.string.quick_bet_title);
        selectionNameTextView = (TextView) findViewById(R.id.quickBetSelectionName);
        oddsTextView = (TextView) findViewById(R.id.quickBetOdds);
        amountTextView = (TextView) findViewById(R.id.quickBetAmount);
        messageTextView = (TextView) findViewById(R.id.quickBetMessage);
        placeBetButton = (Button) findViewById(R.id.quickBetPlaceButton);
        placeBetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeQuickBet();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog is shown and counts as a new selection, so an earlier message
        // is hidden and the button is usable again.
        updatedUIValue(true);
    }

    public void setSelection(WHSelection selection) {
        this.selection = selection;
    }

    public WHSelection getSelection() {
        return selection;
    }

    /**
     * Takes the selection's new price from freshly loaded events.
     */
    public void updateSelectionFromEvents(List<WHEvent> events) {
        // There is no selection before setSelection, so there is nothing to look up.
        if (selection == null) {
            return;
        }
        WHSelection updated = WHSelectionHelper.findSelectionInEvents(events, selection.getSelectionId());
        // A selection that is missing from the new events keeps its old object and price.
        if (updated != null) {
            selection = updated;
        }
    }

    /**
     * Shows the selection, its odds and the amount; a new selection starts with no message and the
     * place button enabled.
     */
    public void updatedUIValue(boolean isNewSelection) {
        // selectionNameTextView is null until onCreate has run; onStart fills the views in later.
        if (selection == null || selectionNameTextView == null) {
            return;
        }
        selectionNameTextView.setText(selection.getSelectionName());
        oddsTextView.setText(selection.getOdds());
        amountTextView.setText(WHEnvironmentManager.shared().getDefaultQuickBetAmountDisplay(activity));
        // A price refresh passes false, so a shown message and a disabled button stay as they are
        // while a bet is in flight.
        if (isNewSelection) {
            messageTextView.setVisibility(View.GONE);
            placeBetButton.setEnabled(true);
        }
    }

    private void placeQuickBet() {
        // The button stays disabled until a result arrives, and only showMessage enables it again,
        // so a second tap cannot start another request.
        placeBetButton.setEnabled(false);
        messageTextView.setVisibility(View.GONE);
        betSlipRequest = new WHBetSlipRequest();
        // The selection id must parse as a long. A non-numeric id throws NumberFormatException
        // here, after the button has already been disabled.
        betSlipRequest.getSingleSelections().add(new WHBetSlipSingleSelection(Long.parseLong(selection.getSelectionId()),
                WHEnvironmentManager.shared().getDefaultQuickBetAmount(activity)));
        betSlipUpdater = new WHBetSlipStatelessUpdater(activity, this);
        betSlipUpdater.performBetSlipRequest(betSlipRequest);
    }

    private void showMessage(String message) {
        messageTextView.setText(message);
        messageTextView.setVisibility(View.VISIBLE);
        placeBetButton.setEnabled(true);
    }

    @Override
    public void dataRefreshStart(String tag) {
    }

    @Override
    public void dataRefreshDidFinish(String tag) {
        // This runs in two steps. The priced slip starts the placing, and the placing's finish
        // leads to the receipt. The receipt fragment is made first because placeBet is given it.
        if (tag.equalsIgnoreCase(WHBetSlipStatelessUpdater.TAG)) {
            receiptFragment = new WHBetSlipReceiptFragment();
            receiptFragment.setOriginalBetSlipRequest(betSlipRequest);
            placeBet = new WHBetSlipPlaceBet(activity, this);
            // The Handler is bound to the looper of the thread that delivers this callback.
            placeBet.placeBet(betSlipUpdater.getBetSlip(), receiptFragment, new Handler());
        } else if (tag.equalsIgnoreCase(WHBetSlipPlaceBet.TAG)) {
            // the bet was not taken when its updates could not be listened to
            if (placeBet.isHasErrors()) {
                showMessage(activity.getString(R.string.quick_bet_place_error));
                return;
            }
            // Tickets are set before the drawer shows the receipt.
            receiptFragment.setTickets(placeBet.getTickets());
            dismiss();
            ((WHBaseActivity) activity).showRightDrawerFragment(receiptFragment);
        }
    }

    @Override
    public void dataRefreshWithError(int statusCode, String tag) {
        // An unauthorized answer from either step ends the session instead of showing a message.
        if (statusCode == WHConstant.HTTP_STATUS_CODE_UNAUTHORIZED) {
            dismiss();
            ((WHBaseActivity) activity).logout();
            WHUtility.showSessionExpiredToastMessage(activity);
            return;
        }
        // The error comes from whichever step failed; an empty text falls back to the generic
        // message.
        String error = tag.equalsIgnoreCase(WHBetSlipPlaceBet.TAG) ? placeBet.getPlaceBetError() : betSlipUpdater.getErrorString();
        showMessage(WHUtility.isEmpty(error) ? activity.getString(R.string.quick_bet_place_error) : error);
    }
}

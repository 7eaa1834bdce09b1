package com.wh.us.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.selnerix.cbscore.R;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.object.WHEvent;
import com.wh.us.model.object.WHSelection;
import com.wh.us.utils.WHSelectionHelper;

import java.util.List;

/**
 * The quick bet dialog: a straight bet of the default quick bet amount on one selection.
 */
public class WHQuickBetDialog extends Dialog {

    private Activity activity;
    private WHSelection selection;
    private TextView selectionNameTextView;
    private TextView oddsTextView;
    private TextView amountTextView;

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
    }

    @Override
    protected void onStart() {
        super.onStart();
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
        if (selection == null) {
            return;
        }
        WHSelection updated = WHSelectionHelper.findSelectionInEvents(events, selection.getSelectionId());
        if (updated != null) {
            selection = updated;
        }
    }

    /**
     * Shows the selection, its odds and the amount.
     */
    public void updatedUIValue(boolean isNewSelection) {
        if (selection == null || selectionNameTextView == null) {
            return;
        }
        selectionNameTextView.setText(selection.getSelectionName());
        oddsTextView.setText(selection.getOdds());
        amountTextView.setText(WHEnvironmentManager.shared().getDefaultQuickBetAmountDisplay(activity));
    }
}

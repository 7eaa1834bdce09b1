package com.wh.us.activities.base;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnerix.cbscore.R;
import com.wh.us.activities.WHBaseActivity;
import com.wh.us.interfaces.WHClickListener;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHRightDrawerListener;
import com.wh.us.interfaces.WHSelectionOnClickListener;
import com.wh.us.misc.WHOpportunityType;
import com.wh.us.misc.WHPricingChangedType;
import com.wh.us.model.betslip.WHBetSlipStatefulUpdater;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.views.WHQuickBetDialog;
import com.wh.us.views.WHProgressSpinnerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen of selections in the main host: a tap adds a selection to the user's bet slip or takes it
 * out (WHBetSlipStatefulUpdater), the selections in the slip are highlighted, and a long press may
 * open the quick bet dialog. It shows a spinner while loading, and a message for no data or an error.
 */
public abstract class WHBaseSelectionFragment extends WHBaseFragment
        implements WHDataRefreshListener, WHSelectionOnClickListener, WHRightDrawerListener {

    /**
     * The spinner fades in and out over 200 ms.
     */
    private static final long ANIMATION_DURATION_IN_MILLISECONDS = 200;

    protected WHOpportunityType opportunityType = WHOpportunityType.OPPORTUNITY_PRE_MATCH;
    protected View rootView;
    protected RelativeLayout errorMessageLayout;
    protected ImageView errorImageView;
    protected TextView errorMessage;
    protected WHProgressSpinnerLayout loadingSpinnerLayout;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    // told when a row is chosen, where a screen lists rows for another to show (none here sets it)
    protected WHClickListener listItemSelectedListener;
    protected WHBetSlipStatefulUpdater betSlipUpdater;
    protected WHQuickBetDialog quickBetDialog;
    protected List<String> inBetSlipSelectionIds = new ArrayList<>();
    protected Map<String, WHPricingChangedType> selectionPricingChangeMap = new HashMap<>();
    protected int tempNumberInSlip;
    // true from the first bet slip request until its answer
    protected boolean isInitStage;

    public abstract void loadData();

    /**
     * One updater and one quick bet dialog per fragment instance. This fragment is the updater's
     * listener for the bet slip answers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        betSlipUpdater = new WHBetSlipStatefulUpdater(getActivity(), this);
        quickBetDialog = new WHQuickBetDialog(getActivity());
    }

    /**
     * Prices the user's bet slip and loads the screen's data; their answers come back by tag.
     */
    protected void loadBetSlip() {
        betSlipUpdater.performBetSlipRequest();
        loadData();
    }

    /**
     * Replaces the list with the updater's current ids. The highlights only reflect the slip after
     * this runs.
     */
    protected void syncSelectedSelectionIds() {
        inBetSlipSelectionIds = betSlipUpdater.getSelectionIds();
    }

    protected boolean isQuickBetEnabled() {
        return WHEnvironmentManager.shared().isQuickBetEnable(getActivity());
    }

    /**
     * Each tap toggles the id and then sends a new request, so the slip is priced again with the
     * change.
     */
    @Override
    public void selectionOnClick(View view, String selectionId) {
        betSlipUpdater.toggleSelection(selectionId);
        betSlipUpdater.performBetSlipRequest();
    }

    /**
     * Does nothing here. A subclass overrides it to open the quick bet dialog.
     */
    @Override
    public void selectionOnLongClick(View view, String selectionId) {
    }

    /**
     * Registers only in a WHBaseActivity host. Pair it with removeRightDrawerOpenListener, or the
     * host keeps calling this fragment after it has gone.
     */
    protected void setRightDrawerOpenListener() {
        if (getActivity() instanceof WHBaseActivity) {
            ((WHBaseActivity) getActivity()).addRightDrawerListener(this);
        }
    }

    protected void removeRightDrawerOpenListener() {
        if (getActivity() instanceof WHBaseActivity) {
            ((WHBaseActivity) getActivity()).removeRightDrawerListener(this);
        }
    }

    /**
     * Does nothing on screens without a spinner layout. The same holds for dismissing it.
     */
    protected void showLoadingSpinnerLayoutWithAnimation(boolean animated) {
        if (loadingSpinnerLayout == null) {
            return;
        }
        loadingSpinnerLayout.setVisibility(View.VISIBLE);
        loadingSpinnerLayout.showProgressSpinner();
        if (animated) {
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(ANIMATION_DURATION_IN_MILLISECONDS);
            loadingSpinnerLayout.startAnimation(fadeIn);
        }
    }

    protected void dismissLoadingSpinnerLayoutWithAnimation(boolean animated) {
        if (loadingSpinnerLayout == null) {
            return;
        }
        loadingSpinnerLayout.dismissProgressSpinner();
        if (animated) {
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(ANIMATION_DURATION_IN_MILLISECONDS);
            loadingSpinnerLayout.startAnimation(fadeOut);
        }
        loadingSpinnerLayout.setVisibility(View.GONE);
    }

    protected void dismissSwipeRefreshLayout() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void displayNoSportsLayout() {
        displayErrorMessageLayout(R.string.no_sports_message);
    }

    protected void displayGenericErrorMessageLayout() {
        displayErrorMessageLayout(R.string.generic_error_message);
    }

    /**
     * errorMessage is assumed to be set whenever errorMessageLayout is.
     */
    private void displayErrorMessageLayout(int messageId) {
        if (errorMessageLayout == null) {
            return;
        }
        errorMessage.setText(messageId);
        errorMessageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * What the screen needs was lost (e.g. after the app was restored): the app starts again.
     */
    protected void displayNullReferenceReloadAppToastAndBackToSplash() {
        // Without an activity there is no context for the toast, so nothing happens.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), R.string.null_reference_reload_app_message, Toast.LENGTH_LONG).show();
        // The toast shows in any host, but only a WHBaseActivity goes back to the splash.
        if (getActivity() instanceof WHBaseActivity) {
            ((WHBaseActivity) getActivity()).navigateToSplash();
        }
    }
}

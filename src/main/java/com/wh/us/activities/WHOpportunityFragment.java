/*
 * Shows one competition's betting opportunities as a swipe-refreshable list and hands taps off to
 * selection handling or to a secondary market screen. loadData creates a loader based on the
 * opportunity type and reuses it, and that loader reports back through dataRefreshStart,
 * dataRefreshDidFinish and dataRefreshWithError, each keyed by a tag. Futures and halves show
 * markets, while in-play and pre-match show events. The adapter, the events list and the
 * in-bet-slip selection ids stay in step in every callback. onResume starts a bet slip load,
 * onPause drops topic subscriptions, and onDetach discards the loader so the next loadData builds
 * a new one.
 */
package com.wh.us.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseSelectionFragment;
import com.wh.us.adapter.WHOpportunitiesAdapter;
import com.wh.us.interfaces.WHClickListener;
import com.wh.us.interfaces.WHRecyclerTouchListener;
import com.wh.us.misc.WHOpportunityType;
import com.wh.us.misc.WHPricingChangedType;
import com.wh.us.model.WHFuturesOpportunities;
import com.wh.us.model.WHHalfOpportunities;
import com.wh.us.model.WHInPlayOpportunities;
import com.wh.us.model.WHPreMatchOpportunities;
import com.wh.us.model.manager.WHProgressDialogManager;
import com.wh.us.model.object.WHBaseOpportunities;
import com.wh.us.model.object.WHCompetition;
import com.wh.us.model.object.WHEvent;
import com.wh.us.model.object.WHMarket;
import com.wh.us.model.object.WHSelection;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHPermissionHelper;
import com.wh.us.utils.WHSelectionHelper;
import com.wh.us.utils.WHUtility;
import com.wh.us.utils.analytics.WHAnalyticsManager;
import com.wh.us.views.WHProgressSpinnerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WHOpportunityFragment extends WHBaseSelectionFragment {

    /**
     * Only the fragment flagged as the selected pager page registers the right drawer listener and
     * reacts to start and error callbacks.
     */
    public boolean isSelectedPagerFragment() {
        return isSelectedPagerFragment;
    }

    public void setIsSelectedPagerFragment(boolean selectedPagerFragment) {
        isSelectedPagerFragment = selectedPagerFragment;
    }

    /**
     * Must be set before loadData, which otherwise shows the reload toast and returns to the
     * splash screen.
     */
    private WHCompetition competition;

    /**
     * Created lazily by loadData and reused until onDetach clears it, so its TAG is what
     * dataRefreshDidFinish and dataRefreshStart match against.
     */
    private WHBaseOpportunities sportOpportunities;

    private String competitionId;

    /**
     * Backs the adapter for futures and halves; tap positions index straight into this list, so it
     * must match what the adapter shows.
     */
    private List<WHMarket> markets;

    /**
     * Backs the adapter for in-play and pre-match. It is refilled in place on each refresh so the
     * adapter keeps the same instance.
     */
    private List<WHEvent> events;

    private WHOpportunitiesAdapter adapter;

    private boolean isSelectedPagerFragment;

    /**
     * Cleared each time the view is built; when set, the next successful opportunities refresh
     * runs one bet slip request and clears it again.
     */
    private boolean requestLoadBetSlip;

    public WHOpportunityType getOpportunityType() {
        return opportunityType;
    }

    public void setCompetition(WHCompetition competition) {
        this.competition = competition;
    }

    public void setOpportunityType(WHOpportunityType opportunityType) {
        this.opportunityType = opportunityType;
    }

    /**
     * Only clears the init flag; it is reached when the first bet slip refresh after initProcess
     * finishes.
     */
    private void initOpportunities() {
        isInitStage = false;
    }

    @Override
    public void loadData()
    {
        // Without a competition there is no id to build a loader from, so the app is sent back to
        // the splash screen instead.
        if (competition == null)
        {
            displayNullReferenceReloadAppToastAndBackToSplash();
            return;
        }
        // The loader type is picked once from opportunityType: in-play, futures and halves get
        // their own classes. Any other value, null included, falls through to pre-match. Later
        // calls skip this and just reload.
        if (sportOpportunities == null) {
            competitionId = competition.getCompetitionId();
            if (opportunityType == WHOpportunityType.OPPORTUNITY_IN_PLAY)
            {
                sportOpportunities = new WHInPlayOpportunities(getActivity(), this, competitionId);
            }
            else if (opportunityType == WHOpportunityType.OPPORTUNITY_FUTURES)
            {
                sportOpportunities = new WHFuturesOpportunities(getActivity(), this, competitionId);
            }
            else if (opportunityType == WHOpportunityType.OPPORTUNITY_HALVES) {  sportOpportunities = new WHHalfOpportunities(getActivity(), this, competitionId);
            }
            else {
                sportOpportunities = new WHPreMatchOpportunities(getActivity(), this, competitionId);
            }
        }
        sportOpportunities.loadData();
    }

    /**
     * Re-reads the bet slip ids from the base class and pushes them to the adapter so selection
     * highlighting matches the slip; before the view exists only the ids are synced.
     */
    public void updatedSelectedSelectionLayout()
    {
        syncSelectedSelectionIds();
        if (adapter != null)
        {
            adapter.setInBetSelectionIds(inBetSlipSelectionIds);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the spinner, requests the bet slip and marks the init stage; dataRefreshDidFinish
     * clears the flag once the bet slip tag reports back.
     */
    public void initProcess()
    {
        showLoadingSpinnerLayoutWithAnimation(true);
        loadBetSlip();
        isInitStage = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any pending bet slip request from an earlier view is dropped when the view is rebuilt.
        requestLoadBetSlip = false;

        rootView = inflater.inflate(R.layout.fragment_wh_opportunity, container, false);

        errorMessageLayout = (RelativeLayout)rootView.findViewById(R.id.errorMessageLayout);
        errorMessageLayout.setVisibility(View.GONE);
        errorImageView = (ImageView)rootView.findViewById(R.id.errorImageView);
        errorMessage = (TextView)rootView.findViewById(R.id.errorMessage);

        loadingSpinnerLayout = (WHProgressSpinnerLayout) rootView.findViewById(R.id.loadingSpinnerLayout);

        // Futures and halves list markets and open a secondary market screen on tap. Other types
        // list events and route selection taps back to this fragment.
        if (opportunityType == WHOpportunityType.OPPORTUNITY_FUTURES || opportunityType == WHOpportunityType.OPPORTUNITY_HALVES)
        {
            // Futures/Halves Market setup
            markets = new ArrayList<>();
            if (sportOpportunities != null) {
                markets = sportOpportunities.getMarkets();
            }
            adapter = new WHOpportunitiesAdapter(getActivity(), markets, opportunityType);
        }
        else
        {
            // Market list from events.
            events = new ArrayList<>();
            if (sportOpportunities!=null) {
                // Copies into a fresh list, so the adapter holds this fragment's list rather than
                // the loader's.
                events.addAll(sportOpportunities.getSportEvents());
            }
            adapter = new WHOpportunitiesAdapter(getActivity(), events);
            adapter.setOpportunityType(opportunityType);
            adapter.setSelectionOnClickListener(this);
        }

        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefreshColors));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh()
            {
                // Reuses the existing loader; after onDetach nulls it, a pull does nothing until
                // loadData runs again.
                if (sportOpportunities != null) {
                    sportOpportunities.loadData();
                }
            }
        });

        recyclerView = (RecyclerView)rootView.findViewById(R.id.opportunityList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

        // Estimates the screen diagonal from pixels and dpi. For example, 1080 by 2160 pixels at
        // 400 dpi gives 2.7 by 5.4 inches, so about 6.04 inches, and the list stays single column.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float yInches= dm.heightPixels/dm.ydpi;
        float xInches= dm.widthPixels/dm.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        // The futures check compares the type's string value, so halves as well as event lists can
        // switch to two columns on 6.5 inch or larger screens.
        if (!opportunityType.getValue().equalsIgnoreCase(WHConstant.OPPORTUNITIES_FUTURES) && diagonalInches >= 6.5)
        {
            // 6.5inch device or bigger
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }

        recyclerView.addOnItemTouchListener(new WHRecyclerTouchListener(getActivity(), recyclerView, new WHClickListener() {
            @Override
            public void onClick(View view, int position)
            {
                if (opportunityType == WHOpportunityType.OPPORTUNITY_FUTURES || opportunityType == WHOpportunityType.OPPORTUNITY_HALVES)
                {
                    // The position comes from the recycler row, so it is only valid while markets
                    // matches the adapter's contents.
                    String marketId = markets.get(position).getMarketId();
                    Intent intent = new Intent( getActivity(), WHSecondaryMarketActivity.class);
                    intent.putExtra(WHConstant.MARKET_ID_KEY, marketId);
                    intent.putExtra(WHConstant.OPPORTUNITY_TYPE_KEY, opportunityType);
                    intent.putExtra(WHConstant.MARKET_NAME_KEY, markets.get(position).getMarketName());
                    startActivity(intent);
                }
                else
                {
                    if (listItemSelectedListener != null)
                    {

                    }
                }
            }

            @Override
            public void onLongClick(View view, int position)
            {

            }
        }));

        return rootView;
    }

    // Fragment Lifecycle methods
    @Override
    public void onResume() {
        // initProcess runs on every resume, so each return to the page shows the spinner and
        // reloads the bet slip.
        super.onResume();
        if (isSelectedPagerFragment) {
            setRightDrawerOpenListener();
        }
        initProcess();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (sportOpportunities != null) {
            // Topics are dropped here as well as in onPause, and the loader is nulled so a
            // reattached fragment builds a fresh one.
            sportOpportunities.unsubscribeToTopics();
        }
        sportOpportunities = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSelectedPagerFragment) {
            removeRightDrawerOpenListener();
        }
        if (sportOpportunities != null) {
            sportOpportunities.unsubscribeToTopics();
        }
    }

    @Override
    public void dataRefreshDidFinish(String tag)
    {
        // Callbacks can arrive after the view is gone, so nothing is touched unless the base class
        // says the views are usable.
        if (isFragmentReadyForViewUpdates() == false)
        {
            return;
        }

        if (errorMessageLayout != null)
        {
            errorMessageLayout.setVisibility(View.GONE);
        }

        // The tag tells which loader finished: this fragment's opportunities loader or the shared
        // bet slip updater.
        if (sportOpportunities != null && tag.equalsIgnoreCase(sportOpportunities.TAG))
        {
            dismissSwipeRefreshLayout();

            if (opportunityType == WHOpportunityType.OPPORTUNITY_FUTURES || opportunityType == WHOpportunityType.OPPORTUNITY_HALVES)
            {
                // For futures and halves the market list is swapped for the loader's and the
                // method returns early, so tempNumberInSlip below is not updated on this path.
                markets = sportOpportunities.getMarkets();
                if (markets.size() < 1)
                {
                    // no data.
                    displayNoSportsLayout();
                }
                else
                {
                    adapter.setMarkets(markets);
                    adapter.notifyDataSetChanged();
                }
                if (loadingSpinnerLayout != null && loadingSpinnerLayout.isShowing())
                {
                    dismissLoadingSpinnerLayoutWithAnimation(true);
                }
                return;
            }

            // An empty event list shows the no-sports layout and keeps the previous adapter
            // contents; this path also returns before tempNumberInSlip is updated.
            if(sportOpportunities.getSportEvents().size() < 1)
            {
                // no data.
                displayNoSportsLayout();
                if (loadingSpinnerLayout != null && loadingSpinnerLayout.isShowing())
                {
                    dismissLoadingSpinnerLayoutWithAnimation(true);
                }
                return;
            }

            // The price change map is rebuilt before the adapter refresh so rows can show whether
            // each selection's price moved.
            updateSelectionPricingChangeMap(sportOpportunities.getSportEvents());
            if (quickBetDialog != null && quickBetDialog.isShowing())
            {
                // An open quick bet dialog gets the fresh events, so its selection and price
                // follow the live data.
                quickBetDialog.updateSelectionFromEvents(sportOpportunities.getSportEvents());
                quickBetDialog.updatedUIValue(false);
            }

            // Clearing and refilling keeps the adapter pointed at the same list instance that
            // setEvents receives.
            events.clear();
            events.addAll(sportOpportunities.getSportEvents());

            syncSelectedSelectionIds();
            adapter.setInBetSelectionIds(inBetSlipSelectionIds);
            adapter.setEvents(events);
            if (getActivity() == null)
            {
                return;
            }
            // notifyDataSetChanged has to run on the main thread, and this callback may arrive on
            // another one.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    adapter.notifyDataSetChanged();
                }
            });
            if(requestLoadBetSlip && betSlipUpdater != null)
            {
                betSlipUpdater.performBetSlipRequest();
                requestLoadBetSlip = false;
            }
            if (loadingSpinnerLayout != null && loadingSpinnerLayout.isShowing())
            {
                dismissLoadingSpinnerLayoutWithAnimation(true);
            }
        }
        else if (betSlipUpdater != null && tag.equalsIgnoreCase(betSlipUpdater.TAG))
        {
            // A finished bet slip load only refreshes highlighting; the opportunity data is left
            // alone.
            syncSelectedSelectionIds();
            if (adapter != null)
            {
                adapter.setInBetSelectionIds(inBetSlipSelectionIds);
                adapter.notifyDataSetChanged();
            }
            if (isInitStage)
            {
                initOpportunities();
                isInitStage = false;
            }
        }
        // Records how many selections are in the slip after either branch, for the base class to
        // compare against.
        if (inBetSlipSelectionIds != null)
        {
            tempNumberInSlip = inBetSlipSelectionIds.size();
        }
    }

    /**
     * Builds a new map on every call rather than updating the old one, so selections that
     * disappeared lose their entry. If a selection id repeats across markets, the last one visited
     * wins.
     */
    protected void updateSelectionPricingChangeMap(List<WHEvent> eventList)
    {
        selectionPricingChangeMap = new HashMap<>();
        for (WHEvent event : eventList)
        {
            for (WHMarket market : event.getMarkets())
            {
                for (WHSelection selection : market.getSelections())
                {
                    WHPricingChangedType changedType = selection.getPricingChangedType();
                    selectionPricingChangeMap.put(selection.getSelectionId(), changedType);
                }
            }
        }
    }
    @Override
    public void dataRefreshWithError(int statusCode, String tag)
    {
        if (isFragmentReadyForViewUpdates() == false)
        {
            return;
        }

        // Pages other than the selected one ignore errors, so hidden pages do not show toasts or
        // logout.
        if (isSelectedPagerFragment == false)
        {
            return;
        }

        dismissSwipeRefreshLayout();
        // Any progress dialog is dismissed before the error is handled so it does not stay over
        // the error state.
        if (WHProgressDialogManager.shareDialogManager((WHBaseActivity)getActivity()).isDialogShowing()) {
            WHProgressDialogManager.shareDialogManager((WHBaseActivity)getActivity()).dismissDialog();
        }

        if (loadingSpinnerLayout != null && loadingSpinnerLayout.isShowing())
        {
            // The spinner is hidden at once here, without the dismiss animation used on success.
            loadingSpinnerLayout.setVisibility(View.GONE);
        }

        // The status code is checked before the tag, so an unauthorized response logs out even if
        // it came from the bet slip request.
        if (statusCode == WHConstant.HTTP_STATUS_CODE_UNAUTHORIZED)
        {
            ((WHBaseActivity)getActivity()).logout();
            WHUtility.showSessionExpiredToastMessage(getActivity());
        }
        else if (betSlipUpdater != null && tag.equalsIgnoreCase(betSlipUpdater.TAG))
        {
            String messageText = getString(R.string.load_bet_slip_error_message_body);
            Toast.makeText(getActivity(), messageText, Toast.LENGTH_LONG).show();
        }
        else if (statusCode == WHConstant.HTTP_STATUS_RAWA_ENABLED_USING_MOBILE_DATA)
        {
            ((WHBaseActivity)getActivity()).navigateToSplash();
            return;
        }
        else
        {
            displayGenericErrorMessageLayout();
        }
    }

    @Override
    public void dataRefreshStart(String tag)
    {
        if (isFragmentReadyForViewUpdates() == false)
        {
            return;
        }

        if (isSelectedPagerFragment == false)
        {
            return;
        }

        // A pull-to-refresh already shows its own indicator, so the full spinner is shown only for
        // loads the user did not pull.
        if (sportOpportunities != null && tag.equalsIgnoreCase(sportOpportunities.TAG))
        {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            {
                return;
            }

            if (loadingSpinnerLayout != null && loadingSpinnerLayout.isShowing() == false)
            {
                showLoadingSpinnerLayoutWithAnimation(false);
            }
        }
        else if (betSlipUpdater != null && tag.equalsIgnoreCase(betSlipUpdater.TAG))
        {
            // Bet slip loads show the spinner even while swipe refreshing, unlike opportunity
            // loads.
            if (loadingSpinnerLayout != null && loadingSpinnerLayout.isShowing() == false) {
                showLoadingSpinnerLayoutWithAnimation(false);
            }
        }
    }

    @Override
    public void selectionOnClick(View view, String selectionId)
    {
        // For the secondary bet count area the selectionId is read as the row's position in events
        // and bounds-checked before use. A non-numeric value would make parseInt throw. Other
        // views go to the base handler.
        if (view.getId() == R.id.clickableSecondaryBetCountLayout && selectionId != null && events != null)
        {
            int position = Integer.parseInt(selectionId);
            if (events.size() > position)
            {
                WHEvent event = events.get(position);
                Intent intent = new Intent( getActivity(), WHSecondaryMarketActivity.class);
                intent.putExtra(WHConstant.EVENT_KEY, event);
                intent.putExtra(WHConstant.OPPORTUNITY_TYPE_KEY, opportunityType);
                startActivity(intent);
            }
        }
        else
        {
            super.selectionOnClick(view,selectionId);
        }
    }

    @Override
    public void selectionOnLongClick(View view, String selectionId)
    {
        // Quick bet is only offered when the base class enables it and the fragment is still
        // attached.
        if (getActivity() == null || isQuickBetEnabled() == false)
        {
            return;
        }

        // check location permission before performing the action
        if (WHPermissionHelper.isGrantPermissionLocation(getActivity()) == false)
        {
            // When the system would show no rationale for either location permission, the user is
            // sent to the app settings dialog; otherwise the in-app location permission prompt is
            // shown. The quick bet is not opened on either path.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION ))
            {
                WHPermissionHelper.showRequestPermissionInAppSettingDialog(getActivity(), R.string.permission_location_deny);
            }
            else
            {
                WHPermissionHelper.showRequestLocationPermissionDialog(((WHBaseActivity)getActivity()));
            }
            return;
        }
        // The long-pressed id is looked up in the current events, so the dialog opens with
        // whatever that selection holds after the latest refresh.
        WHSelection selection = WHSelectionHelper.findSelectionInEvents(events,selectionId);
        quickBetDialog.setSelection(selection);
        quickBetDialog.show();
        WHAnalyticsManager.shareManager(getContext()).createAndUploadQuickBetLaunchEvent();
    }

    @Override
    public void onRightDrawerOpened()
    {

    }

    @Override
    public void onRightDrawerClosed()
    {
        // The user may have changed the bet slip in the drawer, so the ids are synced again and
        // the list is redrawn to match.
        syncSelectedSelectionIds();

        if (adapter != null)
        {
            adapter.setInBetSelectionIds(inBetSlipSelectionIds);
            adapter.notifyDataSetChanged();
        }
    }
}

package com.wh.us.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnerix.cbscore.R;
import com.wh.us.action.WHGetMarket;
import com.wh.us.adapter.WHOpportunitiesAdapter;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHSelectionOnClickListener;
import com.wh.us.misc.WHOpportunityType;
import com.wh.us.model.betslip.WHBetSlipStatefulUpdater;
import com.wh.us.model.object.WHEvent;
import com.wh.us.model.object.WHMarket;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The other markets of an event (handed over whole), or one market loaded by its id, each with its
 * selections; a tap adds a selection to the bet slip or takes it out, as on the opportunities.
 */
public class WHSecondaryMarketActivity extends AppCompatActivity implements WHDataRefreshListener, WHSelectionOnClickListener {

    /**
     * Changed in place and never replaced, because the adapter was given this list.
     */
    private List<WHMarket> markets = new ArrayList<>();
    private WHOpportunitiesAdapter adapter;
    private WHGetMarket getMarket;
    private WHBetSlipStatefulUpdater betSlipUpdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wh_secondary_market);
        TextView titleTextView = (TextView) findViewById(R.id.secondaryMarketTitle);
        WHEvent event = (WHEvent) getIntent().getSerializableExtra(WHConstant.EVENT_KEY);
        WHOpportunityType opportunityType = (WHOpportunityType) getIntent().getSerializableExtra(WHConstant.OPPORTUNITY_TYPE_KEY);
        betSlipUpdater = new WHBetSlipStatefulUpdater(this, this);
        adapter = new WHOpportunitiesAdapter(this, markets, opportunityType);
        adapter.setSelectionOnClickListener(this);
        // Marks the selections already in the bet slip before the list is first shown.
        adapter.setInBetSelectionIds(betSlipUpdater.getSelectionIds());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.secondaryMarketList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // An event passed in supplies all its markets at once, and nothing is loaded. Without one,
        // the market named by MARKET_ID_KEY is loaded.
        if (event != null) {
            titleTextView.setText(event.getEventName());
            markets.addAll(event.getMarkets());
        } else {
            titleTextView.setText(getIntent().getStringExtra(WHConstant.MARKET_NAME_KEY));
            getMarket = new WHGetMarket(this, this);
            getMarket.loadData(getIntent().getStringExtra(WHConstant.MARKET_ID_KEY));
        }
    }

    @Override
    public void selectionOnClick(View view, String selectionId) {
        // Every tap sends a bet slip request of its own.
        betSlipUpdater.toggleSelection(selectionId);
        betSlipUpdater.performBetSlipRequest();
    }

    @Override
    public void selectionOnLongClick(View view, String selectionId) {
    }

    @Override
    public void dataRefreshStart(String tag) {
    }

    @Override
    public void dataRefreshDidFinish(String tag) {
        // Only a finished market load that produced a market replaces the list. Any other finish
        // only refreshes which selections show as in the bet slip.
        if (getMarket != null && tag.equalsIgnoreCase(getMarket.TAG) && getMarket.getMarket() != null) {
            markets.clear();
            markets.add(getMarket.getMarket());
        }
        adapter.setInBetSelectionIds(betSlipUpdater.getSelectionIds());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dataRefreshWithError(int statusCode, String tag) {
        // An expired session closes this screen. Other errors leave it open and show a toast.
        if (statusCode == WHConstant.HTTP_STATUS_CODE_UNAUTHORIZED) {
            WHUtility.showSessionExpiredToastMessage(this);
            finish();
            return;
        }
        Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_LONG).show();
    }
}

package com.wh.us.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnerix.cbscore.R;
import com.wh.us.interfaces.WHSelectionOnClickListener;
import com.wh.us.misc.WHOpportunityType;
import com.wh.us.misc.WHPricingChangedType;
import com.wh.us.model.object.WHEvent;
import com.wh.us.model.object.WHMarket;
import com.wh.us.model.object.WHSelection;
import com.wh.us.utils.WHUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of opportunities: an event with its first market's selections and a count of its other
 * markets, or a market with its selections. A selection in the bet slip is highlighted (selected);
 * taps and long presses on a selection, and taps on the count (keyed by the row's position), go to
 * the selection listener.
 */
public class WHOpportunitiesAdapter extends RecyclerView.Adapter<WHOpportunitiesAdapter.ViewHolder> {

    private Context context;
    private List<WHEvent> events;
    private List<WHMarket> markets;
    private WHOpportunityType opportunityType;
    /**
     * Starts empty, and the setter turns null into an empty list, so contains() below always has a
     * list.
     */
    private List<String> inBetSelectionIds = new ArrayList<>();
    private WHSelectionOnClickListener selectionOnClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView subtitleTextView;
        LinearLayout selectionsLayout;
        TextView secondaryBetCountTextView;

        ViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.opportunityTitle);
            subtitleTextView = (TextView) view.findViewById(R.id.opportunitySubtitle);
            selectionsLayout = (LinearLayout) view.findViewById(R.id.selectionsLayout);
            secondaryBetCountTextView = (TextView) view.findViewById(R.id.clickableSecondaryBetCountLayout);
        }
    }

    public WHOpportunitiesAdapter(Context context, List<WHMarket> markets, WHOpportunityType opportunityType) {
        this.context = context;
        this.markets = markets;
        this.opportunityType = opportunityType;
    }

    /**
     * Leaves markets null. A non-null events list selects event rows, and otherwise the markets
     * are shown.
     */
    public WHOpportunitiesAdapter(Context context, List<WHEvent> events) {
        this.context = context;
        this.events = events;
    }

    public void setEvents(List<WHEvent> events) {
        this.events = events;
    }

    public void setMarkets(List<WHMarket> markets) {
        this.markets = markets;
    }

    public void setOpportunityType(WHOpportunityType opportunityType) {
        this.opportunityType = opportunityType;
    }

    public void setInBetSelectionIds(List<String> inBetSelectionIds) {
        this.inBetSelectionIds = inBetSelectionIds == null ? new ArrayList<String>() : inBetSelectionIds;
    }

    public void setSelectionOnClickListener(WHSelectionOnClickListener selectionOnClickListener) {
        this.selectionOnClickListener = selectionOnClickListener;
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : markets.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wh_opportunity, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Holders are reused, so the old selection views and count are cleared before either kind
        // of row is bound.
        holder.selectionsLayout.removeAllViews();
        holder.secondaryBetCountTextView.setVisibility(View.GONE);
        if (events == null) {
            WHMarket market = markets.get(position);
            holder.titleTextView.setText(market.getMarketName());
            holder.subtitleTextView.setVisibility(View.GONE);
            holder.selectionsLayout.setOrientation(LinearLayout.VERTICAL);
            addSelections(holder.selectionsLayout, market);
            return;
        }
        WHEvent event = events.get(position);
        holder.titleTextView.setText(event.getEventName());
        holder.subtitleTextView.setVisibility(View.VISIBLE);
        // In-play events show the in-play text instead of their start date and time.
        holder.subtitleTextView.setText(opportunityType == WHOpportunityType.OPPORTUNITY_IN_PLAY ? context.getString(R.string.in_play)
                : WHUtility.getDateStringWithSlashesFromISO8601String(event.getStartTime())
                + " " + WHUtility.getTimeStringFromISO8601String(event.getStartTime()));
        holder.selectionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // An event without markets shows only its title and subtitle.
        if (event.getMarkets().isEmpty()) {
            return;
        }
        addSelections(holder.selectionsLayout, event.getMarkets().get(0));
        // An event with 4 markets shows the first one's selections and a count of 3. The plural
        // form is chosen by 3.
        int otherMarkets = event.getMarkets().size() - 1;
        if (otherMarkets > 0) {
            holder.secondaryBetCountTextView.setVisibility(View.VISIBLE);
            holder.secondaryBetCountTextView.setText(context.getResources().getQuantityString(R.plurals.secondary_bet_count, otherMarkets, otherMarkets));
            holder.secondaryBetCountTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionOnClickListener != null) {
                        // The count passes the row position as a string, not a selection id, so
                        // the listener must tell it apart by the view.
                        selectionOnClickListener.selectionOnClick(view, String.valueOf(position));
                    }
                }
            });
        }
    }

    private void addSelections(LinearLayout selectionsLayout, WHMarket market) {
        for (final WHSelection selection : market.getSelections()) {
            TextView selectionView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_wh_selection, selectionsLayout, false);
            String points = WHUtility.isEmpty(selection.getPointsFormatted()) ? "" : " " + selection.getPointsFormatted();
            String change = "";
            // An arrow after the odds shows the price moved: up when increased, down when
            // decreased, none otherwise.
            if (selection.getPricingChangedType() == WHPricingChangedType.PRICING_INCREASED) {
                change = " \u25B2";
            } else if (selection.getPricingChangedType() == WHPricingChangedType.PRICING_DECREASED) {
                change = " \u25BC";
            }
            selectionView.setText(selection.getSelectionName() + points + "\n" + selection.getOdds() + change);
            // Market rows stack the selections, each stretched to full width. Event rows keep the
            // layout's own size.
            if (selectionsLayout.getOrientation() == LinearLayout.VERTICAL) {
                selectionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            selectionView.setTag(selection.getSelectionId());
            // Selections already in the bet slip are drawn selected.
            selectionView.setSelected(inBetSelectionIds.contains(selection.getSelectionId()));
            // Handlers are attached only if a listener is set at bind time. A listener set later
            // reaches only rows bound after it.
            if (selectionOnClickListener != null) {
                selectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectionOnClickListener.selectionOnClick(view, selection.getSelectionId());
                    }
                });
                selectionView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        selectionOnClickListener.selectionOnLongClick(view, selection.getSelectionId());
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
            selectionsLayout.addView(selectionView);
        }
    }
}

package com.wh.us.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnerix.cbscore.R;
import com.wh.us.interfaces.WHSelectionOnClickListener;
import com.wh.us.model.object.WHBetPlacementStatus;
import com.wh.us.model.object.WHLeg;
import com.wh.us.model.object.WHTicket;
import com.wh.us.utils.WHUtility;

import java.util.List;

/**
 * The tickets of a bet placement, each with its outcome, ticket id, payout, legs and messages. A
 * ticket whose line moved (mismatch) offers yes and no, told to the listener with the ticket's key.
 */
public class WHBetSlipReceiptAdapter extends RecyclerView.Adapter<WHBetSlipReceiptAdapter.ViewHolder> {

    private Context context;
    private List<WHTicket> tickets;
    private WHSelectionOnClickListener selectionOnClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionTextView;
        TextView statusTextView;
        TextView detailsTextView;
        View retryLayout;
        Button yesButton;
        Button noButton;

        ViewHolder(View view) {
            super(view);
            descriptionTextView = (TextView) view.findViewById(R.id.ticketDescription);
            statusTextView = (TextView) view.findViewById(R.id.ticketStatus);
            detailsTextView = (TextView) view.findViewById(R.id.ticketDetails);
            retryLayout = view.findViewById(R.id.retryLayout);
            yesButton = (Button) view.findViewById(R.id.yesButton);
            noButton = (Button) view.findViewById(R.id.noButton);
        }
    }

    public WHBetSlipReceiptAdapter(Context context, List<WHTicket> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    public void setTickets(List<WHTicket> tickets) {
        this.tickets = tickets;
    }

    public void setSelectionOnClickListener(WHSelectionOnClickListener selectionOnClickListener) {
        this.selectionOnClickListener = selectionOnClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows. setTickets only swaps the list, so the caller has to notify
        // the adapter.
        return tickets == null ? 0 : tickets.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wh_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WHTicket ticket = tickets.get(position);
        holder.descriptionTextView.setText(ticket.getDescription());
        holder.statusTextView.setText(statusText(ticket));
        StringBuilder details = new StringBuilder();
        for (WHLeg leg : ticket.getLegs()) {
            // The points are added with a leading space only when present. For example "Home",
            // "-3.5", "-110" and "Game" give "Home -3.5 -110 - Game"; without points it is "Home
            // -110 - Game".
            String points = WHUtility.isEmpty(leg.getPointsFormatted()) ? "" : " " + leg.getPointsFormatted();
            details.append(leg.getLegName()).append(points).append(" ").append(leg.getLineFormatted())
                    .append(" - ").append(leg.getEventName()).append("\n");
        }
        // The ticket id and payout are shown only for accepted tickets.
        if (ticket.getStatus() == WHBetPlacementStatus.ACCEPTED) {
            details.append(context.getString(R.string.ticket_id_and_payout, ticket.getTicketId(),
                    WHUtility.getPrettyDollarAmount(ticket.getTotalPayout())));
        }
        for (String message : ticket.getMessages()) {
            details.append(message).append("\n");
        }
        // Trimming drops the newline left after the last leg or message.
        holder.detailsTextView.setText(details.toString().trim());
        // Visibility is set both ways because holders are reused for other tickets.
        holder.retryLayout.setVisibility(ticket.getStatus() == WHBetPlacementStatus.MISMATCH ? View.VISIBLE : View.GONE);
        // Yes and no share one listener that passes the ticket's key. The listener tells them
        // apart by the clicked view. Rebinding replaces it with the new ticket's key.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionOnClickListener != null) {
                    selectionOnClickListener.selectionOnClick(view, ticket.getKey());
                }
            }
        };
        holder.yesButton.setOnClickListener(retryListener);
        holder.noButton.setOnClickListener(retryListener);
    }

    private String statusText(WHTicket ticket) {
        // Processing wins over status: a ticket still processing shows pending whatever its
        // status. Any status not listed below also shows pending.
        if (ticket.isProcessing()) {
            return context.getString(R.string.ticket_status_pending);
        }
        switch (ticket.getStatus()) {
            case ACCEPTED:
                return context.getString(R.string.ticket_status_accepted);
            case MISMATCH:
                return context.getString(R.string.ticket_status_mismatch);
            case TIMED_OUT:
                return context.getString(R.string.ticket_status_timed_out);
            case REJECTED:
                return context.getString(R.string.ticket_status_rejected);
            default:
                return context.getString(R.string.ticket_status_pending);
        }
    }
}

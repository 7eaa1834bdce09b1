/*
 * Shows the receipt for a just-placed bet slip: a ticket list, a non-cancelable pending dialog
 * while any ticket is still processing, and a final status header that enables the close button. A
 * ticket with MISMATCH status gets a retry slip. loadRetryBetSlip registers the ticket key with an
 * empty model and starts a WHBetSlipStatelessUpdater; when that updater finishes,
 * persistRetryBetSlips swaps in the priced slip, matched by its single nonzero wager. The user's
 * yes/no on a ticket either places that slip through WHBetSlipPlaceBet or marks the ticket
 * rejected. Place-bet completion merges the returned tickets and redraws. tickets, retryBetSlips
 * and betSlipStatelessUpdaters are shared by all these callbacks.
 */
package com.wh.us.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseFragment;
import com.wh.us.adapter.WHBetSlipReceiptAdapter;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHSelectionOnClickListener;
import com.wh.us.model.betslip.WHBetSlipBasedDataModel;
import com.wh.us.model.betslip.WHBetSlipPlaceBet;
import com.wh.us.model.betslip.WHBetSlipSelection;
import com.wh.us.model.betslip.WHBetSlipStatefulUpdater;
import com.wh.us.model.betslip.WHBetSlipStatelessUpdater;
import com.wh.us.model.manager.WHProgressDialogManager;
import com.wh.us.model.object.WHBetPlacementStatus;
import com.wh.us.model.object.WHCombo;
import com.wh.us.model.object.WHLeg;
import com.wh.us.model.object.WHTicket;
import com.wh.us.model.object.betslip.WHBetSlipComboSelections;
import com.wh.us.model.object.betslip.WHBetSlipRequest;
import com.wh.us.model.object.betslip.WHBetSlipSingleSelection;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WHBetSlipReceiptFragment extends WHBaseFragment implements WHDataRefreshListener, WHSelectionOnClickListener{
	
	private RecyclerView recyclerView;
	private WHBetSlipReceiptAdapter adapter;
	/**
	 * Expected to be supplied through setTickets before onCreate; onCreate only substitutes an
	 * empty list when none was given.
	 */
	private List<WHTicket> tickets;

	private RelativeLayout betSlipWarningIconLayout;
	private ImageView betSlipWarningIcon;
	private TextView betSlipReceiptWarningTitle;
	private TextView betSlipReceiptWarningContent;
	private Button betSlipCloseButton;

	/**
	 * Template for every retry: getRetryBetSlipRequest deep-copies it rather than changing it.
	 */
	private WHBetSlipRequest originalBetSlipRequest;

	/**
	 * Holds the slip being placed; updatedTicketStatusLayout clears it once no ticket is still
	 * processing.
	 */
	private WHBetSlipStatefulUpdater betSlipStatefulUpdater = new WHBetSlipStatefulUpdater(getActivity(), this);

	// BetSlip Updater for each Retry request sent
	private List<WHBetSlipStatelessUpdater> betSlipStatelessUpdaters = Collections.synchronizedList(new ArrayList<WHBetSlipStatelessUpdater>());

	// BetSlips after service has failed, waiting response from user AND Retried requests
	private Map<String, WHBetSlipBasedDataModel> retryBetSlips = new ConcurrentHashMap<String, WHBetSlipBasedDataModel>();

	// Used for each Retry placeBet request
	private WHBetSlipPlaceBet betSlipRetryPlaceBet;
	
		public WHBetSlipReceiptFragment() {
			originalBetSlipRequest = betSlipStatefulUpdater.getBetSlipRequest();
		}

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			if (tickets == null) {
				tickets = new ArrayList<WHTicket>();
			}
	    }
	 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
                // The adapter starts with the same list instance; later replacements of tickets
                // are pushed through adapter.setTickets.
                adapter = new WHBetSlipReceiptAdapter(getActivity(), tickets);
                adapter.setSelectionOnClickListener(this);
	        View view = inflater.inflate(R.layout.fragment_wh_receipt, container, false);
	        
	        betSlipWarningIconLayout = (RelativeLayout) view.findViewById(R.id.betSlipWarningIconLayout);
			betSlipWarningIcon = (ImageView) view.findViewById(R.id.betSlipWarningIcon);
	        betSlipReceiptWarningTitle = (TextView) view.findViewById(R.id.betSlipReceiptWarningTitle);
	        betSlipReceiptWarningContent = (TextView) view.findViewById(R.id.betSlipReceiptWarningContent);
	        // Plural wording is used for more than one ticket, singular for zero or one.
	        if (tickets != null) {
	        	if (tickets.size()>1) {
	        		betSlipReceiptWarningContent.setText(getString(R.string.pleas_wait_bets_slip_message));
				}else {
					betSlipReceiptWarningContent.setText(getString(R.string.pleas_wait_bet_slip_message));
				}
			}

	        
	        betSlipCloseButton = (Button) view.findViewById(R.id.betSlipCloseButton);
	        betSlipCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(getActivity() != null){
						((WHBaseActivity)getActivity()).resetRightDrawerDisplayFragment();
						((WHBaseActivity)getActivity()).closeRightDrawer();
						((WHBaseActivity)getActivity()).startAccountingProcess();
					}
				}
	        });
			// Disabled until updatedTicketStatusLayout finds no ticket still processing.
			betSlipCloseButton.setEnabled(false);
	        
	        // Runs before the RecyclerView is set up, so mismatched tickets start loading their
	        // retry slips as soon as the view is built.
	        updatedTicketStatusLayout();
	        
	        recyclerView = (RecyclerView) view.findViewById(R.id.ticketsList);
		    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		    recyclerView.setItemAnimator(new DefaultItemAnimator());
		    recyclerView.setAdapter(adapter);
		    return view;
	    }


	/**
	 * pageLogic
	 */

	// Copy over updated info for Antepost and Straight Bets from Retry
	protected void updateRetryTicketsFromPlaceBet() {
		if (betSlipRetryPlaceBet == null) {
			return;
		}
		List<WHTicket> updatedTickets = betSlipRetryPlaceBet.getTickets();
		if(updatedTickets == null){
        	Log.e(TAG, "No updated tickets found!");
            return;
		}
		// With no current list, the place-bet result is taken whole and no legs are merged.
		if (this.tickets == null) {
			this.tickets = updatedTickets;
			return;
		}
		// Keeps the original order and swaps in the first updated ticket with the same key
		// (case-insensitive). For example, originals A, B, C with updated [B'] give A, B', C.
		List<WHTicket> preservedStraightsAndAntepostTickets = new ArrayList<WHTicket>();
		// Keep updated values resulting from successful retried betSlips
		for (WHTicket originalTicket : this.tickets) {
			boolean foundUpdatedTicket = false;
			for (WHTicket updatedTicket : updatedTickets) {
				if (originalTicket.getKey().equalsIgnoreCase(updatedTicket.getKey())) {
					updateLegsFromPlaceBet(originalTicket, updatedTicket);
					preservedStraightsAndAntepostTickets.add(updatedTicket);
					foundUpdatedTicket = true;
					break;
				}
			}
			// Keep tickets that were not retried (have no updated values)
			if(!foundUpdatedTicket){
				preservedStraightsAndAntepostTickets.add(originalTicket);
			}
		}
		this.tickets = preservedStraightsAndAntepostTickets;
	}
	
	/**
	 * Every updated leg whose bet id matches (case-insensitive) takes its points and line from the
	 * original leg; originalPoints is stored through String.valueOf.
	 */
	protected void updateLegsFromPlaceBet(WHTicket originalTicket, WHTicket updatedTicket) {
		// match legs by bet id and carry over the original line and points
		for(WHLeg originalLeg : originalTicket.getLegs()){
			for(WHLeg updatedLeg : updatedTicket.getLegs()){
				if(originalLeg.getBi().equalsIgnoreCase(updatedLeg.getBi())){
					updatedLeg.setOriginPointsFormatted(originalLeg.getOriginPointsFormatted());
					updatedLeg.setOriginalPoints(String.valueOf(originalLeg.getOriginalPoints()));
					updatedLeg.setOriginalLineFormatted(originalLeg.getOriginalLineFormatted());
					updatedLeg.setOriginalLine(originalLeg.getOriginalLine());
				}
			}
		}
	}
	
	/**
	 * The dialog is shown or updated first. If any ticket is still processing, the method returns
	 * with the dialog up and the close button disabled. Otherwise the header is finalised. For
	 * example, 3 tickets with 2 accepted and 1 mismatched give the warning style and "Completed:
	 * 2" plus the plural text; then the dialog is dismissed and the slip cleared.
	 */
	private void updatedTicketStatusLayout() {
		if (tickets == null || tickets.isEmpty()) {
			return;
		}
		showPendingDialog();
		int accepted = 0;
		boolean isProcessing = false; 
		for (WHTicket ticket : tickets) {
			if (ticket.isProcessing()){
				isProcessing = true;
			}
			if (WHBetPlacementStatus.ACCEPTED == ticket.getStatus()) {
				accepted++;
			}
			// retry mismatch wagers which have a legs with mismatches
			else if (WHBetPlacementStatus.MISMATCH == ticket.getStatus()) {
				// A mismatch starts one request for its retry slip; a later pass leaves a ticket
				// whose retry slip is already loading or loaded alone.
				if (!retryBetSlips.containsKey(ticket.getKey())) {
					loadRetryBetSlip(ticket);
				}
			}
		}
		if (isProcessing) {
			return;
		}
		if (accepted != tickets.size()) {
			betSlipWarningIconLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_background_warning));
			betSlipWarningIcon.setImageResource(R.drawable.pending);
			betSlipReceiptWarningTitle.setTextColor(getResources().getColor(R.color.betSlipWarningTextColor));
			betSlipReceiptWarningContent.setTextColor(getResources().getColor(R.color.betSlipWarningTextColor));
			betSlipReceiptWarningContent.setBackgroundColor(getResources().getColor(R.color.betSlipWarningTextColorBackground));
			betSlipReceiptWarningContent.setText(R.string.bet_slip_receipt_warning);
			
		}else if (accepted > 0 && accepted == tickets.size()) {
			betSlipWarningIconLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_background_green));
			betSlipWarningIcon.setImageResource(R.drawable.tick);
			betSlipReceiptWarningTitle.setTextColor(getResources().getColor(R.color.textGreen));
			betSlipReceiptWarningContent.setTextColor(getResources().getColor(R.color.black));
			betSlipReceiptWarningContent.setBackgroundColor(getResources().getColor(R.color.white));
			betSlipReceiptWarningContent.setText(R.string.bet_slip_receipt_thanks_you);
		}
		String wagerStr;
		// Only exactly one accepted ticket uses the singular text; zero uses the plural.
		if (accepted==1) {
			wagerStr = getString(R.string.bet_slip_receipt_wager_placed);
		}else {
			wagerStr = getString(R.string.bet_slip_receipt_wagers_placed);
		}
		betSlipReceiptWarningTitle.setText("Completed: "+accepted+" "+wagerStr);
		betSlipCloseButton.setEnabled(true);
		WHProgressDialogManager.shareDialogManager((WHBaseActivity) getActivity()).dismissDialog();
		// Clear BetSlip Now that slip has been processed
		betSlipStatefulUpdater.clearBetSlip();
	}

	/**
	 * The dialog is made non-cancelable. An already-showing dialog only has its message replaced,
	 * so repeated passes do not stack dialogs.
	 */
	private void showPendingDialog() {
		String pendingString = getDialogPendingMessage();
			WHProgressDialogManager.shareDialogManager((WHBaseActivity) getActivity()).setDialogCancelable(false);
			if (WHProgressDialogManager.shareDialogManager((WHBaseActivity) getActivity()).isDialogShowing()){
				WHProgressDialogManager.shareDialogManager((WHBaseActivity) getActivity()).updateDialogMessage(pendingString);
			}else {
				WHProgressDialogManager.shareDialogManager((WHBaseActivity) getActivity()).displayDialog(pendingString);
			}
	}

	private String getDialogPendingMessage() {
		// Returns null when detached. Otherwise, for example, 3 tickets with 1 still processing
		// give "Pending: 2 of 3" followed by the plural text.
		if (getActivity() == null) {
			return null;
		}
		return "Pending: "+ getCompletedWagerCount() + " of " + tickets.size() +" "+getString(R.string.bet_slip_receipt_wagers_placed);
	}

	/**
	 * Return count for Tickets which have finished processing,
	 * not pending the retry of placeBet request
	 */
	public int getCompletedWagerCount(){
		// Requires tickets to be non-null.
		int completed = 0;
		for(WHTicket ticket : tickets){
  		  	if(!ticket.isProcessing()){
  		  		completed++;
  		  	}
  		}
		return completed;
	}

	/**
	 * retryHelper methods
	 */

	// Retrieves all necessary info to recreate betSlip for failed straight/antepost ticket
	private void loadRetryBetSlip(WHTicket ticket) {
		// The key is registered before the request starts. This stops a later status pass from
		// loading the same ticket twice, and gives persistRetryBetSlips a key to match.
		WHBetSlipRequest betSlipRequest = getRetryBetSlipRequest(ticket);
		WHBetSlipStatelessUpdater betSlipUpdater = new WHBetSlipStatelessUpdater(
				getActivity(), this);

		betSlipStatelessUpdaters.add(betSlipUpdater);
		retryBetSlips.put(ticket.getKey(), new WHBetSlipBasedDataModel());
		betSlipUpdater.performBetSlipRequest(betSlipRequest);
		// process continues upon betSlipStatelessUpdater dataRefreshDidFinish
	}

	// Ticket is converted into a updated BetSlipSelection for Retried placeBet
	protected WHBetSlipRequest getRetryBetSlipRequest(WHTicket ticket) {
		// The copy is changed so the template stays intact. Each single or combo whose id or key
		// matches the ticket keeps the ticket's wager, and every other one is set to 0.0. For
		// example, selections 11 and 12 with ticket key "12" leave only 12 staked. That single
		// nonzero wager is how persistRetryBetSlips matches the priced slip back to the ticket.
		WHBetSlipRequest betSlipRequest = WHUtility.deepCopy(originalBetSlipRequest, WHBetSlipRequest.class);
		for (WHBetSlipSingleSelection s : betSlipRequest.getSingleSelections()) {
			if(String.valueOf(s.getSelectionId()).equalsIgnoreCase(ticket.getKey())){
				s.setWager(ticket.getWager());
			} else {
				s.setWager(0.0);
			}
		}
		if(betSlipRequest.getComboSelections() != null) {
			for (WHBetSlipComboSelections c : betSlipRequest.getComboSelections()) {
				if (c.getComboKey().equalsIgnoreCase(ticket.getKey())) {
					c.setWager(ticket.getWager());
				} else {
					c.setWager(0.0);
				}
			}
		}
		return betSlipRequest;
	}
	
	// Loop thru BetSlipStatelessUpdaters and persist BetSlipRequest for future retry
	protected void persistRetryBetSlips() {
		// keySet is a live view of the map, so keys added by loadRetryBetSlip while this runs are
		// still visible.
		Set<String> retryKeys = retryBetSlips.keySet();
		Iterator<WHBetSlipStatelessUpdater> it = betSlipStatelessUpdaters.iterator();
		while (it.hasNext()) {
			WHBetSlipStatelessUpdater unpersistedUpdater = it.next();
			if (unpersistedUpdater != null && unpersistedUpdater.getBetSlip() != null) {
				WHBetSlipBasedDataModel betSlip = unpersistedUpdater.getBetSlip();
				// check if BetSlip wager nonzero and belongs to failed retries
				for (WHBetSlipSelection singleSelection : betSlip.getSelections()) {
					double singleWager = Double.parseDouble(singleSelection.getWager());
					if (singleWager > 0.00 
							&& retryKeys.contains(singleSelection.getSelectionId())) {
						// Replaces the placeholder stored by loadRetryBetSlip; performRetry
						// accepts the key only once the stored slip has a non-empty eTag.
						retryBetSlips.put(singleSelection.getSelectionId(), betSlip);
						// persist betSlip for failed straight & antepost retries
						it.remove(); // remove persisted betSlip
						break;
					}
				}
				// Check in case of Retried parlay 
				List<WHCombo> combos = new ArrayList<>();
				combos.addAll(betSlip.getRoundRobins());
				combos.addAll(betSlip.getParlays());
				for (WHCombo comboSelection : combos) {
					double comboWager = Double.parseDouble(comboSelection.getWager());
					if (comboWager > 0.00 && retryKeys.contains(comboSelection.getKey())) {
						retryBetSlips.put(comboSelection.getKey(), betSlip);
						it.remove();
						break;
					}
				}
			}
		}
	}

	// Retrieve BetSlipRequest from retryBetSlips Map & place bet
	private void performRetry(String ticketKey) {
		Log.i(TAG, "PerformRetry for key: " + ticketKey);
		WHBetSlipBasedDataModel retrySlip = null;
		// performRetry keys on the ticket key registered in loadRetryBetSlip; an unknown key, or
		// one whose slip has not been priced yet, is logged and ignored. A placed retry slip is
		// taken out, so a retry that mismatches again loads a new one.
		if (!retryBetSlips.containsKey(ticketKey) || WHUtility.isEmpty(retryBetSlips.get(ticketKey).geteTag())) {
			Log.e(TAG, "Retry Bet Slip not found for key: " + ticketKey);
			return;
		}
		// Taken out of the map before placing, so a retry that mismatches again is not found and
		// updatedTicketStatusLayout loads a fresh slip for it.
		retrySlip = retryBetSlips.remove(ticketKey);
		// A new place-bet object per retry; its completion arrives as dataRefreshDidFinish with
		// WHBetSlipPlaceBet.TAG.
		betSlipRetryPlaceBet = new WHBetSlipPlaceBet(getActivity(), this);
		betSlipRetryPlaceBet.placeBet(retrySlip, this, new Handler());
	}

	/**
	 * Only the first ticket with a matching key is changed. Its retry slip stays registered, so
	 * later status passes do not load it again.
	 */
	private void handleUserDeclineRetry(String ticketKey) {
		for (WHTicket ticket : tickets) {
			if (ticket.getKey().equalsIgnoreCase(ticketKey)) {
				ticket.setStatus(WHBetPlacementStatus.REJECTED);
				ticket.addMessage("The line has moved. Accept the line changes?");
				adapter.setTickets(tickets);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	
	/**
	 * lifecycle
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
 
	@Override
	public void onPause() {
		super.onPause();
		// The shared dialog is dismissed so it does not outlive the visible fragment.
		WHProgressDialogManager.shareDialogManager((WHBaseActivity) getActivity()).dismissDialog();
	}
 
	/**
	 * delegate
	 */
	@Override
	public void dataRefreshDidFinish(String tag) {
		// Every callback is ignored while the fragment cannot update views, which includes results
		// of requests still in flight.
		if (!isFragmentReadyForViewUpdates()) {
			return;
		}
		// Order matters: merge the retried tickets first, then recount (which may start new
		// retries or clear the slip), then redraw the list.
		if (tag.equalsIgnoreCase(WHBetSlipPlaceBet.TAG)) {
			updateRetryTicketsFromPlaceBet();
			updatedTicketStatusLayout();
			adapter.setTickets(tickets);
			adapter.notifyDataSetChanged();
			Log.d(TAG, "finished updating after dataRefreshDidFinish for tag: " + tag);
		} else if (tag.equalsIgnoreCase(WHBetSlipStatelessUpdater.TAG)) {
			// Scans every pending updater, not only the one that finished, so slips priced earlier
			// but not yet matched are picked up here too.
			persistRetryBetSlips();
		}
	}
 
	@Override
	public void dataRefreshWithError(int statusCode, String tag) {
		if (!isFragmentReadyForViewUpdates()) {
			return;
		}
		WHProgressDialogManager.shareDialogManager((WHBaseActivity) getActivity()).dismissDialog();
		WHProgressDialogManager.shareDialogManager((WHBaseActivity) getActivity()).dismissDialog();
		// 401 logs the user out. Otherwise a toast is shown only for a failed retry placement; the
		// HTTP_STATUS_RAWA_ENABLED_USING_MOBILE_DATA code sends the user to the splash screen
		// unless the isDC resource flag is set.
		if (statusCode == WHConstant.HTTP_STATUS_CODE_UNAUTHORIZED) {
			((WHBaseActivity) getActivity()).logout();
			WHUtility.showSessionExpiredToastMessage(getActivity());
		} else {
			if (betSlipRetryPlaceBet != null && tag.equalsIgnoreCase(WHBetSlipPlaceBet.TAG)) {
				String errorMessage = getString(R.string.load_bet_slip_error_message_body);
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
			} else if (statusCode == WHConstant.HTTP_STATUS_RAWA_ENABLED_USING_MOBILE_DATA) {
				if (!getResources().getBoolean(R.bool.isDC)){
					((WHBaseActivity) getActivity()).navigateToSplash();
				}
			}
		}
	}
 
	@Override
	public void dataRefreshStart(String tag) {
		if (!isFragmentReadyForViewUpdates()) {
			return;
		}
	}
	
		@Override
		public void selectionOnClick(View view, String key) {
			// The key is the ticket key from the adapter row: yes retries with its priced slip, no
			// rejects it.
			if(view.getId() == R.id.yesButton){
				performRetry(key);
			} else if (view.getId() == R.id.noButton){
				handleUserDeclineRetry(key);
			}
		}
	
		@Override
		public void selectionOnLongClick(View view, String key) {
		}


	/**
	 * These accessors hand out and replace the live collections the callbacks work on, so a
	 * replacement takes effect for the next callback.
	 */
	protected Map<String, WHBetSlipBasedDataModel> getRetryBetSlips() {
		return retryBetSlips;
	}
	
	protected void setBetSlipStatefulUpdater(WHBetSlipStatefulUpdater betSlipStatefulUpdater) {
		this.betSlipStatefulUpdater = betSlipStatefulUpdater;
	}
	
	protected void setBetSlipStatelessUpdaters(List<WHBetSlipStatelessUpdater> betSlipStatelessUpdaters) {
		this.betSlipStatelessUpdaters = betSlipStatelessUpdaters;
	}
	
	protected List<WHBetSlipStatelessUpdater> getBetSlipStatelessUpdaters() {
		return betSlipStatelessUpdaters;
	}
	
	protected void setRetryBetSlips(Map<String, WHBetSlipBasedDataModel> retryBetSlips) {
		this.retryBetSlips = retryBetSlips;
	}
	
	protected void setBetSlipRetryPlaceBet(WHBetSlipPlaceBet betSlipRetryPlaceBet) {
		this.betSlipRetryPlaceBet = betSlipRetryPlaceBet;
	}

	public List<WHTicket> getTickets() {
		return tickets;
	}

	public void setTickets(List<WHTicket> tickets) {
		this.tickets = tickets;
	}

	public void setOriginalBetSlipRequest(WHBetSlipRequest originalBetSlipRequest) {
		this.originalBetSlipRequest = originalBetSlipRequest;
	}
}

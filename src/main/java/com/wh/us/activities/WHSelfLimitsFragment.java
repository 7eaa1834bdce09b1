/*
 * Shows the user's deposit, spending and daily login-time limits on seven buttons and lets the
 * user change one limit at a time through a shared dialog. A WHGetSelfLimits loader fills the
 * buttons and the local bound fields, and a WHSetSelfLimits sender sends one changed limit; both
 * call back into this fragment with their TAG. A successful save starts a fresh load, so the
 * screen always ends up showing what the loader last returned. Before each money send the chosen
 * field is updated and its old value kept in oldAmount with selectedButton, so a failed send can
 * put it back. The daily/weekly/monthly fields act as bounds that keep the three periods of one
 * kind in order.
 */
package com.wh.us.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerix.cbscore.R;
import com.wh.us.action.WHGetSelfLimits;
import com.wh.us.action.WHSetSelfLimits;
import com.wh.us.activities.base.WHBaseFragment;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHUserInfo;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;
import com.wh.us.views.WHProgressSpinnerLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class WHSelfLimitsFragment extends WHBaseFragment implements WHDataRefreshListener {

    /**
     * Each of these reports to this fragment through WHDataRefreshListener and is told apart by
     * its TAG in the callbacks. getSelfLimits also keeps the last loaded values that
     * processSelfLimitsData reads.
     */
    WHGetSelfLimits getSelfLimits;
    WHSetSelfLimits setSelfLimits;

    private AlertDialog.Builder setLimitAlert;
    private WHProgressSpinnerLayout loadingLayout;
    private Button dailyDepButton, weeklyDepButton, monthlyDepButton;
    private Button dailySpendButton, weeklySpendButton, monthlySpendButton, dailyTimeButton;
    /**
     * selectedButton and oldAmount together describe the one money limit currently being sent.
     * They are set just before the send, cleared on success, and used to restore the field on
     * failure.
     */
    private Button selectedButton;
    private View dialogView;
    /**
     * enteredAmount here is only a copy of the last accepted money amount. The confirm handler
     * works on a local variable of the same name.
     */
    private int oldAmount, enteredAmount;
    private Switch dailyLimitSwitch;
    private Switch weeklyLimitSwitch;
    private Switch monthlyLimitSwitch;
    private EditText dailyLimitInput;
    private EditText weeklyLimitInput;
    private EditText monthlyLimitInput;
    private Button confirmButton;
    private TextView dailyWeeklyDataErrorTextView;
    private TextView dailyMonthlyDataErrorTextView;
    private TextView weeklyMonthlyDataErrorTextView;
    private TextView dailyTimeDataErrorTextView;
    /**
     * Local copies of the six money limits in whole units, refilled from the loader after every
     * load. isGoodAmount uses them as bounds, and a value of 0 means no limit, so no bound
     * applies.
     */
    private int dailyLimitToSet = 0;
    private int weeklyLimitToSet = 0;
    private int monthlyLimitToSet = 0;
    private int dailyDepLimitToSet = 0;
    private int weeklyDepLimitToSet = 0;
    private int monthlyDepLimitToSet = 0;

    private TextView updateAvailableAtDateTextView;

    private TextView txtPendingDeposits, txtPendingSpending, txtPendingTime;
    private boolean isUpdateLimitsAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading starts before any view exists. The finish callback therefore checks that the
        // fragment is ready before it touches views.
        getSelfLimits = new WHGetSelfLimits(getActivity(), this);
        getSelfLimits.loadData();
        setSelfLimits = new WHSetSelfLimits(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wh_self_limits, container, false);

        // One dialog view is inflated here and reused for every limit, so its fields keep
        // listeners and text from the previous opening until they are reset.
        dialogView = inflater.inflate(R.layout.dialog_set_limits, container, false);


        loadingLayout = (WHProgressSpinnerLayout)view.findViewById(R.id.loadingLayout);
        // The spinner stays up until the first load either finishes or fails.
        loadingLayout.showProgressSpinner();
        loadingLayout.setVisibility(View.VISIBLE);

        //pending
        txtPendingDeposits = (TextView)view.findViewById(R.id.txtPendingDeposits);
        txtPendingSpending = (TextView)view.findViewById(R.id.txtPendingSpending);
        txtPendingTime = (TextView)view.findViewById(R.id.txtPendingTime);

        dailyDepButton = (Button)view.findViewById(R.id.btnDepDaily);
        weeklyDepButton = (Button)view.findViewById(R.id.btnDepWeekly);
        monthlyDepButton = (Button)view.findViewById(R.id.btnDepMonthly);
        dailySpendButton = (Button)view.findViewById(R.id.btnSpendDaily);
        weeklySpendButton = (Button)view.findViewById(R.id.btnSpendWeekly);
        monthlySpendButton = (Button)view.findViewById(R.id.btnSpendMonthly);
        dailyTimeButton = (Button)view.findViewById(R.id.btnTimeDaily);

        setLimitAlert = new AlertDialog.Builder(getContext());
        setLimitAlert.setView(dialogView);

        dailyDepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLimitSetClicked(v);
            }
        });
        weeklyDepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLimitSetClicked(v);
            }
        });
        monthlyDepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLimitSetClicked(v);
            }
        });
        dailySpendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLimitSetClicked(v);
            }
        });
        weeklySpendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLimitSetClicked(v);
            }
        });
        monthlySpendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLimitSetClicked(v);
            }
        });
        dailyTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLimitSetClicked(v);
            }
        });


        dailyWeeklyDataErrorTextView = (TextView)view.findViewById(R.id.daily_weekly_limit_data_error);
        dailyMonthlyDataErrorTextView = (TextView)view.findViewById(R.id.daily_monthly_limit_data_error);
        weeklyMonthlyDataErrorTextView = (TextView)view.findViewById(R.id.weekly_monthly_limit_data_error);

        updateAvailableAtDateTextView = (TextView) view.findViewById(R.id.limits_update_available_at);

        LinearLayout depositLimitsLayout = (LinearLayout) view.findViewById(R.id.depositLimitsLayout);
        LinearLayout spendingLimitsLayout = (LinearLayout) view.findViewById(R.id.spendingLimitsLayout);
        LinearLayout timeLimitsLayout = (LinearLayout) view.findViewById(R.id.timeLimitsLayout);
        // A section is hidden only when its environment flag is "N" in any letter case. Any other
        // value keeps it visible.
        if (WHEnvironmentManager.shared().getUseDepositLimits().equalsIgnoreCase("N")) {
            depositLimitsLayout.setVisibility(View.GONE);

        }
        if (WHEnvironmentManager.shared().getUseSpendingLimits().equalsIgnoreCase("N")) {
            spendingLimitsLayout.setVisibility(View.GONE);

        }
        if (WHEnvironmentManager.shared().getUseTimeLimits().equalsIgnoreCase("N")) {
            timeLimitsLayout.setVisibility(View.GONE);


        }
        return view;
    }

    /**
     * Opens the edit dialog for the tapped limit button v. Its confirm handler checks the input,
     * updates the local bound, sends the change, and shows the spinner until a callback arrives.
     */
    public void btnLimitSetClicked(final View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        // A view can have only one parent. The reused dialog view must be detached from the last
        // dialog before the new builder can take it, or adding it fails.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        // Title and message follow the tapped button. The amount field is then cleared so each
        // opening starts empty.
        setupDialogView((Button) v);
        ((EditText) dialogView.findViewById(R.id.editAmount)).setText("");
        builder.setView(dialogView);

        builder.setTitle("Limits");


        Button cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);
        Button noLimitButton = (Button) dialogView.findViewById(R.id.btnNoLimit);
        Button confirmDialogButton = (Button) dialogView.findViewById(R.id.btnConfirm);
        // The listeners below are bound again on every opening, so each captures this dialog and
        // this button v rather than earlier ones.
        final AlertDialog alert = builder.create();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        noLimitButton.setOnClickListener(new View.OnClickListener() {

            // "No Limit" only empties the field. Confirming then takes the empty text as 0.
            @Override
            public void onClick(View v) {
                EditText edittext = (EditText) dialogView.findViewById(R.id.editAmount);
                edittext.setText("");
            }
        });
        confirmDialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int newTimeLimit = -1;
                // The limit button that opened this dialog
                Button b = (Button) v;
                // This local shadows the field of the same name. It starts at 0, so empty text
                // left by "No Limit" ends up as 0.
                int enteredAmount = 0;
                EditText editAmount = (EditText) dialogView.findViewById(R.id.editAmount);
                TextView errorTextView = (TextView) dialogView.findViewById(R.id.txtError);
                // The time limit is entered in whole hours and has no bound checks against other
                // limits.
                if (b == dailyTimeButton) {
                    try {
                        enteredAmount = Integer.parseInt(editAmount.getText().toString());
                    } catch (Exception e) {
                        errorTextView.setText(R.string.limit_non_numeric_error);
                        enteredAmount = 0;
                        // Only the empty text that "No Limit" leaves stands for 0.
                        if (!editAmount.getText().toString().isEmpty()) {
                            return;
                        }
                    }
                    // A typed 0, such as "0" or "00", is rejected; only the empty text of "No Limit"
                    // is sent as 0 seconds. Accepted values are 0 to 23 hours.
                    if ((enteredAmount != 0 || editAmount.getText().toString().isEmpty()) && enteredAmount >= 0 && enteredAmount <= 23) {
                        errorTextView.setText("");
                        // Hours are sent as seconds. For example, "5" becomes 18000 with type
                        // "login-time" and period "daily", and empty text sends 0. "24" or "-3"
                        // fail the range check and the dialog stays open.
                        newTimeLimit = enteredAmount * 60 * 60;
                        setSelfLimits.setLimits(newTimeLimit, "login-time", "daily");
                        loadingLayout.showProgressSpinner();
                        loadingLayout.setVisibility(View.VISIBLE);
                        alert.dismiss();
                    } else {
                        errorTextView.setText(R.string.limit_not_valid_time);
                    }
                } else {
                    try {
                        enteredAmount = Integer.parseInt(editAmount.getText().toString());
                    } catch (Exception e) {
                        errorTextView.setText(R.string.limit_non_numeric_error);
                        enteredAmount = 0;
                        // Only the empty text that "No Limit" leaves stands for 0.
                        if (!editAmount.getText().toString().isEmpty()) {
                            return;
                        }
                    }
                    // Money amounts must keep daily ≤ weekly ≤ monthly against the current local
                    // fields. On failure the dialog stays open and shows the disclaimer.
                    if (isGoodAmount(b, enteredAmount)) {
                        // Recorded so dataRefreshWithError can restore the field that is changed
                        // below if the send fails.
                        selectedButton = (Button) v;
                        WHSelfLimitsFragment.this.enteredAmount = enteredAmount;
                        String type = "deposit";
                        String period = "daily";
                        // Exactly one of these blocks matches. It saves the old field into
                        // oldAmount and writes the new amount right away, so later bound checks
                        // see it before the server confirms. The defaults ("deposit", "daily")
                        // match the daily deposit case.
                        if (b == dailyDepButton) {
                            oldAmount = dailyDepLimitToSet;
                            dailyDepLimitToSet = enteredAmount;
                            type = "deposit";
                            period = "daily";
                        }
                        if (b == weeklyDepButton) {
                            oldAmount = weeklyDepLimitToSet;
                            weeklyDepLimitToSet = enteredAmount;
                            type = "deposit";
                            period = "weekly";
                        }
                        if (b == monthlyDepButton) {
                            oldAmount = monthlyDepLimitToSet;
                            monthlyDepLimitToSet = enteredAmount;
                            type = "deposit";
                            period = "monthly";

                        }
                        if (b == dailySpendButton) {
                            oldAmount = dailyLimitToSet;
                            dailyLimitToSet = enteredAmount;
                            type = "spending";
                            period = "daily";

                        }
                        if (b == weeklySpendButton) {
                            oldAmount = weeklyLimitToSet;
                            weeklyLimitToSet = enteredAmount;
                            type = "spending";
                            period = "weekly";
                        }
                        if (b == monthlySpendButton) {
                            oldAmount = monthlyLimitToSet;
                            monthlyLimitToSet = enteredAmount;
                            type = "spending";
                            period = "monthly";
                        }

                        errorTextView.setText("");
                        // The amount is sent as typed, in whole units, with the type and period
                        // chosen above. The result arrives in dataRefreshDidFinish or
                        // dataRefreshWithError.
                        setSelfLimits.setLimits(enteredAmount, type, period);
                        loadingLayout.showProgressSpinner();
                        loadingLayout.setVisibility(View.VISIBLE);
                        alert.dismiss();
                    } else {
                        errorTextView.setText(getString(R.string.limit_disclaimer));
                    }
                }
            }
        });
        alert.show();
    }

    /**
     * Starts from the daily-deposit texts and replaces them when another button matches, so any
     * other button shows the daily-deposit wording.
     */
    private void setupDialogView (Button b) {
        String title = getString(R.string.limit_dialog_daily_dep_title);
        String description = getString(R.string.limit_dialog_daily_dep_description);
        if (b == weeklyDepButton) {
            title = getString(R.string.limit_dialog_weekly_dep_title);
            description = getString(R.string.limit_dialog_weekly_dep_description);
        }
        if (b == monthlyDepButton) {
            title = getString(R.string.limit_dialog_monthly_dep_title);
            description = getString(R.string.limit_dialog_monthly_dep_description);
        }
        if (b == dailySpendButton) {
            title = getString(R.string.limit_dialog_daily_spend_title);
            description = getString(R.string.limit_dialog_daily_spend_description);
        }
        if (b == weeklySpendButton) {
            title = getString(R.string.limit_dialog_weekly_spend_title);
            description = getString(R.string.limit_dialog_weekly_spend_description);
        }
        if (b == monthlySpendButton) {
            title = getString(R.string.limit_dialog_monthly_spend_title);
            description = getString(R.string.limit_dialog_monthly_spend_description);
        }
        if (b == dailyTimeButton) {
            title = getString(R.string.limit_dialog_daily_time_title);
            description = getString(R.string.limit_dialog_daily_time_description);
        }
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.txtTitle);
        TextView messageTextView = (TextView) dialogView.findViewById(R.id.txtMessage);
        titleTextView.setText(title);
        messageTextView.setText(description);
    }

    /**
     * Checks amount against the neighbouring periods of the same kind: the lower bound is the
     * shorter period's field, and the upper bound is the longer one's. A bound of 0 means that
     * neighbour has no limit, so it is skipped. Daily buttons keep the lower bound at -1, and
     * monthly buttons set the upper bound to amount + 1, so only one side can fail for them. A
     * null button passes.
     */
    private boolean isGoodAmount(Button b, int amount) {
        int lowerBound = -1;
        int upperBound = -1;
        if (b == dailyDepButton) {
            upperBound = weeklyDepLimitToSet;
        }
        if (b == weeklyDepButton) {
            lowerBound = dailyDepLimitToSet;
            upperBound = monthlyDepLimitToSet;
        }
        if (b == monthlyDepButton) {
            lowerBound = weeklyDepLimitToSet;
            upperBound = amount + 1;
        }
        if (b == dailySpendButton) {
            upperBound = weeklyLimitToSet;
        }
        if (b == weeklySpendButton) {
            lowerBound = dailyLimitToSet;
            upperBound = monthlyLimitToSet;
        }
        if (b == monthlySpendButton) {
            lowerBound = weeklyLimitToSet;
            upperBound = amount + 1;
        }
        if (b == null) {
            return true;
        }
        boolean lowerBoundCheck = false;
        boolean upperBoundCheck = false;
        // Example: for weekly spending with daily 50 and monthly 500, 100 passes both checks. 40
        // fails here because 40 < 50, and 600 fails below because 600 > 500. With daily 0, any
        // amount passes this check.
        if (amount >= lowerBound || lowerBound == 0) {//lower check
            lowerBoundCheck = true;
        }
        // With monthly at 0 (no limit), any weekly amount passes this check.
        if (amount <= upperBound || upperBound == 0) {//upper check
            upperBoundCheck = true;
        }

        return lowerBoundCheck && upperBoundCheck;
    }

    private boolean didClearDailyWhenCantUpdate() {
        return getSelfLimits.getDailyLimit() > 0 && dailyLimitToSet == 0;
    }

    private boolean didClearWeeklyWhenCantUpdate() {
        return getSelfLimits.getWeeklyLimit() > 0 && weeklyLimitToSet == 0;
    }

    private boolean didClearMonthlyWhenCantUpdate() {
        return getSelfLimits.getMonthlyLimit() > 0 && monthlyLimitToSet == 0;
    }

    private JSONObject getSelfLimitParameters() {
        JSONObject params = new JSONObject();
        try {
            params.put("dailyLimit", String.valueOf(dailyLimitToSet));
            params.put("weeklyLimit", String.valueOf(weeklyLimitToSet));
            params.put("monthlyLimit", String.valueOf(monthlyLimitToSet));
            params.put("dailyDeposits", String.valueOf(dailyDepLimitToSet));
            params.put("weeklyDeposits", String.valueOf(weeklyDepLimitToSet));
            params.put("monthlyDeposits", String.valueOf(monthlyDepLimitToSet));
            params.put("device", "mobile");
            params.put("updatedBy", WHUserInfo.shared().getAccountNumber());
        } catch (JSONException jex) {
            Log.d(TAG, jex.getMessage());
        }
        return params;
    }

    @Override
    public void dataRefreshStart(String tag) {

    }

    /**
     * A finished load redraws everything from the loader and hides the spinner. A finished save
     * starts a new load, and that load's finish hides the spinner.
     */
    @Override
    public void dataRefreshDidFinish(String tag) {
        if (!isFragmentReadyForViewUpdates()) {
            return;
        }
        // TAG names are compared ignoring case; any other tag is ignored.
        if (tag.equalsIgnoreCase(WHGetSelfLimits.TAG)) { //get
            processSelfLimitsData();
            if (loadingLayout != null) {
                loadingLayout.dismissProgressSpinner();
                loadingLayout.setVisibility(View.GONE);
            }
        } else if (tag.equalsIgnoreCase(WHSetSelfLimits.TAG)) { //set
            // Nothing is left to roll back once a save has succeeded.
            selectedButton = null;
            depositLimitsSetSuccessfully();
        }

    }

    /**
     * Runs after every successful save, including spending and time, not only deposits. The reload
     * refreshes the buttons and the local bound fields from the server.
     */
    private void depositLimitsSetSuccessfully() {

        getSelfLimits.loadData();
        displayLimitsSetToast();
    }

    private void displayLimitsSetToast() {
        String toastMessage = getString(R.string.limits_set_message);
        Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Time buttons show hours and money buttons show an amount with ".00". Any amount of 0 or less
     * shows the no-limit text on the highlight colour instead.
     */
    private void updateButton(Button b, int amount) {
        if (b == dailyTimeButton) {
            if (amount > 0) {
                b.setText(amount + " " + (amount == 1 ? "Hour" : "Hours"));
                b.setBackgroundColor(getResources().getColor(R.color.white));
                b.setTextColor(getResources().getColor(R.color.chathamsBlue));
            } else {
                b.setText(R.string.no_limit);
                b.setTextColor(getResources().getColor(R.color.white));
                b.setBackgroundColor(getResources().getColor(R.color.brandingButtonBGHighlight));
            }
        } else {
            if (amount > 0) {
                // Example: 25 shows as "$25.00".
                b.setText("$" + String.valueOf(amount) + ".00");
                b.setBackgroundColor(getResources().getColor(R.color.white));
                b.setTextColor(getResources().getColor(R.color.chathamsBlue));
            } else {
                b.setText(R.string.no_limit);
                b.setTextColor(getResources().getColor(R.color.white));
                b.setBackgroundColor(getResources().getColor(R.color.brandingButtonBGHighlight));
            }
        }
    }

    /**
     * Runs after each successful load. It sets the update-available label, relabels all seven
     * buttons, resets the six bound fields and shows or hides the three pending texts.
     */
    private void processSelfLimitsData() {
        isUpdateLimitsAvailable = getSelfLimits.isUpdateAvailable();

        if (!isUpdateLimitsAvailable) {
            setLayoutToUpdateNotAvailable();
        } else {
            setLayoutToUpdateAvailable();

        }
        // Loader values are divided by 100 for money and 3600 for time, with integer division
        // dropping any remainder. For example, 2550 becomes 25, shown "$25.00", and 7200 seconds
        // becomes 2, shown "2 Hours".
        updateButton(dailyDepButton, getSelfLimits.getDailyLimit() / 100);
        updateButton(weeklyDepButton, getSelfLimits.getWeeklyLimit() / 100);
        updateButton(monthlyDepButton, getSelfLimits.getMonthlyLimit() / 100);
        updateButton(dailySpendButton, getSelfLimits.getDailySpendLimit() / 100);
        updateButton(weeklySpendButton, getSelfLimits.getWeeklySpendLimit() / 100);
        updateButton(monthlySpendButton, getSelfLimits.getMonthlySpendLimit() / 100);
        updateButton(dailyTimeButton, getSelfLimits.getDailyTimeLimit() / 3600);

        // These overwrite any local edits, so after each load the bounds match the loader's values
        // in whole units.
        dailyDepLimitToSet = getSelfLimits.getDailyLimit() / 100;
        weeklyDepLimitToSet = getSelfLimits.getWeeklyLimit() / 100;
        monthlyDepLimitToSet = getSelfLimits.getMonthlyLimit() / 100;
        dailyLimitToSet = getSelfLimits.getDailySpendLimit() / 100;
        monthlyLimitToSet = getSelfLimits.getMonthlySpendLimit() / 100;
        weeklyLimitToSet = getSelfLimits.getWeeklySpendLimit() / 100;
        // Each pending text is shown only when the loader returns non-empty text, and it is
        // emptied and hidden otherwise.
        if (!getSelfLimits.getPendingDeposits().equals("")) {
            txtPendingDeposits.setText(getSelfLimits.getPendingDeposits());
            txtPendingDeposits.setVisibility(View.VISIBLE);
        } else {
            txtPendingDeposits.setText("");
            txtPendingDeposits.setVisibility(View.GONE);
        }
        if (!getSelfLimits.getPendingSpending().equals("")) {
            txtPendingSpending.setText(getSelfLimits.getPendingSpending());
            txtPendingSpending.setVisibility(View.VISIBLE);
        } else {
            txtPendingSpending.setText("");
            txtPendingSpending.setVisibility(View.GONE);
        }
        if (!getSelfLimits.getPendingTime().equals("")) {
            txtPendingTime.setText(getSelfLimits.getPendingTime());
            txtPendingTime.setVisibility(View.VISIBLE);
        } else {
            txtPendingTime.setText("");
            txtPendingTime.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the time when updates become available, built from the loader's ISO 8601 value as a
     * date with slashes, a space and the time.
     */
    private void setLayoutToUpdateNotAvailable() {

        String dateStr = WHUtility.getDateStringWithSlashesFromISO8601String(getSelfLimits.getUpdatedAvailableAt());
        String timeStr = WHUtility.getTimeStringFromISO8601String(getSelfLimits.getUpdatedAvailableAt());
        String dateTimeStr = dateStr + " " + timeStr;

        updateAvailableAtDateTextView.setText(getString(R.string.limits_update_available_at_date, dateTimeStr));
        updateAvailableAtDateTextView.setVisibility(View.VISIBLE);
    }

    private void setCursorToEndOfText(EditText editText) {
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * The date label is hidden here and shown again by setLayoutToUpdateNotAvailable.
     */
    private void setLayoutToUpdateAvailable() {
        updateAvailableAtDateTextView.setVisibility(View.GONE);
    }

    /**
     * A forbidden status ends the session and leaves the spinner up. Any other failure hides the
     * spinner and reports by tag.
     */
    @Override
    public void dataRefreshWithError(int statusCode, String tag) {
        if (!isFragmentReadyForViewUpdates()) {
            return;
        }
        // The dialog sends the user to the splash screen once confirmed.
        if (statusCode == WHConstant.HTTP_STATUS_CODE_FORBIDDEN) {
            displaySessionLogout();
        } else {
            if (loadingLayout != null) {
                loadingLayout.dismissProgressSpinner();
                loadingLayout.setVisibility(View.GONE);
            }

            if (tag.equalsIgnoreCase(WHGetSelfLimits.TAG)) {
                displayFailureToGetLimits();
            } else if (tag.equalsIgnoreCase(WHSetSelfLimits.TAG)) {
                // Only the field for the button that was being sent is put back to oldAmount. With
                // selectedButton null, nothing changes.
                if (selectedButton == dailyDepButton) {
                    dailyDepLimitToSet = oldAmount;
                }
                if (selectedButton == weeklyDepButton) {
                    weeklyDepLimitToSet = oldAmount;
                }
                if (selectedButton == monthlyDepButton) {
                    monthlyDepLimitToSet = oldAmount;
                }
                if (selectedButton == dailySpendButton) {
                    dailyLimitToSet = oldAmount;
                }
                if (selectedButton == weeklySpendButton) {
                    weeklyLimitToSet = oldAmount;
                }
                if (selectedButton == monthlySpendButton) {
                    monthlyLimitToSet = oldAmount;
                }
                selectedButton = null;
                displayFailureToSetLimits();
            }
        }
    }

    private void displaySessionLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.error));
        builder.setMessage(getString(R.string.auth_error_message_body));
        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                ((WHBaseActivity)getActivity()).navigateToSplash();
            }
        });
        builder.create().show();
    }

    /**
     * Shown after a failed load. The buttons and bounds keep whatever they held before.
     */
    private void displayFailureToGetLimits() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.error));
        builder.setMessage(getString(R.string.failed_to_get_limits));
        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * By the time this shows, the field for the failed button holds its value from before the
     * attempt again.
     */
    private void displayFailureToSetLimits() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.error));
        builder.setMessage(getString(R.string.failed_to_set_limits));
        builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private int safeParse(String text, EditText editText) {
        try{
            return Integer.parseInt(text);
        } catch(NumberFormatException nfe) {
            editText.setText(String.valueOf(Integer.MAX_VALUE));
            setCursorToEndOfText(editText);
            return Integer.MAX_VALUE;
        }
    }
}

/*
 * Holds the signed-in user's token, account number, names, balances and ticket count in a
 * process-wide singleton; none of it is persisted. set() fills most fields from a JSON account
 * response, using key names read from string resources. The token and account number can also be
 * assigned separately through their setters.
 */
package com.wh.us.model.manager;

import android.content.Context;

import com.selnerix.cbscore.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User info object
 */
public class WHUserInfo {

    /**
     * Created lazily by shared() and reused afterwards.
     */
    private static WHUserInfo userInfo;

    private String token;
    private String accountNumber;
    private String firstName;
    private String lastName;
    private String nickName;
    private double balanceCurrent;
    private double balanceUndecided;
    private int numberIRSTickets = 0;
    private String password;


    private WHUserInfo() {
    }

    /**
     * Static method to get the singleton object
     */
    public static WHUserInfo shared() {
        if (userInfo == null) {
            userInfo = new WHUserInfo();
        }

        return userInfo;
    }


    /**
     * Set user info from the JSON response
     */
    public void set(Context context, JSONObject json) throws JSONException {
        // Key names come from resources, so the context must be able to resolve those strings.
        String accountIdKey = context.getString(R.string.json_account_account_id_key);
        String firstNameKey = context.getString(R.string.json_account_first_name_key);
        String lastNameKey = context.getString(R.string.json_account_last_name_key);
        String nickNameKey = context.getString(R.string.json_account_nick_name_key);
        String balanceCurrentKey = context.getString(R.string.json_account_balance_amount_key);
        String balanceUndecidedKey = context.getString(R.string.json_account_undecided_amount_key);
        String numberOfTicketsKey = context.getString(R.string.json_account_irs_ticket_count_key);

        // Account ID, first name, last name and current balance are required; getString and
        // getDouble throw JSONException when a key is missing. The optional fields below are
        // checked with has(), so when absent they keep whatever an earlier set() call stored in
        // this singleton.
        this.accountNumber = json.getString(accountIdKey);
        this.firstName = json.getString(firstNameKey);
        this.lastName = json.getString(lastNameKey);
        // Divides the current balance by 100. Example: 12345 becomes 123.45. The undecided amount
        // below is stored as received.
        this.balanceCurrent = json.getDouble(balanceCurrentKey) / 100;
        if (json.has(balanceUndecidedKey)) {
            this.balanceUndecided = json.getDouble(balanceUndecidedKey);
        }
        if (json.has(numberOfTicketsKey)) {
            this.numberIRSTickets = json.getInt(numberOfTicketsKey);
        }
        if (json.has(nickNameKey)) {
            this.nickName = json.getString(nickNameKey);
        }
    }

    /**
     * User token
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Account number getter and setter
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNum) {
        this.accountNumber = accountNum;
    }

    /**
     * First name getter
     */
    public String getFirstName() {
        // Returns "" instead of null when no first name has been set.
        if (this.firstName == null) {
            return "";
        } else {
            return this.firstName;
        }
    }

    /**
     * Last name getter
     */
    public String getLastName() {
        // Returns "" instead of null when no last name has been set.
        if (this.lastName == null) {
            return "";
        } else {
            return this.lastName;
        }
    }

    /**
     * Nick name getter
     */
    public String getNickName() {
        // May return null when the response had no nickname and none was set earlier.
        return nickName;
    }


    /**
     * Balance current getter
     */
    public double getBalanceCurrent() {
        return this.balanceCurrent;
    }


    /**
     * Balance undecided getter
     */
    public double getBalanceUndecided() {
        return this.balanceUndecided;
    }


    /**
     * Number of irs ticket getter
     */
    public int getNumberIRSTickets() {
        return this.numberIRSTickets;
    }


    /**
     * Balance value to show for user
     */
    public String getPrettyBalance() {
        // Plain double-to-string conversion with no currency formatting. Example: 123.45 becomes
        // "123.45" and 10.0 becomes "10.0".
        return String.valueOf(this.balanceCurrent);
    }
}

package com.wh.us.model.betslip;

import android.app.Activity;

import com.google.gson.Gson;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.object.WHBaseRepository;
import com.wh.us.model.object.betslip.WHBetSlipRequest;
import com.wh.us.utils.WHAPIHelper;
import com.wh.us.utils.WHConstant;

/**
 * Has the bet slip service price a bet slip request (POST <betslip>/api/v1/betslip); the service
 * keeps no slip between requests, so the answer rests on the request alone.
 */
public class WHBetSlipStatelessUpdater extends WHBaseRepository {

    public static String TAG = WHBetSlipStatelessUpdater.class.getSimpleName();
    private WHBetSlipBasedDataModel betSlip;

    public WHBetSlipStatelessUpdater(Activity activity, WHDataRefreshListener dataRefreshListener) {
        super(activity, dataRefreshListener);
        setUrl(WHEnvironmentManager.shared().getBetSlipBaseUrl() + WHConstant.BET_SLIP);
    }

    public void performBetSlipRequest(WHBetSlipRequest betSlipRequest) {
        // The session header is added before the post, because each request is priced on its own.
        addHeader(WHAPIHelper.getSessionToken(activity));
        postData(new Gson().toJson(betSlipRequest));
    }

    /**
     * The slip of the last answer, or null before one.
     */
    public WHBetSlipBasedDataModel getBetSlip() {
        return betSlip;
    }

    @Override
    protected void parseData(int statusCode, String rawJsonData) {
        // A failed answer leaves the previous slip, or null, in place.
        if (statusCode != WHConstant.HTTP_STATUS_CODE_SUCCESS) {
            return;
        }
        WHBetSlipBasedDataModel slip = new Gson().fromJson(rawJsonData, WHBetSlipBasedDataModel.class);
        // The raw answer is kept beside the parsed slip; betSlipJson is transient, so Gson never
        // fills it.
        slip.setBetSlipJson(rawJsonData);
        betSlip = slip;
    }
}

package com.wh.us.action;

import android.app.Activity;

import com.google.gson.Gson;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.object.WHBaseRepository;
import com.wh.us.model.object.WHMarket;
import com.wh.us.utils.WHConstant;

/**
 * One market with its selections, by its id (GET <product>/api/v2/markets/<id>).
 */
public class WHGetMarket extends WHBaseRepository {

    /**
     * Null until a success response is parsed. Callers must check for null.
     */
    private WHMarket market;

    public WHGetMarket(Activity activity, WHDataRefreshListener dataRefreshListener) {
        super(activity, dataRefreshListener);
    }

    public void loadData(String marketId) {
        // The id is appended to the path as given.
        setUrl(WHEnvironmentManager.shared().getProductBaseUrl() + WHConstant.MARKETS + "/" + marketId);
        getData();
    }

    public WHMarket getMarket() {
        return market;
    }

    @Override
    protected void parseData(int statusCode, String rawJsonData) {
        if (statusCode == WHConstant.HTTP_STATUS_CODE_SUCCESS) {
            // Replaces the previous market only on success; any other status keeps the last one.
            market = new Gson().fromJson(rawJsonData, WHMarket.class);
        }
    }
}

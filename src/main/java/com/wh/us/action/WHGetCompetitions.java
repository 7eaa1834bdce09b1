package com.wh.us.action;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.object.WHBaseRepository;
import com.wh.us.model.object.WHCompetition;
import com.wh.us.utils.WHConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * The competitions the sportsbook lists (GET <product>/api/v2/sports/competitions).
 */
public class WHGetCompetitions extends WHBaseRepository {

    /**
     * Starts empty, so a read before any successful response gets an empty list rather than null.
     */
    private List<WHCompetition> competitions = new ArrayList<>();

    public WHGetCompetitions(Activity activity, WHDataRefreshListener dataRefreshListener) {
        super(activity, dataRefreshListener);
    }

    public void loadData() {
        setUrl(WHEnvironmentManager.shared().getProductBaseUrl() + WHConstant.SPORTS_COMPETITIONS);
        getData();
    }

    public List<WHCompetition> getCompetitions() {
        return competitions;
    }

    @Override
    protected void parseData(int statusCode, String rawJsonData) {
        // Any other status leaves the previous list as it was.
        if (statusCode == WHConstant.HTTP_STATUS_CODE_SUCCESS) {
            competitions = new Gson().fromJson(rawJsonData, new TypeToken<List<WHCompetition>>() {}.getType());
        }
    }
}

package com.wh.us.model.object.betslip;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app asks the bet slip service to price: the selections, each with its straight wager,
 * and the wager of each combination by its key. Sent as JSON (Gson).
 */
public class WHBetSlipRequest {

    /**
     * Field names are the JSON keys Gson writes, so renaming one changes the request.
     */
    private List<WHBetSlipSingleSelection> singleSelections = new ArrayList<>();
    private List<WHBetSlipComboSelections> comboSelections = new ArrayList<>();

    public List<WHBetSlipSingleSelection> getSingleSelections() {
        return singleSelections;
    }

    public List<WHBetSlipComboSelections> getComboSelections() {
        return comboSelections;
    }
}

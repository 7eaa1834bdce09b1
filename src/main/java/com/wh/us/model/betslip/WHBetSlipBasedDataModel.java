package com.wh.us.model.betslip;

import com.wh.us.model.object.WHCombo;
import com.wh.us.model.object.WHTeaser;

import java.util.ArrayList;
import java.util.List;

/**
 * A bet slip as the bet slip service priced it (read with Gson): its selections, combinations and
 * teasers, and the eTag that names this version of it. The answer's own JSON is kept, as it is
 * what a bet on the slip sends.
 */
public class WHBetSlipBasedDataModel {

    private String eTag;
    /**
     * The lists start empty, and Gson keeps these initial values through the default constructor,
     * so a list absent from the answer reads empty, not null.
     */
    private List<WHBetSlipSelection> selections = new ArrayList<>();
    private List<WHBetSlipSelection> teasedSelections = new ArrayList<>();
    private List<WHCombo> parlays = new ArrayList<>();
    private List<WHCombo> roundRobins = new ArrayList<>();
    private List<WHTeaser> teasers = new ArrayList<>();
    private String teaseLevel = "";
    public boolean teased;
    /**
     * Transient, so Gson neither reads nor writes it; it is set after parsing instead.
     */
    private transient String betSlipJson;

    public String geteTag() {
        return eTag;
    }

    public List<WHBetSlipSelection> getSelections() {
        return selections;
    }

    public List<WHBetSlipSelection> getTeasedSelections() {
        return teasedSelections;
    }

    public List<WHCombo> getParlays() {
        return parlays;
    }

    public List<WHCombo> getRoundRobins() {
        return roundRobins;
    }

    public List<WHTeaser> getTeasers() {
        return teasers;
    }

    public String getTeaseLevel() {
        return teaseLevel;
    }

    public String getBetSlipJson() {
        return betSlipJson;
    }

    public void setBetSlipJson(String betSlipJson) {
        this.betSlipJson = betSlipJson;
    }
}

package com.wh.us.model.parlaycards;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One parlay card event as WHParlayCards reads it, with its pay chart and selections.
 */
public class WHParlayCardMenuItem {

	/**
	 * The ids are ints, while parlayIndex, parlaySetupAt and parlayStatus stay unparsed strings.
	 */
	private int parlayCardID;
	private int parlayCardEventID;
	private boolean parlayActivated;
	private String parlayStatus;
	private boolean parlayClosed;
	private String parlayDescription;
	private String parlayType;
	private String parlayIndex;
	private String parlaySetupAt;
	private int parlayPayChartId;
	/**
	 * The pay chart and selections stay the org.json values WHParlayCards read.
	 */
	private JSONObject parlayJSONPayChart;
	private JSONArray parlayJSONSelections;

	public int getParlayCardEventID() {
		return parlayCardEventID;
	}

	public void setParlayCardID(int parlayCardID) {
		this.parlayCardID = parlayCardID;
	}

	public void setParlayCardEventID(int parlayCardEventID) {
		this.parlayCardEventID = parlayCardEventID;
	}

	public void setParlayActivated(boolean parlayActivated) {
		this.parlayActivated = parlayActivated;
	}

	public void setParlayStatus(String parlayStatus) {
		this.parlayStatus = parlayStatus;
	}

	public void setParlayClosed(boolean parlayClosed) {
		this.parlayClosed = parlayClosed;
	}

	public void setParlayDescription(String parlayDescription) {
		this.parlayDescription = parlayDescription;
	}

	public void setParlayType(String parlayType) {
		this.parlayType = parlayType;
	}

	public void setParlayIndex(String parlayIndex) {
		this.parlayIndex = parlayIndex;
	}

	public void setParlaySetupAt(String parlaySetupAt) {
		this.parlaySetupAt = parlaySetupAt;
	}

	public void setParlayPayChartId(int parlayPayChartId) {
		this.parlayPayChartId = parlayPayChartId;
	}

	public void setParlayJSONPayChart(JSONObject parlayJSONPayChart) {
		this.parlayJSONPayChart = parlayJSONPayChart;
	}

	public void setParlayJSONSelections(JSONArray parlayJSONSelections) {
		this.parlayJSONSelections = parlayJSONSelections;
	}
}

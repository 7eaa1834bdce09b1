/*
 * Downloads the open parlay card events with a GET request, turns the returned JSON array into a
 * list of WHParlayCardMenuItem objects and reports progress to a WHDataRefreshListener, passing
 * TAG as the source name. loadData starts the request. The download callbacks doOnPreExecute and
 * doOnPostExecute signal the start and hand the body to parseJSON. parseJSON replaces the list,
 * then reports either finish or a parse error. getParlayCardMenuItems returns the list from the
 * last parse, and it is empty until a parse has run.
 */
package com.wh.us.model.parlaycards;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.misc.WHHttpRequestType;
import com.wh.us.model.WHDownloader;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.utils.WHConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class WHParlayCards implements WHDownloadTaskListener{

	private static final String ns=null;
	public String TAG="WHParlayCards";
	private String rawData;
	private String text;
	private Context context;
	private List<WHParlayCardMenuItem> parlayCardMenuItems;
	private WHDownloader downloader;
	protected WHDataRefreshListener dataRefreshListener;
	
	public WHParlayCards(Context context, WHDataRefreshListener listener){
		this.context=context;
		this.dataRefreshListener=listener;
		this.parlayCardMenuItems= new ArrayList<WHParlayCardMenuItem>();
	}
	public List<WHParlayCardMenuItem> getParlayCardMenuItems() {
		return parlayCardMenuItems;
	}
	public void loadData(){
		// The context is cast to Activity, so an instance built with any other kind of Context
		// makes loadData throw ClassCastException. A new downloader is created on each call.
		downloader= new WHDownloader(this,(Activity)this.context);
        downloader.setRequestType(WHHttpRequestType.GET);
        // The query pulls each event with its selections and pay chart legs, filtered to activated
        // events whose status is BET_ON.
        String requestURL=WHEnvironmentManager.shared().getProductBaseUrl()
                +"pcardEvents?include=parlayCardSelections,parlayCardChart,parlayCardChart.legs&filter[parlay_card_event]=[activated,true],[status,BET_ON]";
        downloader.setRequestURLString(requestURL);
        downloader.processRequest();
	}
	@Override
	public void downloadDidFinish(String result) {
		// The body is only stored here; parsing happens in doOnPostExecute.
		this.rawData= result;
		
	}


	@Override
	public void downloadWithError(int code) {
		Log.i(TAG, "dataRefreshWithError:"+code);
		if(dataRefreshListener!=null){
			dataRefreshListener.dataRefreshWithError( code, TAG);
		}
	}
	public void parseJSON(String result){
		// A fresh list is built on each parse, so a list obtained earlier from
		// getParlayCardMenuItems keeps its old items.
		parlayCardMenuItems= new ArrayList<WHParlayCardMenuItem>();
		JSONArray events;
		try {
			events = new JSONArray(result);
			int numberOfEvents= events.length();
			for(int index=0; index<numberOfEvents;index++){
				JSONObject event= events.getJSONObject(index);
				boolean isClosed= event.getBoolean("closed");
				boolean isActivated=event.getBoolean("activated");
				// An event is kept only when closed is false and activated is true. For example,
				// of three events flagged (closed false, activated true), (true, true) and (false,
				// false), just the first becomes a menu item.
				if(!isClosed && isActivated){
					WHParlayCardMenuItem menuItem= new WHParlayCardMenuItem();
					menuItem.setParlayCardID(event.getInt("pcardId"));
					menuItem.setParlayCardEventID(event.getInt("pcardEventId"));
					menuItem.setParlayActivated(event.getBoolean("activated"));
					menuItem.setParlayStatus(event.getString("status"));
					menuItem.setParlayClosed(event.getBoolean("closed"));
					menuItem.setParlayDescription(event.getString("description"));
					menuItem.setParlayType(event.getString("type"));
					menuItem.setParlayIndex(event.getString("index"));
					menuItem.setParlaySetupAt(event.getString("setupAt"));
					menuItem.setParlayPayChartId(event.getInt("payChartId"));
					menuItem.setParlayJSONPayChart(event.getJSONObject("payChart"));
					menuItem.setParlayJSONSelections(event.getJSONArray("selections"));
					parlayCardMenuItems.add(menuItem);
					
				}
				
			}
		} 
		
	catch (Exception e) {
		e.printStackTrace();
		dataRefreshListener.dataRefreshWithError(WHConstant.JSON_DATA_PARSE_ERROR, TAG);
		return;
	}
		dataRefreshListener.dataRefreshDidFinish(TAG);
	}
	
	@Override
	public void doOnPostExecute(int apiStatusCode, String result) {
		
		// apiStatusCode is not consulted, so every result body goes to parseJSON.
		parseJSON(result);
		
	}
	@Override
	public void doOnPreExecute() {
		if(dataRefreshListener!=null){
			dataRefreshListener.dataRefreshStart(TAG);
		}
		
	}
}

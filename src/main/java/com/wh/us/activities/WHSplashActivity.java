package com.wh.us.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnerix.cbscore.R;
import com.wh.us.activities.signup.WHACActivity;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.model.WHDownloader;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHFeatureManager;
import com.wh.us.model.manager.WHUserInfo;
import com.wh.us.utils.WHConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: loads the configuration from the backend, then offers the ways on.
 */
public class WHSplashActivity extends AppCompatActivity implements WHDownloadTaskListener {

    /**
     * Set by whoever leaves for the splash to end the user's session; the next start clears the user.
     */
    public static boolean logoutFlag = false;

    private String TAG = "WHSplashActivity";
    private TextView statusTextView;
    private ProgressBar loadingSpinner;
    private Button retryButton;
    private LinearLayout waysLayout;
    /**
     * Set only after the whole configuration is applied. A failed parse leaves it false.
     */
    private boolean isConfigurationLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wh_splash);
        statusTextView = (TextView) findViewById(R.id.splashStatusTextView);
        loadingSpinner = (ProgressBar) findViewById(R.id.loadingSpinner);
        retryButton = (Button) findViewById(R.id.retryButton);
        waysLayout = (LinearLayout) findViewById(R.id.waysLayout);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadConfiguration();
            }
        });

        // Cleared before anything loads, so no later screen finds the old token or account number.
        // The flag is reset so the next creation does not clear again.
        if (logoutFlag) {
            WHUserInfo.shared().setToken(null);
            WHUserInfo.shared().setAccountNumber(null);
            logoutFlag = false;
        }
        WHFeatureManager.shared().loadFeatures(this);
        loadConfiguration();
    }

    public boolean isConfigurationLoaded() {
        return isConfigurationLoaded;
    }

    /**
     * Each call, a retry included, starts a new request. doOnPreExecute hides the retry button
     * while it runs.
     */
    private void loadConfiguration() {
        WHDownloader downloader = new WHDownloader(this, this);
        downloader.isJSONType = true;
        downloader.setRequestURLString(getString(R.string.configuration_url));
        downloader.processRequest();
    }

    @Override
    public void doOnPreExecute() {
        retryButton.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.VISIBLE);
        statusTextView.setText(R.string.splash_loading);
    }

    @Override
    public void downloadDidFinish(String data) {
        try {
            // Links are set before properties and extra account links. A failure partway leaves
            // the earlier parts applied.
            JSONObject configuration = new JSONObject(data);
            WHEnvironmentManager environmentManager = WHEnvironmentManager.shared();
            environmentManager.setConfig(this, configuration.getJSONObject(getString(R.string.json_config_links_key)));
            environmentManager.setProperties(this, configuration.getJSONArray(getString(R.string.json_config_properties_key)));
            environmentManager.addExtraAccountLinks(this);
        } catch (JSONException e) {
            Log.e(TAG, "configuration: " + e.getMessage());
            // A parse failure shows the same retry screen as a download error, with
            // JSON_DATA_PARSE_ERROR as its code.
            showError(WHConstant.JSON_DATA_PARSE_ERROR);
            return;
        }
        // The ways on appear only after a full parse.
        isConfigurationLoaded = true;
        loadingSpinner.setVisibility(View.GONE);
        statusTextView.setText(R.string.splash_ready);
        showWaysOn();
    }

    @Override
    public void doOnPostExecute(int statusCode, String data) {
    }

    @Override
    public void downloadWithError(int statusCode) {
        showError(statusCode);
    }

    private void showError(int statusCode) {
        loadingSpinner.setVisibility(View.GONE);
        statusTextView.setText(getString(R.string.splash_error_message, statusCode));
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Each way on is joined by the screen it opens.
     */
    private void showWaysOn() {
        waysLayout.setVisibility(View.VISIBLE);
        // Set again on each success. setOnClickListener replaces the previous listener, so a retry
        // adds no duplicate.
        findViewById(R.id.signUpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WHSplashActivity.this, WHACActivity.class));
            }
        });
        findViewById(R.id.enterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash is not finished, so Back from the main host returns here.
                startActivity(new Intent(WHSplashActivity.this, WHBaseActivity.class));
            }
        });
    }
}

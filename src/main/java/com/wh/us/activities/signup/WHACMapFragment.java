package com.wh.us.activities.signup;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;
import com.wh.us.interfaces.WHDownloadTaskListener;
import com.wh.us.misc.WHHttpRequestType;
import com.wh.us.model.WHDownloader;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.object.WHSportsBookLocation;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 4 of the wizard, with tethered registrations: the sportsbook locations that the backend
 * lists with their beacons. Choosing one has the wizard verify it by its beacons; with the
 * location verified and a selfie taken, Submit goes on to the submission.
 */
public class WHACMapFragment extends WHBaseAccountCreationFragment implements WHDownloadTaskListener {

    private static final String TAG = "WHACMapFragment";
    /**
     * A list position indexes this list, so entries are added here and to the adapter together, in
     * the same order.
     */
    private final List<WHSportsBookLocation> locations = new ArrayList<>();
    private ArrayAdapter<String> locationsAdapter;
    private TextView mapTextView;
    private ImageView selfieImageView;
    private Button submitButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wh_ac_map, container, false);
        mapTextView = (TextView) rootView.findViewById(R.id.mapTextView);
        selfieImageView = (ImageView) rootView.findViewById(R.id.selfieImageView);
        submitButton = (Button) rootView.findViewById(R.id.submitButton);

        locationsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ListView locationsListView = (ListView) rootView.findViewById(R.id.locationsListView);
        locationsListView.setAdapter(locationsAdapter);
        locationsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The location is stored both as the choice and as the one to verify. Verified is
                // reset to false, so Submit stays blocked until this location's beacon check
                // passes.
                WHSportsBookLocation location = locations.get(position);
                WHACManager.shareManager(getContext()).setSelectedLocation(location);
                WHACManager.shareManager(getContext()).setDownloadedLocationToVerify(location);
                WHACManager.shareManager(getContext()).setLocationVerified(false);
                // The wizard listens itself, so a failed check offers its retry.
                performExternalActionListener.loadAndScanBeaconsAtLocation(location, getACActivity());
            }
        });
        rootView.findViewById(R.id.takeSelfieButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wizard takes the selfie. onResume shows it on return.
                getACActivity().takeSelfie();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit goes on only with a verified location; otherwise only a toast shows.
                if (!WHACManager.shareManager(getContext()).isLocationVerified()) {
                    Toast.makeText(getContext(), R.string.account_creation_required_location, Toast.LENGTH_LONG).show();
                    return;
                }
                // Marked valid before the wizard moves on.
                WHACManager.shareManager(getContext()).setInfoValid(true);
                getACActivity().navigateToNextPage();
            }
        });

        // The adapter must exist before this call, because the reply fills it.
        loadLocations();
        return rootView;
    }

    /**
     * The selfie taken shows when the page comes back from the camera; Submit needs one.
     */
    @Override
    public void onResume() {
        super.onResume();
        String selfie = WHACManager.shareManager(getContext()).getSelfieImageB64String();
        // Submit needs a selfie. It is enabled only when a selfie string is stored.
        submitButton.setEnabled(!WHUtility.isEmpty(selfie));
        if (!WHUtility.isEmpty(selfie)) {
            selfieImageView.setImageBitmap(WHUtility.convertBase64StringToBitmap(selfie, new BitmapFactory.Options()));
        }
    }

    private void loadLocations() {
        WHDownloader downloader = new WHDownloader(this, getActivity());
        downloader.setRequestType(WHHttpRequestType.GET);
        // A GET to the locations base URL followed by BEACONS.
        downloader.setRequestURLString(WHEnvironmentManager.shared().getLocationsBaseUrl() + WHConstant.BEACONS);
        downloader.processRequest();
    }

    @Override
    public void doOnPreExecute() {
    }

    /**
     * The locations, each with its id, name and the primaryBeacon and secondaryBeacon it holds.
     */
    @Override
    public void downloadDidFinish(String data) {
        // The reply may arrive after the fragment has left; then nothing is added.
        if (!isAdded()) {
            return;
        }
        try {
            // The body must be a JSON array. On a parse error part way, the locations read before
            // it stay listed and the error is only logged.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject location = array.getJSONObject(i);
                locations.add(new WHSportsBookLocation(location.getString("id"), location.getString("name"),
                        getBeacon(location, "primaryBeacon"), getBeacon(location, "secondaryBeacon")));
                locationsAdapter.add(location.getString("name"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "locations: " + e.getMessage());
        }
    }

    /**
     * A key that is missing or JSON null gives null. Any other value gives its string form.
     */
    private static String getBeacon(JSONObject location, String key) {
        return location.isNull(key) ? null : location.optString(key);
    }

    @Override
    public void doOnPostExecute(int statusCode, String data) {
    }

    @Override
    public void downloadWithError(int statusCode) {
        // The HTTP status code is shown in the message.
        if (isAdded()) {
            mapTextView.setText(getString(R.string.ac_map_locations_failed, statusCode));
        }
    }
}

package com.wh.us.activities.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selnerix.cbscore.R;
import com.wh.us.action.WHACRegisterAccount;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

/**
 * Page 5 of the wizard: submits the registration (WHACRegisterAccount) once for the info the
 * verify page marked valid. Accepted, it is pending review and the status page follows; refused,
 * the server's error shows with a way back to the details.
 */
public class WHACSubmissionFragment extends WHBaseAccountCreationFragment implements WHDataRefreshListener {

    private View progressBar;
    private TextView statusTextView;
    private View editDetailsButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wh_ac_submission, container, false);
        progressBar = rootView.findViewById(R.id.submissionProgressBar);
        statusTextView = (TextView) rootView.findViewById(R.id.submissionStatusTextView);
        editDetailsButton = rootView.findViewById(R.id.editDetailsButton);
        editDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getACActivity().navigateToSignUpPage(WHConstant.AC_VERIFY_POSITION);
            }
        });

        // The flag is cleared before the request goes out, so recreating this view does not submit
        // a second time. It stays cleared until something sets it again.
        if (WHACManager.shareManager(getContext()).isInfoValid()) {
            WHACManager.shareManager(getContext()).setInfoValid(false);
            new WHACRegisterAccount(getActivity(), this).processAccountRegistration();
        }
        return rootView;
    }

    @Override
    public void dataRefreshStart(String tag) {
    }

    @Override
    public void dataRefreshDidFinish(String tag) {
        // The reply can arrive after the fragment has been detached, when there is no context or
        // host activity to use, so it is dropped.
        if (!isAdded()) {
            return;
        }
        // The pending state and its time are stored before moving on to the approval pending page.
        WHACManager.shareManager(getContext()).setSubmissionPending(true);
        WHACManager.shareManager(getContext()).setRegistrationTimeToNow();
        getACActivity().navigateToSignUpPage(WHConstant.AC_APPROVAL_PENDING_POSITION);
    }

    @Override
    public void dataRefreshWithError(int statusCode, String tag) {
        if (!isAdded()) {
            return;
        }
        String message = WHACManager.shareManager(getContext()).getSubmissionErrorMessage();
        // The server's own message is preferred. Without one, the generic text carries the status
        // code, so a 500 reply shows the failed message with 500 in it.
        if (WHUtility.isEmpty(message)) {
            message = getString(R.string.ac_submission_failed, statusCode);
        }
        // The progress bar is hidden and the way back is shown only on error.
        progressBar.setVisibility(View.GONE);
        statusTextView.setText(message);
        editDetailsButton.setVisibility(View.VISIBLE);
    }
}

package com.wh.us.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnerix.cbscore.R;
import com.wh.us.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WHSelfLimitsFragmentTest {

    @Rule
    public TestBackend server = new TestBackend();

    private WHBaseActivity openSelfLimits() throws Exception {
        WHBaseActivity host = WHBaseActivityTest.enterHost(server);
        WHBaseActivityTest.openMenuLink(host, "Self Limits");
        // $500.00 on the daily deposit button shows that the backend's limits have loaded.
        TestBackend.waitFor(() -> ((Button) host.findViewById(R.id.btnDepDaily)).getText().toString().equals("$500.00"));
        return host;
    }

    /** Opens the limit's dialog, enters the amount and confirms; returns the dialog. */
    private static AlertDialog enter(WHBaseActivity host, int button, String amount) {
        host.findViewById(button).performClick();
        // The limit's dialog is the latest one shown after the click.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editAmount)).setText(amount);
        dialog.findViewById(R.id.btnConfirm).performClick();
        return dialog;
    }

    @Test
    public void showsTheLimitsOfTheBackendAndSetsOneThatReadsBack() throws Exception {
        WHBaseActivity host = openSelfLimits();
        assertEquals(host.getString(R.string.no_limit), ((Button) host.findViewById(R.id.btnTimeDaily)).getText().toString());

        enter(host, R.id.btnDepWeekly, "700");
        Button weekly = host.findViewById(R.id.btnDepWeekly);
        TestBackend.waitFor(() -> weekly.getText().toString().equals("$700.00"));
        // The backend stores the limit in cents: $700 is 70000.
        assertEquals(70000, (int) server.backend.accounts.limits.get("deposit").get("weekly"));

        // the reload after this save finds the limits locked: the date they can next be changed shows
        server.backend.accounts.updatesLockedUntil = "2099-01-02T03:04:05Z";
        enter(host, R.id.btnTimeDaily, "3");
        Button time = host.findViewById(R.id.btnTimeDaily);
        TestBackend.waitFor(() -> time.getText().toString().equals("3 Hours"));
        TextView nextChange = host.findViewById(R.id.limits_update_available_at);
        assertTrue(nextChange.isShown());
        assertTrue(nextChange.getText().toString(), nextChange.getText().toString().contains("2099"));
    }

    @Test
    public void limitsOutOfTheirOrderOrHoursOutOfADayAreNotSent() throws Exception {
        WHBaseActivity host = openSelfLimits();
        // A weekly deposit limit of $100 is below the $500 daily one, so it is refused and the
        // dialog stays open.
        AlertDialog dialog = enter(host, R.id.btnDepWeekly, "100");
        assertEquals(host.getString(R.string.limit_disclaimer), ((TextView) dialog.findViewById(R.id.txtError)).getText().toString());
        assertTrue(dialog.isShowing());

        dialog.dismiss();
        // 24 hours is refused for a daily time limit, while 3 is accepted.
        dialog = enter(host, R.id.btnTimeDaily, "24");
        assertEquals(host.getString(R.string.limit_not_valid_time), ((TextView) dialog.findViewById(R.id.txtError)).getText().toString());
        // Neither refused value sent any request to the limits endpoint.
        assertNull(server.backend.lastRequest(".*/voluntaryLimits/.*"));
    }
}

package com.wh.us.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selnerix.cbscore.R;
import com.wh.us.action.WHGetAccount;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.interfaces.WHRightDrawerListener;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.model.manager.WHUserInfo;
import com.wh.us.model.object.WHExternalLink;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The main host: its content (the competitions, WHCompetitionsFragment), the left menu of the configuration's links and the right drawer.
 */
public class WHBaseActivity extends AppCompatActivity implements WHDataRefreshListener {

    private String TAG = "WHBaseActivity";
    private DrawerLayout drawerLayout;
    private View rightDrawer;
    private TextView balanceTextView;
    private WHGetAccount getAccount;
    private WHExternalLink liveChatLink;
    private List<WHExternalLink> menuLinks = new ArrayList<>();
    /**
     * Called in the order they were added. A listener added twice is called twice.
     */
    private List<WHRightDrawerListener> rightDrawerListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wh_base);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        rightDrawer = findViewById(R.id.rightDrawer);
        balanceTextView = (TextView) findViewById(R.id.balanceTextView);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Only the right drawer's events are passed on. The left menu's opening and
                // closing are ignored.
                if (drawerView == rightDrawer) {
                    // Iterates over a copy, so a listener may add or remove listeners from its
                    // callback without a ConcurrentModificationException.
                    for (WHRightDrawerListener listener : new ArrayList<>(rightDrawerListeners)) {
                        listener.onRightDrawerOpened();
                    }
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (drawerView == rightDrawer) {
                    for (WHRightDrawerListener listener : new ArrayList<>(rightDrawerListeners)) {
                        listener.onRightDrawerClosed();
                    }
                }
            }
        });
        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        setUpLeftMenu();
        // Only on a fresh start. After recreation the fragment manager restores the content, and
        // adding again would stack a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentFrame, new WHCompetitionsFragment()).commit();
        }
        // Runs on every creation, recreation included, so the balance is read again each time.
        startAccountingProcess();
    }

    /**
     * The side-menu links, the account links and live chat; a link is offered when it has a URL or
     * is the self limits screen.
     */
    private void setUpLeftMenu() {
        WHEnvironmentManager environment = WHEnvironmentManager.shared();
        // Menu order is side-menu links, then account links, then live chat last. Clicks map back
        // by position, so titles and menuLinks must be built in the same order.
        addMenuLinks(environment.getSideMenuLinks());
        addMenuLinks(environment.getAccountLinks());
        // Live chat appears only when the configuration has a non-empty URL.
        if (!WHUtility.isEmpty(environment.getLiveChatUrl())) {
            liveChatLink = new WHExternalLink();
            liveChatLink.setTitle(getString(R.string.nav_item_live_chat));
            liveChatLink.setUrl(environment.getLiveChatUrl());
            menuLinks.add(liveChatLink);
        }
        List<String> titles = new ArrayList<>();
        for (WHExternalLink link : menuLinks) {
            titles.add(link.getTitle());
        }
        ListView leftMenuList = (ListView) findViewById(R.id.leftMenuList);
        // The adapter shows the titles as built here. Changing menuLinks afterwards would make
        // positions point to the wrong link.
        leftMenuList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        leftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenuLink(menuLinks.get(position));
            }
        });
    }

    private void addMenuLinks(List<WHExternalLink> links) {
        // A configuration without this list adds nothing.
        if (links == null) {
            return;
        }
        for (WHExternalLink link : links) {
            // A link without a URL is dropped unless it is the self limits entry, which opens a
            // screen of this app instead of a page.
            if (!WHUtility.isEmpty(link.getUrl()) || isSelfLimitsLink(link)) {
                menuLinks.add(link);
            }
        }
    }

    private boolean isSelfLimitsLink(WHExternalLink link) {
        // Compared without regard to case. A null feature string gives false.
        return getString(R.string.self_limits).equalsIgnoreCase(link.getFeatureString());
    }

    private void openMenuLink(WHExternalLink link) {
        // The menu closes first, whatever the link opens.
        drawerLayout.closeDrawer(GravityCompat.START);
        // Checked first, so the self limits entry opens its screen even if it also has a URL or
        // asks for the browser.
        if (isSelfLimitsLink(link)) {
            showContentFragment(new WHSelfLimitsFragment());
        } else if (link.isShouldOpenInBrowser()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl())));
        } else if (link == liveChatLink) {
            Intent intent = new Intent(this, WHModalWebViewActivity.class);
            intent.putExtra(WHModalWebViewActivity.EXTRA_LINK_TITLE, link.getTitle());
            intent.putExtra(WHModalWebViewActivity.EXTRA_LINK_URL, link.getUrl());
            startActivity(intent);
        } else {
            WHExternalLinkWebFragment fragment = new WHExternalLinkWebFragment();
            fragment.setExternalLink(link);
            showContentFragment(fragment);
        }
    }

    private void showContentFragment(Fragment fragment) {
        // Added to the back stack, so Back returns to the previous content, which is the
        // competitions at first.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).addToBackStack(null).commit();
    }

    public void navigateToSplash() {
        Intent intent = new Intent(this, WHSplashActivity.class);
        // Clears the task, so no screen of this session stays behind the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The splash's onCreate runs only after this method returns, so setting the flag after
        // startActivity still takes effect.
        WHSplashActivity.logoutFlag = true;
        finish();
    }

    /**
     * The splash clears the user when it starts (logoutFlag).
     */
    public void logout() {
        navigateToSplash();
    }

    /**
     * Shows a screen (a bet's receipt) in the right drawer and opens it.
     */
    public void showRightDrawerFragment(Fragment fragment) {
        // Replaces whatever the drawer held, then opens it.
        getSupportFragmentManager().beginTransaction().replace(R.id.rightDrawer, fragment).commit();
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public void closeRightDrawer() {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Takes out what the right drawer shows (a receipt), so that it is empty when next opened.
     */
    public void resetRightDrawerDisplayFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rightDrawer);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public void addRightDrawerListener(WHRightDrawerListener listener) {
        rightDrawerListeners.add(listener);
    }

    public void removeRightDrawerListener(WHRightDrawerListener listener) {
        // Removes one registration. A listener added twice needs two removals.
        rightDrawerListeners.remove(listener);
    }

    /**
     * Reads the account's funds into WHUserInfo and shows the balance.
     */
    public void startAccountingProcess() {
        // Kept so that dataRefreshDidFinish can recognise this request by its TAG. A new call
        // replaces the previous request.
        getAccount = new WHGetAccount(this, this);
        getAccount.processAccounting();
    }

    @Override
    public void dataRefreshStart(String tag) {
    }

    @Override
    public void dataRefreshDidFinish(String tag) {
        // Other tags are ignored. The tag is matched without regard to case.
        if (getAccount != null && tag.equalsIgnoreCase(getAccount.TAG)) {
            balanceTextView.setText(WHUtility.getPrettyDollarAmount(WHUserInfo.shared().getPrettyBalance()));
        }
    }

    @Override
    public void dataRefreshWithError(int statusCode, String tag) {
        Log.i(TAG, "dataRefreshWithError: " + statusCode + " " + tag);
        // Only an unauthorized status ends the session. Other errors are only logged.
        if (statusCode == WHConstant.HTTP_STATUS_CODE_UNAUTHORIZED) {
            logout();
            WHUtility.showSessionExpiredToastMessage(this);
        }
    }
}

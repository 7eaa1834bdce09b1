package com.wh.us.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnerix.cbscore.R;
import com.wh.us.model.object.WHExternalLink;

/**
 * An external link page over the host (live chat); a page's close-modal link finishes it.
 */
public class WHModalWebViewActivity extends AppCompatActivity {

    /**
     * Extra keys that WHBaseActivity fills. Both are read once, in onCreate.
     */
    public static final String EXTRA_LINK_TITLE = "com.wh.us.wh.model.object.external.link.title";
    public static final String EXTRA_LINK_URL = "com.wh.us.wh.model.object.external.link.url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wh_modal_web_view);
        WHExternalLink link = new WHExternalLink();
        link.setTitle(getIntent().getStringExtra(EXTRA_LINK_TITLE));
        link.setUrl(getIntent().getStringExtra(EXTRA_LINK_URL));
        WHExternalLinkWebFragment fragment = new WHExternalLinkWebFragment();
        fragment.setExternalLink(link);
        // Replaced on every creation, recreation included, so after recreation the page starts
        // over from the URL.
        getSupportFragmentManager().beginTransaction().replace(R.id.modalContentFrame, fragment).commit();
    }
}

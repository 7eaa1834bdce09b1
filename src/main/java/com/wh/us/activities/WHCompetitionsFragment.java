package com.wh.us.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selnerix.cbscore.R;
import com.wh.us.action.WHGetCompetitions;
import com.wh.us.activities.base.WHBaseFragment;
import com.wh.us.interfaces.WHDataRefreshListener;
import com.wh.us.model.object.WHCompetition;
import com.wh.us.utils.WHConstant;
import com.wh.us.utils.WHUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The main host's content: a page (WHOpportunityFragment) for each competition the sportsbook
 * lists, with the opportunity type the competition carries. The page in view is the selected one.
 */
public class WHCompetitionsFragment extends WHBaseFragment implements WHDataRefreshListener {

    /**
     * The pager reads this list directly. It is changed only in dataRefreshDidFinish, and
     * notifyDataSetChanged follows each change.
     */
    private List<WHCompetition> competitions = new ArrayList<>();
    private WHGetCompetitions getCompetitions;
    private FragmentPagerAdapter pagerAdapter;
    private TextView messageTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wh_competitions, container, false);
        messageTextView = (TextView) view.findViewById(R.id.competitionsMessage);
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                WHOpportunityFragment fragment = new WHOpportunityFragment();
                // Called only for pages not yet created. FragmentPagerAdapter keeps the pages it
                // made, so an existing page keeps the competition it was built with.
                fragment.setCompetition(competitions.get(position));
                fragment.setOpportunityType(competitions.get(position).getOpportunityType());
                return fragment;
            }

            @Override
            public int getCount() {
                return competitions.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return competitions.get(position).getName();
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // Each time the pager sets its primary item, the page in view is marked selected
                // and every other page is marked not selected.
                for (Fragment page : getChildFragmentManager().getFragments()) {
                    if (page instanceof WHOpportunityFragment) {
                        ((WHOpportunityFragment) page).setIsSelectedPagerFragment(page == object);
                    }
                }
            }
        };
        ((ViewPager) view.findViewById(R.id.competitionPager)).setAdapter(pagerAdapter);
        // Loads only while the list is empty. A view rebuilt from the back stack therefore keeps
        // the competitions already loaded, with no new request.
        if (competitions.isEmpty()) {
            getCompetitions = new WHGetCompetitions(getActivity(), this);
            getCompetitions.loadData();
        }
        return view;
    }

    @Override
    public void dataRefreshStart(String tag) {
    }

    @Override
    public void dataRefreshDidFinish(String tag) {
        // The response can arrive after the view is gone; nothing is touched then.
        if (!isFragmentReadyForViewUpdates()) {
            return;
        }
        competitions.clear();
        competitions.addAll(getCompetitions.getCompetitions());
        pagerAdapter.notifyDataSetChanged();
        // The message shows only for an empty list, though its text is set either way.
        messageTextView.setVisibility(competitions.isEmpty() ? View.VISIBLE : View.GONE);
        messageTextView.setText(R.string.no_sports_message);
    }

    @Override
    public void dataRefreshWithError(int statusCode, String tag) {
        if (!isFragmentReadyForViewUpdates()) {
            return;
        }
        // An expired session goes back to the splash. The cast requires the host to be a
        // WHBaseActivity.
        if (statusCode == WHConstant.HTTP_STATUS_CODE_UNAUTHORIZED) {
            ((WHBaseActivity) getActivity()).logout();
            WHUtility.showSessionExpiredToastMessage(getActivity());
            return;
        }
        messageTextView.setVisibility(View.VISIBLE);
        messageTextView.setText(R.string.generic_error_message);
    }
}

/*
 * Shows a two-tab pager built by FriendTabAdapter from a tab list parsed out of a fixed JSON
 * string in onCreate. onCreate also copies the launch arguments into static fields, which the
 * static adapter passes on to each tab it builds. onCreate registers a receiver, and onDestroy
 * must unregister it. The view is inflated once and reused. A banner, shown when notifications are
 * off, opens the system settings; on the next onResume the fragment broadcasts the current state,
 * and its own receiver hides or shows the banner in response.
 */
package com.obdario.chat.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.dynamic.fragment.SubDynamicFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RecentFriendFragment extends BasePagerFragment {

    private TabPageIndicator indicator;
    private ViewPager pager;

    /**
     * Static, so it is shared by every instance of this fragment; the static FriendTabAdapter
     * reads it, along with shareBody and familyId, whenever it builds a tab.
     */
    private static int intoFriend = 0;

    /** 分享文案. */
    private static String shareBody;

    private static String familyId = "";

    private FriendTabAdapter adapter;
    /**
     * Replaced in onCreate by the parsed list; stays empty if the JSON has no friendlist array.
     */
    private List<RankingListType> tabs = new ArrayList<>();

    /**
     * Index of the last selected page; the receiver flags new fans only while this is 0.
     */
    private int currentPage;
    private RelativeLayout tipsLayout;
    private View rootView;

    /**
     * Set when the banner sends the user to the notification settings, so the next onResume
     * reports the possibly changed state once.
     */
    private boolean needsStateBroadcast = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is used without a null check, so the fragment must be created with an
        // arguments Bundle; a missing key leaves intoFriend at 0 and the strings null.
        Bundle args = getArguments();
        intoFriend = args.getInt("into_friend");
        shareBody = args.getString("shareBody");
        familyId = args.getString("familyId");

        // Each entry has a name and a title; the adapter labels the tab with getTitle and passes
        // getName to the tab's fragment.
        String jsonString = "{\"friendlist\":[{\"name\":\"focus\",\"title\":\"关注\"},{\"name\":\"fans\",\"title\":\"粉丝\"}]}";
        org.json.JSONObject json = JsonUtils.parse(jsonString, true);

        JSONArray array = JsonUtils.getJSONArray(json, "friendlist");
        if (array != null) {
            tabs = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<RankingListType>>() {
            }.getType());
        }
        // Registered before any view exists, which is why the receiver null-checks indicator and
        // tipsLayout.
        registerReceiver2();
        adapter = new FriendTabAdapter(getActivity());
        adapter.setData(tabs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The root view is kept across view recreations; if it is still attached to an earlier
        // container it is removed first, since a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_sub_dynamic, container, false);
            tipsLayout = rootView.findViewById(R.id.layout_recentmsg_tips);
            // Checked only on the first inflation; later changes reach the banner through the
            // receiver.
            boolean isOpen = NotificationUtils.isNotificationEnabled();
            if (!isOpen) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DensityUtil.openNotificationSetting(getActivity());
                        // Tells onResume to broadcast the state once the user comes back from the
                        // settings screen.
                        needsStateBroadcast = true;
                    }
                });
            }
            pager = (ViewPager) rootView.findViewById(R.id.pager_dynamic);
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    // Selecting the fans tab clears "msg.new.friend" and "msg.new.fans"; any other tab clears
                    // "msg.new.msg". The indicator is redrawn only when a flag actually changed.
                    if (position == 1) {
                        if (AppPrefs.getUserBoolean("msg.new.friend", false)
                                || AppPrefs.getUserBoolean("msg.new.fans", false)) {
                            AppPrefs.putUserBoolean("msg.new.friend", false);
                            AppPrefs.putUserBoolean("msg.new.fans", false);

                            if (indicator != null) {
                                indicator.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (AppPrefs.getUserBoolean("msg.new.msg", false)) {
                            AppPrefs.putUserBoolean("msg.new.msg", false);

                            if (indicator != null) {
                                indicator.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator_dynamic);
            indicator.setIndex(3);
            indicator.setViewPager(pager);
            indicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(adapter));
            indicator.notifyDataSetChanged();
        }

        return rootView;
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser, boolean isHappenAtInitiative) {

    }

    /**
     * Items with a non-empty subrank get a SubDynamicFragment holding the whole item; the rest get
     * a RecentFollowFragment carrying the item name and the static launch values.
     */
    private static class FriendTabAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public FriendTabAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public CharSequence createTitle(int postion, RankingListType item) {
            return item.getTitle();
        }

        @Override
        public Fragment createFragment(int postion, RankingListType item) {
            Bundle bundle = new Bundle();
            Fragment fragment;
            List<RankingListType> subrank = item.getSubrank();
            Class<? extends Fragment> clazz = null;
            if (subrank != null && !subrank.isEmpty()) {
                bundle.putSerializable("key_dynamic_type", item);
                clazz = SubDynamicFragment.class;
            } else {
                bundle.putString("dynamicTypeName", item.getName());
                bundle.putInt("into_friend", intoFriend);
                bundle.putString("shareBody", shareBody);
                bundle.putString("familyId", familyId);
                clazz = RecentFollowFragment.class;
            }
            // The last argument is true only for the first page.
            fragment = BasePagerFragment.newInstance(activity, clazz, bundle, postion == 0);
            return fragment;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the activity it was registered with, and nulls the field so a second
        // call skips this.
        if (getActivity() != null && receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before sending, so each trip to the settings gives exactly one broadcast.
        if (needsStateBroadcast) {
            needsStateBroadcast = false;
            sendOpenStateBroadcast();
        }
    }

    private void sendOpenStateBroadcast() {
        Intent intent = new Intent(BroadcastActions.ACTION_NOTIFICATION_STATE);
        // Encodes the state as 1 or 0 under "isopen", the key and values the receiver below reads.
        int onOff = NotificationUtils.isNotificationEnabled() ? 1 : 0;
        intent.putExtra("isopen", onOff);
        // This fragment's own receiver also listens for this action, so the banner is updated by
        // the same broadcast.
        ApplicationBase.appContext.sendBroadcast(intent);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(BroadcastActions.ACTION_NEW_FANS)) {
                // A new fan is flagged only while page 0 is showing; selecting page 1 clears the
                // flag again.
                if (currentPage == 0) {
                    AppPrefs.putUserBoolean("msg.new.fans", true);
                    if (indicator != null) {
                        indicator.notifyDataSetChanged();
                    }
                }
            } else if (BroadcastActions.ACTION_NOTIFICATION_STATE.equals(intent.getAction())) {	//是否允许推送改变
                // A missing extra defaults to 0, which shows the banner; a value other than 0 or 1
                // leaves it unchanged.
                int isOpen = intent.getIntExtra("isopen", 0);
                if (isOpen == 1) {
                    if (tipsLayout != null) {
                        tipsLayout.setVisibility(View.GONE);
                    }
                } else if (isOpen == 0) {
                    if (tipsLayout != null) {
                        tipsLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_NEW_FANS);
        filter.addAction(BroadcastActions.ACTION_NOTIFICATION_STATE);
        getActivity().registerReceiver(receiver, filter);
    }

}

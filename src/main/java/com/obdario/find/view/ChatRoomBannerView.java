/*
 * Shows chat room activity entries as an image carousel and handles a tap by either opening a link
 * or showing a live ad dialog. setData keeps the list and passes each entry's image in the same
 * order, so the click position finds its entry. getAdInfos exposes the held list. Clicks are
 * ignored while the view is disabled.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.text.TextHelper;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.obdario.R;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomBannerView extends CommonStateListenerView implements OnBannerListener {
    Banner banner;
    private Context context;
    private List<ActivityBean> activityBeans;

    public ChatRoomBannerView(@NonNull Context context) {
        this(context, null);
    }

    public ChatRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates item_chatroom_adinfo, then sets the image loader and registers this view as click
     * listener. setData later uses banner without a null check.
     */
    private void initView() {
        inflate(context, R.layout.item_chatroom_adinfo, this);
        banner = findViewById(R.id.banner);
        banner
                .setImageLoader(new UniversalImageLoader()).setOnBannerListener(this);
    }

    @Override
    public void onBannerPageSelected(View view, PagerAdapter pagerAdapter, int position) {

    }

    @Override
    public void OnBannerClick(int i) {
        // A disabled view, no data yet, or a position past the end of the list ends the click with
        // no action.
        if (!this.isEnabled() || context == null || activityBeans == null || activityBeans.size() <= i) {
            return;
        }
        ActivityBean bean = activityBeans.get(i);
        if (TextHelper.nullToEmpty(bean.getAct_url()).startsWith("webview://")) {
            LinkOpener.openUrl(bean.getAct_url(), context);
        } else {
            String params = StringUtils.extractParams(bean.getAct_url());
            showLiveAdDialog(params);
        }
    }

    public void startAutoPlay() {
        if (banner != null) {
            banner.start();
        }
    }

    public void stopAutoPlay() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }


    /**
     * Returns the list object given to setData, or null before any non-empty data was set.
     */
    public List<ActivityBean> getAdInfos() {
        return activityBeans;
    }

    /**
     * Null or empty input is ignored, keeping the earlier entries and slides; otherwise images are
     * collected in list order so positions match the entries.
     */
    public void setData(List<ActivityBean> activityBeanList) {
        if (activityBeanList != null && activityBeanList.size() > 0) {
            this.activityBeans = activityBeanList;
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < activityBeanList.size(); i++) {
                urls.add(activityBeanList.get(i).getAct_img());
            }
            banner.setImages(urls).start();
        }
    }

    /**
     * The dialog is shown only when the view's context is a FragmentActivity; in any other context
     * the click does nothing.
     */
    private void showLiveAdDialog(String params) {
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) getContext();
            LiveAdFragmentDialog fragmentDialog = new LiveAdFragmentDialog();
            fragmentDialog.setParams(params);
            FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            fragmentDialog.show(fragmentTransaction, "LiveAdFragmentDialog");
        }
    }

}

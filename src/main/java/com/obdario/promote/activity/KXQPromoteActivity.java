/*
 * Invite and promotion screen. onCreate fills the screen from cached JSON, and onResume asks the
 * presenter for fresh data at most once per refresh interval. showPromote renders header, reward
 * cards, rank tabs and share buttons from a PromoteBean, and stores its data in promoteData. That
 * field is read later by the click handlers, showShareDialog and the tab adapter. Share buttons
 * call presenter.requestShare with type 0 (poster) or 1 (link), and showShareDialog, the view
 * callback, opens the matching dialog. setPresenter is the only place that assigns presenter,
 * which onClick and onResume dereference.
 */
package com.obdario.promote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.invite.mvp.PromoteContract;
import com.obdario.invite.mvp.PromotePresenterImpl;
import com.obdario.callback.ResultCallback;
import com.obdario.common.util.AppUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.CommonTools;
import com.obdario.nearby.entity.MoreOperationBean;
import com.obdario.nearby.view.dialog.MoreOperationDialog;
import com.obdario.nearby.view.dialog.operation.ShareOperation;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.promote.bean.PromoteBean;
import com.obdario.promote.bean.PromoteShareThirdBean;
import com.obdario.promote.fragment.KXQInviteEarningsFragment;
import com.obdario.promote.fragment.KXQInviteMeFragment;
import com.obdario.promote.fragment.KXQInviteRakingFragment;
import com.obdario.promote.view.PromoteShareDialog;
import com.obdario.promote.view.PromoteActivityRuleDialog;
import com.obdario.share.ShareHelper2;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.tencent.tauth.Tencent;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邀请页面
 */
public class KXQPromoteActivity extends BaseObdaRioActivity implements PromoteContract.PromoteView, View.OnClickListener {

    private TextView titleTv;
    private ImageView subtitleIv;
    private TextView descTv;
    private TextView inviteCodeTv;
    private LinearLayout rewardLayout;
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView postersShareTv;
    private LinearLayout postersShareLayout;
    private ScrollView scrollView;
    private FrameLayout friendShareLayout;
    private TextView friendShareTv;
    private TextView linkShareText;

    /**
     * Replaced with a new adapter each time fresh data carrying a rank tab list is shown.
     */
    private RankTabAdapter pagerAdapter;
    private PromoteContract.PromotePresenter presenter;
    /**
     * Data last shown, from cache or network. It stays null until showPromote runs, and the copy,
     * rules and share paths do nothing while it is null.
     */
    private PromoteBean.DataBean promoteData;
    /**
     * Built on the first poster share from promoteData as it is at that moment, then reused, so
     * later refreshes do not change its content.
     */
    private PromoteShareDialog posterDialog;
    /**
     * Built once like posterDialog: its item list is fixed at first use, but the share entity is
     * rebuilt from promoteData on each pick.
     */
    private MoreOperationDialog moreOperationDialog;
    private ImageView backIconIv;

    /**
     * From the intent extra KEY_ISFIRSTPAGE, defaulting to 0. At 0 the back icon stays hidden and
     * the back key goes home. Any other value shows the back icon and lets the back key behave
     * normally.
     */
    private int firstPage;
    /**
     * Wall-clock millis of the last promotion request. 0 means none has been made yet, which
     * forces a fetch on the first onResume.
     */
    private long lastRefreshTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.kxq_activity_promote);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setImmersive(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // Read before initView, which decides from it whether to show the back icon.
        firstPage = getIntent().getIntExtra("KEY_ISFIRSTPAGE", 0);
        initView();
        initData();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        titleTv = findViewById(com.obdario.R.id.promote_title_tv);
        subtitleIv = findViewById(com.obdario.R.id.subtitle_iv);
        descTv = findViewById(com.obdario.R.id.promote_desc_tv);
        inviteCodeTv = findViewById(com.obdario.R.id.invite_code_tv);
        rewardLayout = findViewById(com.obdario.R.id.reward_layout);
        postersShareTv = findViewById(com.obdario.R.id.posters_share_tv);
        postersShareLayout = findViewById(com.obdario.R.id.posters_share_layout);
        scrollView = findViewById(com.obdario.R.id.promote_sc_view);
        friendShareLayout = findViewById(com.obdario.R.id.friend_share_layout);
        friendShareTv = findViewById(com.obdario.R.id.friend_share_tv);
        linkShareText = findViewById(com.obdario.R.id.linkShareTv);

        findViewById(com.obdario.R.id.copy_tv).setOnClickListener(this);
        findViewById(com.obdario.R.id.activity_rule_tv).setOnClickListener(this);
        postersShareTv.setOnClickListener(this);
        findViewById(com.obdario.R.id.linkShareTv).setOnClickListener(this);
        friendShareTv.setOnClickListener(this);

        // The back icon is wired and shown only when this screen is not opened as the first page.
        if(firstPage != 0){
            backIconIv = findViewById(com.obdario.R.id.iv_live_back_icon);
            backIconIv.setOnClickListener(v -> {
                finish();
            });
            backIconIv.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        new PromotePresenterImpl(this);
        // Cached content is shown right away, before onResume triggers the network request, so the
        // screen is not empty while it loads.
        loadCache();
    }

    private void loadCache() {
        String cache = CacheManager.getInstance().getString("KEY_PROMOTE_CACHE");
        if (!TextUtils.isEmpty(cache)) {
            PromoteBean cacheBean = new JsonParser().fromJson(cache, PromoteBean.class);
            if (cacheBean != null) {
                // fromCache is true, so the same JSON is not written back and the rank tabs are
                // not built from cached data.
                showPromote(cacheBean, true);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Tencent SDK so QQ share results reach
        // ShareHelper2.qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.qqListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.obdario.R.id.copy_tv:
                // Copy and rules taps are ignored until some data, cached or fresh, has been
                // shown.
                if (promoteData != null) {
                    AppUtil.copyText(this, promoteData.getInvite_code());
                }
                break;
            case com.obdario.R.id.activity_rule_tv:
                if (promoteData != null) {
                    PromoteActivityRuleDialog dialog = new PromoteActivityRuleDialog(this);
                    dialog.setDesc(promoteData.getActivity_rules());
                    dialog.show();
                }
                break;
            case com.obdario.R.id.posters_share_tv:
                // Type 0 asks for the poster share; the dialog opens later through
                // showShareDialog(0).
                presenter.requestShare("extension", 0);
                break;
            case com.obdario.R.id.linkShareTv:
            // Both the link text and the friend share button request the link share, type 1.
            case com.obdario.R.id.friend_share_tv:
                presenter.requestShare("extension", 1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是back键盘
            // On the first page the back key is consumed and sends the user home instead of
            // finishing this activity.
            if(firstPage == 0){
                CommonTools.goHome(this);
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPresenter(PromoteContract.PromotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        // Code 999 shows the no-authority dialog, whose listener does nothing. Any other error
        // only shows its message as a toast.
        if (errorItem.getCode() == 999) {
            CommonUtil.showNoAuthorityDialog(this, new BaseDialog.OnDialogActionListener() {
                @Override
                public void onAction(int action) {
                }

                @Override
                public void onAction(int action, Object data) {

                }
            });
        } else {
            ToastUtils.show(errorItem.getMessage());
        }
    }

    @Override
    public void onPromoteInfo(PromoteBean promoteBean) {
        // A null response or one without data is dropped, so whatever is on screen, such as cached
        // content, stays.
        if (promoteBean != null && promoteBean.getData() != null) {
            showPromote(promoteBean, false);
        }
    }

    @Override
    public void showShareDialog(int type) {
        if (type == 0) {
            // 海报分享
            if (promoteData == null || promoteData.getPoster_share_conf() == null) {
                return;
            }
            // The poster dialog gets its QR code URL, invite code, share config, poster list and
            // share targets only when first created.
            if (posterDialog == null) {
                posterDialog = new PromoteShareDialog(this, promoteData.getPoster_share_conf().getPoster_qrcode_url(), promoteData.getPoster_share_conf().getPoster_invite_code());
                posterDialog.setShareCfg(promoteData.getShare_cfg());
                posterDialog.setPosters(promoteData.getPoster_share_conf().getPoster_list());
                posterDialog.showThirdShareList(promoteData.getShare_type_conf());
            }
            posterDialog.show();
        } else if (type == 1) {
            // 链接分享
            if (promoteData == null || promoteData.getShare_type_conf() == null || promoteData.getUrl_share_conf() == null)
                return;
            if (moreOperationDialog == null) {
                moreOperationDialog = new MoreOperationDialog(this);
                List<MoreOperationBean> dataList = new ArrayList<>();
                PromoteShareThirdBean thirdBean;
                MoreOperationBean bean;
                // Each configured target becomes one dialog entry in config order. Types qq,
                // qq_zone and wx map to their own entries, and any other type falls to the moments
                // entry. For example, types ["wx","x"] give 微信 then 朋友圈.
                for (int i = 0; i < promoteData.getShare_type_conf().size(); i++) {
                    thirdBean = promoteData.getShare_type_conf().get(i);
                    if (TextUtils.equals(thirdBean.getType(), "qq")) {
                        bean = new MoreOperationBean("QQ", com.obdario.R.drawable.xm_dynamic_share_qq, "qq");
                    } else if (TextUtils.equals(thirdBean.getType(), "qq_zone")) {
                        bean = new MoreOperationBean("QQ空间", com.obdario.R.drawable.xm_dynamic_share_qqzone, "qq_zone_share");
                    } else if (TextUtils.equals(thirdBean.getType(), "wx")) {
                        bean = new MoreOperationBean("微信", com.obdario.R.drawable.xm_dynamic_share_wechat, "wechat");
                    } else {
                        bean = new MoreOperationBean("朋友圈", com.obdario.R.drawable.xm_dynamic_share_pyq, "pyq_share");
                    }
                    // The server tag for the target is carried over to the entry.
                    bean.setTag(thirdBean.getTag());
                    dataList.add(bean);
                }
                moreOperationDialog.updateShareItems(dataList);
                moreOperationDialog.setOperationListener(new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Map resultParams) {
                        // The picked entry is read from resultParams under this key, and only a
                        // MoreOperationBean value leads to a share.
                        Object operation = resultParams.get("key_user_info_operation_type");
                        ShareEntity shareEntity = new ShareEntity();
                        // The share content is read from promoteData when an entry is picked, so
                        // it follows the latest refresh even though the entries were fixed at
                        // creation.
                        shareEntity.setTitle(promoteData.getUrl_share_conf().getTitle());
                        shareEntity.setUrl(promoteData.getUrl_share_conf().getUrl());
                        shareEntity.setAppid(promoteData.getUrl_share_conf().getAppid());
                        shareEntity.setImgurl(promoteData.getUrl_share_conf().getPic());
                        shareEntity.setBody(promoteData.getUrl_share_conf().getContent());
                        if (operation instanceof MoreOperationBean) {
                            MoreOperationBean bean = (MoreOperationBean) operation;
                            bean.setShareEntity(shareEntity);
                            new ShareOperation(KXQPromoteActivity.this).handleOperation(bean);
                        }
                    }
                });
            }

            moreOperationDialog.show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onEvent("tuiguang");
        // Posted so the scroll to the top runs after pending layout work, and the screen reopens
        // at its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        // The configured interval is in seconds, and 0 falls back to 10 seconds. For example, "30"
        // gives 30000 ms, so a resume within 30 s of the last request does not fetch again.
        long refreshTime = StringUtils.toLong(ApplicationBase.getAppConfig().getShare_refresh_time());
        if (refreshTime == 0) {
            refreshTime = 10 * 1000;
        } else {
            refreshTime = refreshTime * 1000;
        }
        if (lastRefreshTime == 0 || lastRefreshTime + refreshTime < System.currentTimeMillis()) {
            // The time is stamped before the request is made, so a request that fails still delays
            // the next one by a full interval.
            lastRefreshTime = System.currentTimeMillis();
            presenter.requestPromoteInfo();
        }
    }

    private void showPromote(PromoteBean promoteBean, boolean fromCache) {
        if (!fromCache) {
            // Only network data is cached; the next onCreate reads it back under the same key.
            CacheManager.getInstance().putCache("KEY_PROMOTE_CACHE", new JsonParser().toJson(promoteBean));
        }

        this.promoteData = promoteBean.getData();
        titleTv.setText(promoteBean.getData().getTitle());
        ImageLoader2.getInstance().load(this, promoteBean.getData().getSubtitle(), subtitleIv);
        descTv.setText(promoteBean.getData().getTitle_desc());
        inviteCodeTv.setText(promoteBean.getData().getInvite_code());
        // Old cards are removed first, so a refresh replaces them instead of adding more.
        rewardLayout.removeAllViews();
        if (promoteBean.getData().getDesc_list() != null) {
            for (int i = 0; i < promoteBean.getData().getDesc_list().size(); i++) {
                PromoteBean.DataBean.DescListBean bean = promoteBean.getData().getDesc_list().get(i);
                View itemView = View.inflate(this, com.obdario.R.layout.kxq_layout_invite_reward, null);
                ImageView iconImgv = itemView.findViewById(com.obdario.R.id.reward_iv);
                ImageLoader2.getInstance().load(this, bean.getImg(), iconImgv);
                TextView hintTextView = itemView.findViewById(com.obdario.R.id.reward_hint_tv);
                hintTextView.setText(bean.getTxt());
                TextView rewardTextView = itemView.findViewById(com.obdario.R.id.reward_tv);
                rewardTextView.setText(bean.getReward());
                // Zero width with weight 1 splits the row evenly. Every card but the first gets a
                // 6 dp left gap, so three cards share the width minus 12 dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                if (i > 0) {
                    lp.leftMargin = AppUtil.dp2px(this, 6);
                }
                rewardLayout.addView(itemView, lp);
            }
        }

        // Tabs are built only from network data. A screen filled from cache alone has no rank
        // pages until the first fetch succeeds.
        if (promoteBean.getData().getRanklist_tab() != null && !fromCache) {

            // tab
            viewPager.setOffscreenPageLimit(promoteBean.getData().getRanklist_tab().size());
            pagerAdapter = new RankTabAdapter(KXQPromoteActivity.this);
            pagerAdapter.setData(promoteBean.getData().getRanklist_tab());
            viewPager.setAdapter(pagerAdapter);

            tabLayout.setupWithViewPager(viewPager);
            List<CustomTabItem> tabItems = new ArrayList<>();
            int position = 0;

            // The selected tab is the last tab whose defaultX is "1". If none matches, the first
            // tab is selected.
            for (PromoteBean.DataBean.RankListTabBean bean : promoteBean.getData().getRanklist_tab()) {
                CustomTabItem itemBean = new CustomTabItem(bean.getTitle());
                tabItems.add(itemBean);

                // 默认选中的tab
                if (TextUtils.equals(bean.getDefaultX(), "1")) {
                    position = promoteBean.getData().getRanklist_tab().indexOf(bean);
                }
            }
            tabLayout.applyTabItems(tabItems);
            viewPager.setCurrentItem(position);
        }

        // A poster_button_hide of "1" hides the poster row and shows the friend share button.
        // Otherwise the poster row is shown. Only the visible button pulses.
        if (promoteBean.getData() != null && promoteBean.getData().getPoster_share_conf() != null && "1".equals(promoteBean.getData().getPoster_share_conf().getPoster_button_hide())) {
            friendShareLayout.setVisibility(View.VISIBLE);
            postersShareLayout.setVisibility(View.GONE);
            // The animation is started only when none is running, so repeated refreshes do not
            // restart the pulse. It scales 1.0 to 1.1 about the center for 400 ms, then reverses,
            // endlessly.
            if (friendShareTv.getAnimation() == null) {
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(400);
                animation.setRepeatMode(Animation.REVERSE);
                friendShareTv.startAnimation(animation);
            }
            // The button of the hidden mode stops pulsing when the mode switches.
            if (linkShareText.getAnimation() != null) {
                linkShareText.clearAnimation();
            }
        } else {
            friendShareLayout.setVisibility(View.GONE);
            postersShareLayout.setVisibility(View.VISIBLE);
            if (linkShareText.getAnimation() == null) {
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(400);
                animation.setRepeatMode(Animation.REVERSE);
                linkShareText.startAnimation(animation);
            }
            if (friendShareTv.getAnimation() != null) {
                friendShareTv.clearAnimation();
            }
        }

    }

    /**
     * Builds one fragment per rank tab, choosing the fragment class from the tab name.
     */
    private class RankTabAdapter extends BaseFragmentPagerAdapter<PromoteBean.DataBean.RankListTabBean> {

        public RankTabAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position, PromoteBean.DataBean.RankListTabBean data) {
            BaseLazyFragment fragment = null;
            // "invitation" and any unknown name give the ranking fragment; "income" and "my" give
            // their own fragments.
            if (TextUtils.equals(data.getName(), "invitation")) {
                fragment = new KXQInviteRakingFragment();
            } else if (TextUtils.equals(data.getName(), "income")) {
                fragment = new KXQInviteEarningsFragment();
            } else if (TextUtils.equals(data.getName(), "my")) {
                fragment = new KXQInviteMeFragment();
            }else {
                fragment = new KXQInviteRakingFragment();
            }
            // The ranking fragment receives the invitation rank list from promoteData as it is
            // when the fragment is created, if that list is present.
            if (fragment instanceof KXQInviteRakingFragment) {
                KXQInviteRakingFragment rankingFragment = (KXQInviteRakingFragment) fragment;
                if (promoteData != null && promoteData.getInvitation_ranklist() != null) {
                    rankingFragment.updateRakingList(promoteData.getInvitation_ranklist());
                }
            }
            return fragment;
        }

        @Override
        public CharSequence createTitle(int position, PromoteBean.DataBean.RankListTabBean data) {
            return data.getTitle();
        }
    }
}

/*
 * Family home screen: a title bar with search and create-family actions, an ad banner, a member
 * header and a tabbed pager of family lists. onCreate builds the views and then initData. initData
 * first draws the cached list and ad data, then starts FamilyListTask and asks the presenter for
 * ads. Results come back through doAfterAscTask, which calls update, and onAdFamilyLoaded, which
 * caches the ads and calls showAdBanner. Both paths end in refreshSpaceVisibility, which sets the
 * spacers from the header and banner visibility. An event bus message can switch the pager to the
 * tab whose type matches a tag.
 */
package com.obdario.family.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.R;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.View.FamilyListHeadView;
import com.obdario.family.asynctask.FamilyListTask;
import com.obdario.family.common.AdInfoImageLoader;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.fragment.FamilyFragment;
import com.obdario.familyhome.presenter.FamilyPresenterImpl;
import com.obdario.familyhome.presenter.contract.FamilyPresenter;
import com.obdario.familyhome.presenter.contract.FamilyView;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.callback.AsyncTaskCallback;
import com.rensavio.android.data.db.chat.CacheManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家族页
 */
@EventMarker
public class FamilyActivity extends BaseFamilyActiivty implements AsyncTaskCallback, FamilyView, OnBannerListener {

    private CommonTitleView titleView;
    public FamilyListHeadView memberHeadView;
    private RensaVioTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Stays null until setPresenter assigns it, so every use is null-checked.
     */
    FamilyPresenter presenter;
    private LinearLayout titleActionsLayout;
    private ImageView createFamilyButton;
    private Banner banner;
    private CardView bannerCard;
    private View spaceTop;
    private View spaceBottom;
    private AdFamilyBean adData;
    /**
     * Backs the pager adapter and the onPageSelected and event lookups. Its order matches the tab
     * item order that update builds.
     */
    private ArrayList<FamilyListFrameLayout> familyPages = new ArrayList<>();
    private JsonParser jsonParser = new JsonParser();

    /**
     * Hidden header means both spacers are gone. Visible header means the bottom spacer shows, and
     * the top spacer shows only while the banner card is visible. The method returns silently if
     * the views are not found.
     */
    private void refreshSpaceVisibility() {
        if (null == memberHeadView || null == spaceTop || null == spaceBottom)
            return;

        if (memberHeadView.getVisibility() != View.VISIBLE) {
            spaceBottom.setVisibility(View.GONE);
            spaceTop.setVisibility(View.GONE);
            return;
        }

        if (bannerCard.getVisibility() != View.VISIBLE) {
            spaceTop.setVisibility(View.GONE);
        } else {
            spaceTop.setVisibility(View.VISIBLE);
        }
        spaceBottom.setVisibility(View.VISIBLE);
    }
    /**
     * Reads the JSON that onAdFamilyLoaded stored. If it is empty or does not parse, the banner
     * keeps its layout state.
     */
    private void loadAdCache() {
        String lastJsonString = PreferenceHelper.getInstance().getString2("KEY_AD_FAMILY_CACHE");
        if (!TextUtils.isEmpty(lastJsonString)) {
            AdFamilyBean cacheData = jsonParser.fromJson(lastJsonString, AdFamilyBean.class);
            if (null != cacheData) {
                showAdBanner(cacheData);
            }
        }
    }
    private void loadFamilyListCache() {
        // The cache key is scoped to the current user. The data is passed with offlineData true,
        // so no page fetches from the network for it. Malformed JSON is ignored and the screen
        // waits for the live task.
        String familyListJson = CacheManager.forUser(ApplicationBase.getUserInfo().getUserid()).getString("KEY_FAMILYLIST_TAB_CACHE_family");
        if (!TextUtils.isEmpty(familyListJson)) {
            try {
                FamilyListBean cacheData = new Gson().fromJson(familyListJson, FamilyListBean.class);
                update(cacheData, true);
            } catch (JsonSyntaxException ignored) {
            }
        }
    }

    /**
     * Sets the status bar color and adds a FamilyFragment into fl_container.
     * commitAllowingStateLoss lets the transaction run even after the activity state has been
     * saved.
     */
    private void showFamilyFragment() {
        StatusBarUtil.setColor(this, R.color.statusbar_bg, true);
        FamilyFragment fragment = new FamilyFragment();
        getSupportFragmentManager().beginTransaction().add(com.xinmei.android.R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    private void showAdBanner(AdFamilyBean cacheData) {
        // Stored so that OnBannerClick indexes the same ad list the banner shows. The card is
        // visible only when ad_info is non-empty; a null bean hides it.
        adData = cacheData;
        if (null != adData && adData.getData() != null && CollectionUtils.isNotEmpty(adData.getData().getAd_info())) {
            bannerCard.setVisibility(View.VISIBLE);
            banner.setImages(adData.getData().getAd_info());
            banner.start();
        } else {
            bannerCard.setVisibility(View.GONE);
        }

        refreshSpaceVisibility();
    }

    private void initData() {
        // The caches are drawn first so content appears before the network answers. The live list
        // then arrives in doAfterAscTask.
        loadFamilyListCache();
        loadAdCache();
        new FamilyListTask("0", "20", "title", "family", this).executeTask();
        if (null != presenter) {
            presenter.requestAdFamily();
        }
    }

    private void initTitle() {
        titleView = findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("家族");

        //返回
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The search button comes first, then the create button with a 12dp left margin. The group
        // is aligned to the right of the title bar with a 10dp margin. update later removes or
        // re-appends the create button.
        titleActionsLayout = new LinearLayout(this);
        titleActionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleActionsLayout.setGravity(Gravity.CENTER_VERTICAL);

        ImageView searchButton = new ImageView(this);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyActivity.this, FamilySearchActivity.class);
                startActivity(intent);
            }
        });
        searchButton.setImageResource(R.drawable.kxq_shouye_shuosuo);
        titleActionsLayout.addView(searchButton);

        createFamilyButton = new ImageView(this);
        createFamilyButton.setImageResource(R.drawable.icon_create_family_iv);
        createFamilyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the presenter at click time; the answer comes back in onCheckCreateFamily.
                FamilyPresenter presenter = FamilyActivity.this.presenter;
                if (null != presenter) {
                    presenter.checkCreateFamily();
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dp2px(ApplicationBase.appContext, 12);
        createFamilyButton.setLayoutParams(layoutParams);
        titleActionsLayout.addView(createFamilyButton);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DensityUtil.dp2px(ApplicationBase.appContext, 10);

        titleActionsLayout.setLayoutParams(params);

        titleView.getRel_commontitleView().addView(titleActionsLayout);
    }

    private void initView() {
        initTitle();

        bannerCard = findViewById(R.id.cardView_banner);
        banner     = findViewById(R.id.banner);
        spaceTop   = findViewById(R.id.view_space0);
        spaceBottom= findViewById(R.id.view_space);
        banner.setImageLoader(new AdInfoImageLoader()).setOnBannerListener(this);
        memberHeadView = findViewById(R.id.familyListHeadView);

        tabLayout = findViewById(com.rensavio.im.R.id.tabLayout);
        viewPager = findViewById(com.xinmei.android.R.id.viewpager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Requests a page's list when its offset is still 0. update fetches the first page
                // eagerly, so this covers the other pages as they are first shown.
                if (familyPages.get(position).getOffset() == 0) {
                    familyPages.get(position).getFamilyList();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        // Bounds-checks the position against the stored ad list. For example, with 3 ads a
        // position of 3 is ignored. The link opens only when the URL is non-empty.
        if (null != adData && null != adData.getData() && CollectionUtils.isNotEmpty(adData.getData().getAd_info())
                && position >= 0 && adData.getData().getAd_info().size() > position){
            AdInfo mAdInfo = adData.getData().getAd_info().get(position);
            if (null != mAdInfo && !StringUtils.isEmpty(mAdInfo.getUrl())) {
                LinkOpener.open(mAdInfo.getUrl(), this);
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Only a FamilyListBean with errno 0 is applied. Anything else leaves the cached display
        // in place.
        if (bean instanceof FamilyListBean && bean.getErrno() == 0) {
            FamilyListBean info = (FamilyListBean) bean;
            update(info, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_new);
        // The presenter field is filled only through setPresenter.
        new FamilyPresenterImpl(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Detaches the presenter and stops banner autoplay so neither keeps running after the
            // screen is gone.
            presenter.detach();
        }
        banner.stopAutoPlay();
    }

    @Override
    public void onBannerPageSelected(View view, PagerAdapter adapter, int position) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // Handles only EVENT_CODE_00117, whose data is a String tag. It selects the first page
        // whose type equals the tag. For example, with types [a, b] and tag "b", it selects item
        // 1. A blank tag, no pages or no match changes nothing.
        switch (eventMessage.getCode()) {
            case "EVENT_CODE_00117":
                String tag = (String) eventMessage.getData();
                if (StringUtils.isBlank(tag)) {
                    break;
                }
                if (CollectionUtils.isEmpty(familyPages)) {
                    break;
                }
                if (viewPager == null) {
                    return;
                }
                for (int i = 0; i < familyPages.size(); i++) {
                    if (tag.equals(familyPages.get(i).getType())) {
                        if (viewPager.getAdapter() != null) {
                            if (viewPager.getAdapter().getCount() > 0) {
                                viewPager.setCurrentItem(i);
                            }
                        }
                        break;
                    }
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. Denial opens the permissions screen through ARouter
        // with request code 9911. A grant posts EVENT_CODE_00116 with the current coarse-location
        // grant state.
        if (requestCode == 9922 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION).withInt("KEY_PERMISSION_KEY", 1).navigation(this, 9911);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_00116", PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)));
            }

        }
    }

    /**
     * Rebuilds every tab page from scratch. A title with an empty name gets no page, and a null
     * info or an empty title list leaves the current pages as they are.
     */
    public void update(FamilyListBean info, boolean offlineData) {
        if (info != null) {
            if (ListUtils.isNotEmpty(info.getTitle())) {
                familyPages.clear();
                for (int i = 0; i < info.getTitle().size(); i++) {
                    FamilyListBean.TitleBean bean = info.getTitle().get(i);
                    // Pages and tab items are filtered by the same rule, so tab index i always
                    // maps to familyPages index i.
                    if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                        FamilyListFrameLayout familyListFrameLayout = new FamilyListFrameLayout(this);
                        familyListFrameLayout.setPosition("family");
                        familyListFrameLayout.setType(bean.getName());
                        // Each page loads its own cached list straight away.
                        familyListFrameLayout.getFamilyListCache();
                        // i counts titles, not pages, so only a valid first title triggers an
                        // eager fetch, and only for live data. If title 0 has an empty name, no
                        // page is fetched here.
                        if (i == 0 && !offlineData) {
                            familyListFrameLayout.getFamilyList();
                        }
                        familyPages.add(familyListFrameLayout);
                    }
                }

                // A new adapter is built on every update. instantiateItem adds the stored page
                // view itself rather than creating one, and destroyItem only detaches it.
                PagerAdapter mAdPagerAdapter = new PagerAdapter() {

                    @Override
                    public int getCount() {
                        return familyPages.size();
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                        return view == o;
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        container.addView(familyPages.get(position));
                        return familyPages.get(position);
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        container.removeView((View) object);
                    }

                };

                viewPager.setAdapter(mAdPagerAdapter);
                tabLayout.setupWithViewPager(viewPager);

                // Titles are set after setupWithViewPager, in the same filtered order as the
                // pages.
                List<CustomTabItem> mTabItems = new ArrayList<>();
                for (FamilyListBean.TitleBean bean : info.getTitle()) {
                    if (bean != null && !TextUtils.isEmpty(bean.getName())) {
                        mTabItems.add(new CustomTabItem(bean.getTitle()));
                    }
                }
                tabLayout.setTabItems(mTabItems);
            }

            FamilyInfoMembers members = new FamilyInfoMembers();
            members.setMember_list(info.getMember_list());
            members.setMyfamily(info.getMyfamily());
            // The header shows only with a non-null family and a non-empty member list, and then
            // the create button is removed. Otherwise the header is gone and the button is
            // appended again. Removing it first avoids adding a view that already has a parent.
            if (members.getMyfamily() != null && members.getMember_list() != null && members.getMember_list().size() > 0) {
                memberHeadView.setVisibility(View.VISIBLE);
                memberHeadView.setData(members);
                if (titleActionsLayout != null && createFamilyButton != null) {
                    titleActionsLayout.removeView(createFamilyButton);
                }
            } else {
                memberHeadView.setVisibility(View.GONE);
                if (titleActionsLayout != null && createFamilyButton != null) {
                    titleActionsLayout.removeView(createFamilyButton);
                    titleActionsLayout.addView(createFamilyButton);
                }
            }
            refreshSpaceVisibility();
        }
    }

    @Override
    public void setPresenter(FamilyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckCreateFamily(FamilyCheckbean bean) {
        // With popo_info present, a recommendation dialog opens over the top activity. Without it,
        // FamilyCreateActivity starts.
        if (bean.getPopo_info() != null) {
            CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(ActivityStackManager.getInstance().getTopActivityRef().get());
            dialog.setAutoDismiss(true);
            dialog.setPopoInfo(bean.getPopo_info());
            dialog.show();
        } else {
            Intent intent = new Intent(this, FamilyCreateActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        // Only Integer tags are handled. A tag other than 1 goes to handleErrorAction. Tag 1 with
        // a message shows a toast for code 404 and an alert screen for any other code.
        if (errorItem.getTag() != null && errorItem.getTag() instanceof Integer) {
            if ((Integer) errorItem.getTag() != 1) {
                handleErrorAction(errorItem);
            } else if (!StringUtils.isEmpty(errorItem.getMessage())) {
                if (errorItem.getCode() == 404) {
                    ToastUtils.show(errorItem.getMessage());
                } else {
                    Intent intent = new Intent(this, AlertDialogActivity.class);
                    intent.putExtra("title", "温馨提示");
                    intent.putExtra("content", errorItem.getMessage());
                    intent.putExtra("ok_text", "我知道了");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onAdFamilyLoaded(AdFamilyBean bean) {
        // The JSON is stored, with null turned into an empty string, so the next loadAdCache can
        // show these ads before the request returns.
        String lastJsonString = jsonParser.toJson(bean);
        PreferenceHelper.getInstance().putString("KEY_AD_FAMILY_CACHE", StringUtils.nullToEmpty(lastJsonString));
        showAdBanner(bean);
    }

}

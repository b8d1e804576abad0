/*
 * Shows one ranking list for a room and ranking type: the first entry of the first page fills a
 * highlighted header (a couple view when the type is "love", a single-user profile otherwise) and
 * the remaining entries go into a RecyclerView. The presenter field is set only through
 * setPresenter, and onViewCreated already calls it, so setPresenter must have run before the view
 * is created. Each request passes roomId, type, pageOffset and pageSize. Pull-to-refresh resets
 * pageOffset to 0, load-more reuses it, and onRankListLoaded advances it by one page after each
 * non-empty result. Header and row clicks open a user-detail route by user id, and invisible users
 * can only be opened by themselves.
 */
package com.obdario.ranking.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.rank.presenter.contract.RankPresenter;
import com.obdario.rank.presenter.contract.RankView;
import com.obdario.rank.presenter.RankPresenterImpl;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.ranking.adapter.RankRoomAdapter;
import com.obdario.ranking.entity.RankingUserEntity;
import com.obdario.user.model.UserInfo;
import com.obdario.app.constants.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单基类 Fragment
 */
public class BaseRankFragment extends BaseCommonFragment implements RankView {

    /* 视图 列表、下滑 */
    private RecyclerView recyclerView;
    /**
     * Handles both refresh and load-more; load-more is switched on or off after every result
     * depending on whether that page had rows.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView.OnScrollListener scrollListener;

    private LinearLayout nameLoveLayout;
    private LinearLayout infoLayout;
    private RelativeLayout topOneLayout;
    private RelativeLayout topLoveLayout;

    private TextView firstNameText;
    private TextView secondNameText;
    private ImageView rightImage;
    private ImageView leftImage;
    // 显示真人或神秘人的标识
    private ImageView headMaskImage;
    private ImageView headImage;
    private TextView nameText;
    private TextView ageText;
    private TextView offerText;
    private RelativeLayout sexLayout;
    private ImageView tuhaoImage;
    private TextView nobleText;
    private ImageView jifenImage;
    private View statusBarView;
    private LinearLayout noDataLayout;// 没有数据的图标
    private LinearLayout headerLayout;// 头布局
    private LinearLayout iconLayout;

    private RankPresenter presenter;
    private RankRoomAdapter rankAdapter;
    /**
     * Backing list handed to rankAdapter; it is changed in place (cleared or appended) and then
     * redrawn with notifyDataSetChanged.
     */
    private List<RankingUserEntity> rankingUsers = new ArrayList<>();
    /**
     * Header entry, the first item of the latest first page; the async avatar callbacks also
     * compare against it to drop results for a header that has since been replaced.
     */
    private RankingUserEntity currentUser;

    /**
     * Both values come from the arguments and are passed unchanged to every list request; type
     * also picks the header layout.
     */
    private String roomId;
    private LinearLayoutManager layoutManager;
    /* 榜单类型 */
    private String type;

    /* 分页 */
    private int pageOffset = 0;
    private int pageSize = 20;

    /**
     * Resolve level strings into badge image URLs for the header.
     */
    private WealthGrade wealthGrade = new WealthGrade();
    private CharmGrade charmGrade = new CharmGrade();


    public static final float SCROLL_THRESHOLD = 50f;

    //出现滑动时，滑动的offset
    private int getScrollDistance() {
        // Estimates the scrolled distance by assuming every row has the height of the first
        // visible one, e.g. position 3, height 100, top -40 gives 3*100 - (-40) = 340; it needs at
        // least one laid-out row.
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = layoutManager.findViewByPosition(firstVisiblePos);
        int itemHeight = firstVisibleItem.getHeight();
        return firstVisiblePos * itemHeight - firstVisibleItem.getTop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments roomId and type stay null and are sent as null.
        if (getArguments() != null) {
            roomId = getArguments().getString("KEY_ROOM_ID");
            type = getArguments().getString("KEY_TYPE");
        }
        // The presenter is given this view; the field itself is assigned in setPresenter.
        new RankPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so the views are found and listeners set only once; on later
        // calls the cached root is detached from its old parent, because a View can have only one
        // parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.ms_fragment_base_rank, container, false);
            recyclerView = (RecyclerView) mRootView.findViewById(com.rensavio.im.R.id.recyclerView);
            noDataLayout = (LinearLayout) mRootView.findViewById(R.id.layout_list_nodata);
            headerLayout = (LinearLayout) mRootView.findViewById(R.id.layout_list_header);
            refreshLayout = (SmartRefreshLayout) mRootView.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
            statusBarView = (View) mRootView.findViewById(com.xinmei.android.R.id.statusBarTintView);

            nameLoveLayout = (LinearLayout) mRootView.findViewById(R.id.layoutNameLove);
            infoLayout = (LinearLayout) mRootView.findViewById(R.id.layoutInfo);

            topOneLayout = (RelativeLayout) mRootView.findViewById(R.id.layoutTopOne);
            topLoveLayout = (RelativeLayout) mRootView.findViewById(R.id.layoutTopLove);

            firstNameText = (TextView) mRootView.findViewById(R.id.tv_user_name_first);
            secondNameText = (TextView) mRootView.findViewById(R.id.tv_user_name_second);
            rightImage = (ImageView) mRootView.findViewById(R.id.imageRight);
            leftImage = (ImageView) mRootView.findViewById(R.id.imageLeft);
            headMaskImage = (ImageView) mRootView.findViewById(R.id.img_head_mask);
            iconLayout = (LinearLayout) mRootView.findViewById(R.id.ll_icon);

            headImage = (ImageView) mRootView.findViewById(R.id.img_head);
            nameText = (TextView) mRootView.findViewById(com.xinmei.android.R.id.tv_user_name);
            sexLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_user_sex);
            ageText = (TextView) mRootView.findViewById(com.xinmei.android.R.id.tv_user_age);
            offerText = (TextView) mRootView.findViewById(R.id.tv_offer_value);

            jifenImage = (ImageView) mRootView.findViewById(R.id.img_jifen);
            nobleText = (TextView) mRootView.findViewById(R.id.img_noble);
            tuhaoImage = (ImageView) mRootView.findViewById(R.id.img_tuhao);
            // The status bar spacer grows by the status bar height so the header starts below it;
            // this runs once because it sits in the first-inflate branch.
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height += DensityUtil.getStatusBarHeight();
            statusBarView.setLayoutParams(layoutParams);

            // The adapter is reused if it already exists, and it always wraps rankingUsers.
            if (rankAdapter == null) {
                rankAdapter = new RankRoomAdapter(rankingUsers);
            }
            recyclerView.setAdapter(rankAdapter);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            // Avatar clicks inside a couple row open the sender (left) or receiver (right) detail
            // page.
            rankAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                    RankingUserEntity user = (RankingUserEntity)  adapter.getData().get(i);
                    if (view.getId() == R.id.imageLeft) {
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", user.getFrom_userid()).navigation();
                    } else if (view.getId() == R.id.imageRight) {
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", user.getTo_userid()).navigation();
                    }
                }
            });

            rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    RankingUserEntity user = (RankingUserEntity)  adapter.getData().get(i);
                    // Rows with item type 1 (every type other than "tuhao" and "charm", see
                    // onRankListLoaded) do not open details.
                    if (user.getItemType() == 1) {
                        return;
                    }
                    // 隐身用户只有本人可以查看详情
                    if ("1".equals(user.getRanking_invisible())) {
                        if (!ApplicationBase.isCurrentUser(user.getUserid())) {
                            return;
                        }
                    }
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", user.getUserid()).navigation();
                }
            });

            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header avatar follows the same rule as rows: nothing before data
                    // arrives, and an invisible user only opens for themselves.
                    if (currentUser == null) {
                        return;
                    }
                    if ("1".equals(currentUser.getRanking_invisible())) {
                        if (!ApplicationBase.isCurrentUser(currentUser.getUserid())) {
                            return;
                        }
                    }
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", currentUser.getUserid()).navigation();
                }
            });
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentUser == null) {
                        return;
                    }
                    // The couple header's right image opens the receiver, the left one below opens
                    // the sender; no invisibility check is made here.
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", currentUser.getTo_userid()).navigation();
                }
            });
            leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentUser == null) {
                        return;
                    }
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/UserInfoDetailActivity").withString("userid", currentUser.getFrom_userid()).navigation();
                }
            });

            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // Refresh starts again from offset 0; onRankListLoaded then clears the list
                    // because the offset is 0.
                    pageOffset = 0;
                    presenter.loadRankList(roomId, type, pageOffset, pageSize);
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // Load-more sends the offset already advanced by the last non-empty page.
                    presenter.loadRankList(roomId, type, pageOffset, pageSize);
                }
            });
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the first page only while pageOffset is still 0, so a recreated view over the
        // cached root keeps the loaded rows instead of reloading them.
        if (pageOffset == 0) {
            presenter.loadRankList(roomId, type, pageOffset, pageSize);
        }

        // "love" shows the two-name couple header; every other type shows the single-user header.
        if ("love".equals(type)) {
            nameLoveLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            topLoveLayout.setVisibility(View.VISIBLE);
            topOneLayout.setVisibility(View.GONE);
        } else {
            nameLoveLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            topLoveLayout.setVisibility(View.GONE);
            topOneLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(ErrorItem errorItem) {
        // Both indicators are finished because either refresh or load-more may have started the
        // request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        handleErrorAction(errorItem);
    }

    /** A ranking request failed: its message is shown. */
    protected void handleErrorAction(ErrorItem errorItem) {
        if (errorItem != null && !TextUtils.isEmpty(errorItem.getMessage())) {
            com.rensavio.android.sdk.utils.toast.ToastUtils.show(errorItem.getMessage());
        }
    }

    @Override
    public void onRankListLoaded(String type, List<RankingUserEntity> rankingList) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only a non-empty first page replaces the header and clears old rows; the header entry is
        // then removed from the caller's list so it is not repeated as a row. Example: a first
        // page of 20 gives 1 header and 19 rows, and pageOffset becomes 20.
        if (pageOffset == 0 && CollectionUtils.isNotEmpty(rankingList)) {
            rankingUsers.clear();
            currentUser = rankingList.get(0);
            if ("love".equals(type)) {
                RankingUserEntity loveUser = rankingList.get(0);
                firstNameText.setText(loveUser.getFrom_nickname());
                secondNameText.setText(loveUser.getTo_nickname());

                ImageLoader2.getInstance().displayImage(mContext, loveUser.getFrom_avatar(), leftImage, R.drawable.common_def_image_header_circle);
                ImageLoader2.getInstance().displayImage(mContext, loveUser.getTo_avatar(), rightImage, R.drawable.common_def_image_header_circle);
                offerText.setText(loveUser.getDesc());
            } else {
                bindUserInfo(rankingList.get(0));
            }
            rankingList.remove(0);
        }

        if (CollectionUtils.isNotEmpty(rankingList)) {
            for (RankingUserEntity user : rankingList) {
                // Item type 0 for "tuhao" and "charm", 1 for all others; rows of type 1 ignore
                // clicks.
                if ("tuhao".equals(type) || "charm".equals(type)) {
                    user.setItemType(0);
                } else {
                    user.setItemType(1);
                }
            }
            // The offset moves by the requested page size, not by the number of rows received.
            pageOffset += pageSize;
            rankingUsers.addAll(rankingList);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        // The empty state is shown only when there are no rows and no header user at all.
        if (!CollectionUtils.isNotEmpty(rankingUsers) && currentUser == null) {
            noDataLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        }

        // One full redraw covers both the cleared and the appended rows.
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * 设置用户信息
     *
     * @param user
     */
    private void bindUserInfo(final RankingUserEntity user) {
        nameText.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
        nameText.setTextColor(Color.WHITE);
        // An empty gender or age clears the previous user's icon or text.
        if (!com.obdario.common.util.StringUtils.isEmpty(user.getGender())) {
            sexLayout.setBackgroundResource(UserInfo.MAN.equals(user.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small);
        } else {
            sexLayout.setBackgroundResource(0);
        }
        if (!com.obdario.common.util.StringUtils.isEmpty(user.getAge())) {
            ageText.setText(user.getAge());
        } else {
            ageText.setText("");
        }

        // The noble level text is filled entirely by CommonUtil.
        CommonUtil.setNobleLevel(mContext, nobleText, user.getNobility_level());

        // 魅力等级
        if (StringUtils.isNotEmpty(user.getCharm_level())) {
            // The charm badge is shown only when both the level and the URL resolved from level
            // and gender are non-empty.
            jifenImage.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(charmGrade.getCharmUrl(user.getCharm_level(), user.getGender()))) {
                ImageLoader2.getInstance().displayImage(mContext, charmGrade.getCharmUrl(user.getCharm_level(), user.getGender()), jifenImage);
            } else {
                jifenImage.setVisibility(View.GONE);
            }
        } else {
            jifenImage.setVisibility(View.GONE);
        }

        // 财富等级
        if (com.obdario.common.util.StringUtils.isEmpty(user.getTuhao_level()) || "0".equals(user.getTuhao_level())) {
            tuhaoImage.setImageBitmap(null);
            tuhaoImage.setVisibility(View.GONE);
        } else if (com.obdario.common.util.StringUtils.isNotEmpty(wealthGrade.getWealthUrl(user.getTuhao_level()))) {
            tuhaoImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(user.getTuhao_level()), tuhaoImage, ImageOptions2.DEFAULT_OPTIONS);
        } else {
            tuhaoImage.setVisibility(View.GONE);
        }

        if (com.obdario.common.util.StringUtils.isNotEmpty(user.getDesc())) {
            offerText.setText(user.getDesc());
        } else {
            offerText.setText("");
        }

        // Invisible user: the owner sees the stealth mask with the real avatar and name; anyone
        // else sees the mystery mask, a blurred avatar, a fixed label in a purple colour and no
        // icon row.
        if ("1".equals(user.getRanking_invisible())) {
            if (ApplicationBase.isCurrentUser(user.getUserid())) {
                headMaskImage.setVisibility(View.VISIBLE);
                headMaskImage.setImageResource(R.drawable.stealth_icon);
                ImageLoader2.getInstance().displayImage(mContext, user.getAvatar(), headImage, R.drawable.common_def_image_header_circle);
                nameText.setText(user.getNickname());
                nameText.setTextColor(Color.WHITE);
            } else {
                headMaskImage.setVisibility(View.VISIBLE);
                headMaskImage.setImageResource(R.drawable.noble_mysterious_icon);
                // The avatar is loaded as a raw bitmap so it can be compressed and blurred before
                // display.
                ImageLoader2.getInstance().loadImage(user.getAvatar(), new ImageLoadingListener2<Bitmap>() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        // Skipped when a refresh has replaced the header user while the image was
                        // loading.
                        if (currentUser != user) {
                            return;
                        }
                        headImage.setImageResource(R.drawable.common_def_image_header_circle);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                        if (currentUser != user) {
                            return;
                        }
                        // Compressed with 70, then blurred; if compression returns null the header
                        // keeps its previous image.
                        Bitmap currentBitmap = BitmapUtil.compressBitmap(ApplicationBase.appContext, loadedImage, 70);
                        if (null != currentBitmap) {
                            Bitmap blurBitmap = BitmapUtil.blurBitmap(currentBitmap);
                            headImage.setImageBitmap(blurBitmap);
                        }
                    }
                });
                iconLayout.setVisibility(View.GONE);
                nameText.setText("神秘人");
                nameText.setTextColor(Color.parseColor("#b785ea"));
            }
        } else {
            // Visible user: no mask, icons shown, plain avatar with the default circle
            // placeholder.
            headMaskImage.setVisibility(View.GONE);
            iconLayout.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(mContext, user.getAvatar(), headImage, R.drawable.common_def_image_header_circle);
        }
    }


    @Override
    public void setPresenter(RankPresenter presenter) {
        // Must run before onViewCreated, which uses the presenter for the first request.
        this.presenter = presenter;
    }
}

/*
 * Renders one Discover sub-card inside this FrameLayout: an avatar with a red dot, a description
 * line, a family badge and a row of ranking avatars, all inflated from discover_sub_view. The
 * constructor inflates the layout and caches the child views, and every setter relies on those
 * cached references. Callers switch sections on through the setters, and hideContent switches them
 * off again. bindData chooses between the logged-in user's family badge and the model's subtext.
 */
package com.obdario.discover.view.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.app.constants.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pkmmte.view.CircularImageView;

import java.util.List;

public class DiscoverSubView extends FrameLayout {

    /**
     * Kept for building the avatar views added in setRankList and for reading their border colour.
     */
    private Context context;

    private FrameLayout avatarContainer;
    private CircularImageView avatarImage;
    private ImageView redDotImage;
    private TextView descText;
    private RelativeLayout familyLayout;
    // 家族
    private TextView familyNameText;
    private ImageView familyGradeImage;
    // 排行榜
    private LinearLayout rankListLayout;

    /**
     * Must run after inflation, since every later method reads these cached children without null
     * checks.
     */
    private void initViews() {
        avatarContainer = findViewById(R.id.fl_avatar);
        avatarImage = findViewById(R.id.civ_avatar);
        redDotImage = findViewById(R.id.iv_red_dot);
        descText = findViewById(com.rensavio.im.R.id.tv_desc);
        familyLayout = findViewById(R.id.rel_family);
        familyNameText = findViewById(R.id.tv_family_name);
        familyGradeImage = findViewById(R.id.iv_family_grade_small);
        rankListLayout = findViewById(R.id.ll_ranklist);
    }

    /**
     * The setters only switch sections to VISIBLE (apart from the red dot), so this is the one
     * place in the view that hides them.
     */
    public void hideContent() {
        avatarContainer.setVisibility(GONE);
        descText.setVisibility(GONE);
        familyLayout.setVisibility(GONE);
        rankListLayout.setVisibility(GONE);
    }

    /**
     * A null bean leaves the avatar section exactly as it was, including its visibility.
     */
    public void setFl_avatarData(ConcernedDPInfoBean bean) {
        if(null != bean) {
            avatarContainer.setVisibility(VISIBLE);
            //加载头像
            ImageLoader.getInstance().displayImage(bean.getAvatar(), avatarImage, ImageOptions2.AVATAR_OPTIONS);
            //是否显示更新
            if (bean.isShowRedDot()) {
                redDotImage.setVisibility(VISIBLE);
            } else {
                redDotImage.setVisibility(GONE);
            }
        }
    }

    /**
     * Rebuilds the avatar row from scratch on each call; a null or empty list clears the children
     * but leaves the row's visibility as it was.
     */
    public void setRankList(List<RanklistTop3Bean.RankDataBean.RankUserInfoBean> list) {
        rankListLayout.removeAllViews();
        if (null == list || list.size() <= 0) {
            return;
        }
        rankListLayout.setVisibility(VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            // Walks the list backwards: for three entries, i = 0, 1, 2 reads indices 2, 1, 0, so
            // the last entry is added first.
            int size = list.size() - 1 - i;
            if(size < 0) {
                return;
            }
            RanklistTop3Bean.RankDataBean.RankUserInfoBean info = list.get(size);
            // An entry with both a user id and a follower id gets two avatars, its own and the
            // follower's; one with only a user id gets one avatar; one without a user id adds
            // nothing.
            if(!TextUtils.isEmpty(info.getUserid()) && !TextUtils.isEmpty(info.getFrom_userid())) {
                CircularImageView previous = new CircularImageView(context);
                previous.setHasBorder(true);
                previous.setBWidth(DensityUtil.dip2px(ApplicationBase.appContext, 1.5f));
                previous.setBColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams previousParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(ApplicationBase.appContext, 33.0f), DensityUtil.dip2px(ApplicationBase.appContext, 33.0f));
                // The first avatar added (i == 0) has no right margin, and later ones keep a 10dp
                // gap to their right.
                previousParams.rightMargin = i == 0 ? 0 : DensityUtil.dip2px(ApplicationBase.appContext, 10f);
                previous.setLayoutParams(previousParams);
                ImageLoader.getInstance().displayImage(info.getAvatar(), previous, ImageOptions2.AVATAR_OPTIONS);

                CircularImageView from = new CircularImageView(context);
                from.setHasBorder(true);
                from.setBWidth(DensityUtil.dip2px(ApplicationBase.appContext, 1.5f));
                from.setBColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams fromParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(ApplicationBase.appContext, 33.0f), DensityUtil.dip2px(ApplicationBase.appContext, 33.0f));
                // The negative right margin pulls the next added view 10dp over this one, so the
                // follower avatar overlaps whatever follows it.
                fromParams.rightMargin = DensityUtil.dip2px(ApplicationBase.appContext, -10f);//跟随人头像
                from.setLayoutParams(fromParams);
                ImageLoader.getInstance().displayImage(info.getFrom_avatar(), from, ImageOptions2.AVATAR_OPTIONS);
                // The own avatar is added before the follower avatar, so each pair appears in that
                // order.
                rankListLayout.addView(previous);
                rankListLayout.addView(from);
            } else if(!TextUtils.isEmpty(info.getUserid())){
                CircularImageView previous = new CircularImageView(context);
                previous.setHasBorder(true);
                previous.setBWidth(DensityUtil.dip2px(ApplicationBase.appContext, 1.5f));
                previous.setBColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams previousParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(ApplicationBase.appContext, 33.0f), DensityUtil.dip2px(ApplicationBase.appContext, 33.0f));
                previous.setLayoutParams(previousParams);
                // Later single avatars get a -10dp right margin here, overlapping the next view,
                // unlike the +10dp used for pairs. The params object was already passed to
                // setLayoutParams, so the margin written to it afterwards is what the view lays
                // out with.
                previousParams.rightMargin = i == 0 ? 0 : DensityUtil.dip2px(ApplicationBase.appContext, -10f);
                ImageLoader.getInstance().displayImage(info.getAvatar(), previous, ImageOptions2.AVATAR_OPTIONS);
                rankListLayout.addView(previous);
            }
        }
    }

    /**
     * The content is parsed as HTML, so tags in it render as styling instead of showing literally.
     */
    public void setTv_desc(String content) {
        descText.setVisibility(VISIBLE);
        descText.setText(Html.fromHtml(content));
    }

    public DiscoverSubView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverSubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverSubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as the parent, so the layout's children become children of this
        // FrameLayout and findViewById in initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.discover_sub_view, this);
        this.context = context;
        initViews();
    }

    /**
     * The family badge takes priority: when the logged-in user has a family with a non-empty id,
     * the model's subtext is not shown at all. Otherwise the subtext is shown when present, and
     * with neither, nothing here changes.
     */
    public void bindData(DiscoverBean.DiscoverDataBean model) {
        if (null != ApplicationBase.getUserInfo()
                && null != ApplicationBase.getUserInfo().getFamily()
                && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
            familyLayout.setVisibility(VISIBLE);
            // Appending "" turns the level icon value into a String for the loader.
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getFamily().getLevel_icon() + "", familyGradeImage, ImageOptions2.LEVEL_ICON_OPTIONS);
            if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getLevel())) {
                // Levels map to backgrounds in pairs: 1–2 use bg_1, 3–4 use bg_3, and so on up to
                // 17–18, which use bg_17. Level 19 has its own background, and 20 or more use
                // bg_20. For example, level 8 fails lv < 7 and matches lv < 9, giving bg_7.
                int lv = StringUtils.toInt(ApplicationBase.getUserInfo().getFamily().getLevel());
                if (lv > 0 && lv < 3) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
                } else if (lv < 5) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_3);
                } else if (lv < 7) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_5);
                } else if (lv < 9) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_7);
                } else if (lv < 11) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_9);
                } else if (lv < 13) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_11);
                } else if (lv < 15) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_13);
                } else if (lv < 17) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_15);
                } else if (lv < 19) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_17);
                } else if (lv == 19) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_19);
                } else if (lv >= 20) {
                    familyNameText.setBackgroundResource(R.drawable.ms_family_grade_bg_20);
                }
            }
            // An empty family name leaves the text view's previous text in place.
            if (StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getFamily().getName())) {
                familyNameText.setText(ApplicationBase.getUserInfo().getFamily().getName());
            }
        }else if(null != model && !TextUtils.isEmpty(model.getSubtext())) {
            descText.setVisibility(VISIBLE);
            descText.setText(model.getSubtext());
        }
    }
}

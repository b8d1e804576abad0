/*
 * Binds ranking rows in a RecyclerView using two layouts, picked by each RankingUserEntity's item
 * type: a one-user wealth row and a two-user CP row. The constructor maps each type to a layout,
 * and convert fills one reused row at a time from its entity. The adapter position decides the
 * rank frame image, the header top margin and the "No." label. Two grade helpers, built once per
 * adapter, turn charm and wealth levels into icon URLs. For hidden users the avatar loads
 * asynchronously, and a view tag stops a late result from landing on a row that has since been
 * rebound.
 */
package com.obdario.ranking.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.base.AppGlobal;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.SdkTextUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.ranking.entity.RankingUserEntity;
import com.obdario.user.model.UserInfo;
import com.obdario.app.constants.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Feature:    排行榜房间
 */
public class RankRoomAdapter extends BaseMultiItemQuickAdapter<RankingUserEntity, BaseViewHolder> {
    /**
     * Item-type values. convert switches on them and the constructor maps each one to its layout,
     * so an entity's getItemType must return one of them for its row to be filled.
     */
    public static final int TYPE_RICH = 0;//财富榜
    public static final int TYPE_LOVE = 1;//CP榜

    /**
     * Avatar top margin in pixels for the first two rows, converted from 11dp once at class load
     * through AppGlobal.context and shared by all adapter instances; rows from position 2 on use
     * 4/11 of it.
     */
    private static int rankTopMargin = DensityUtil.dip2px(AppGlobal.context, 11f);

    /**
     * Created once per adapter and reused by convert on every row to map a level (and, for charm,
     * a gender) to an icon URL.
     */
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;

    /**
     * 注册财富榜和CP榜两种条目布局
     *
     * @param data
     */
    public RankRoomAdapter(List<RankingUserEntity> data) {
        // Hands the list to the base adapter as its backing data; addItemType must run before rows
        // are created so each view type can find its layout.
        super(data);
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        addItemType(TYPE_RICH, R.layout.ms_item_ranking_rich);//富豪榜
        addItemType(TYPE_LOVE, R.layout.ms_item_ranking_love);//CP榜
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, RankingUserEntity item) {
        // The adapter position, not any rank field of the entity, drives the frame, margin and
        // label, so the list order must already be the ranking order.
        final int position = holder.getAdapterPosition();
        final int viewType = item.getItemType();
        switch (viewType) {
            /******************************************************财富榜**********************************************************************/
            case TYPE_RICH: {
                //头像
                final ImageView liveUserHeader =  holder.getView(R.id.live_user_header);
                //魅力等级
                ImageView imgJifen =  holder.getView(R.id.img_jifen);
                //财富等级
                ImageView imgTuhao =  holder.getView(R.id.img_tuhao);
                //前三头像框
                ImageView imgHeadTop =  holder.getView(R.id.img_head_top);
                // 头像遮罩
                ImageView imgHeadMask =  holder.getView(R.id.img_head_mask);
                //贵族等级
                TextView imgNoble = holder.getView(R.id.img_noble);
                //贡献数值
                TextView tvOfferValue =  holder.getView(R.id.tv_offer_value);
                //名次
                TextView tvOrderId =  holder.getView(R.id.tv_order_id);
                //用户名
                TextView tvUserName = holder.getView(com.xinmei.android.R.id.tv_user_name);
                //年龄
                TextView tvUserAge = holder.getView(com.xinmei.android.R.id.tv_user_age);
//男女
                RelativeLayout rlUserSex = holder.getView(R.id.rl_user_sex);
                //贵族标签
                LinearLayout llIcon = holder.getView(R.id.ll_icon);

                // Positions 0 and 1 show the frame image and hide the text label; position 0 gets
                // the "two" image, position 1 the "three" image, and the header is pushed down by
                // the full rankTopMargin.
                if (position < 2) {
                    imgHeadTop.setVisibility(View.VISIBLE);
                    tvOrderId.setVisibility(View.GONE);
                    if (position == 0) {
                        imgHeadTop.setBackgroundResource(R.drawable.live_list_two_img);
                    } else {
                        imgHeadTop.setBackgroundResource(R.drawable.live_list_three_img);
                    }

                    // The cast needs the header's parent to be a FrameLayout; writing the params
                    // back with setLayoutParams makes the new margin trigger a relayout.
                    FrameLayout.LayoutParams headlp = (FrameLayout.LayoutParams) liveUserHeader.getLayoutParams();
                    headlp.topMargin = rankTopMargin;

                    liveUserHeader.setLayoutParams(headlp);

                } else {
                    imgHeadTop.setVisibility(View.GONE);
                    FrameLayout.LayoutParams headlp = (FrameLayout.LayoutParams) liveUserHeader.getLayoutParams();
                    // Integer math truncates: if 11dp is 33px the margin is 33*4/11 = 12px, and if
                    // it is 22px the margin is 8px.
                    headlp.topMargin = rankTopMargin * 4 / 11;
                    liveUserHeader.setLayoutParams(headlp);
                    // Positions 2 to 8 show a label two above the position, so position 2 reads
                    // "No.4" and position 8 reads "No.10"; from position 9 on the label is hidden.
                    if (position < 9) {
                        tvOrderId.setVisibility(View.VISIBLE);
                        tvOrderId.setText("No." + (position + 2));

                    } else {
                        tvOrderId.setVisibility(View.GONE);
                        imgHeadTop.setVisibility(View.GONE);
                    }

                }


                // A gender equal to UserInfo.MAN gets the male icon and any other non-empty value
                // the female icon; resource 0 clears the background so a reused row does not keep
                // the previous user's icon.
                if (!StringUtils.isEmpty(item.getGender())) {
                    rlUserSex.setBackgroundResource(UserInfo.MAN.equals(item.getGender()) ? R.drawable.ms_male_icon_small : R.drawable.ms_female_icon_small);
                } else {
                    rlUserSex.setBackgroundResource(0);
                }
                if (!StringUtils.isEmpty(item.getAge())) {
                    tvUserAge.setText(item.getAge());
                } else {
                    tvUserAge.setText("");
                }

                CommonUtil.showNobleLevel(mContext, imgNoble, item.getNobility_level());
                // The charm icon shows only when the level is non-empty and CharmGrade returns a
                // non-empty URL for that level and gender; failing either check hides it.
                if (SdkTextUtil.isNotEmpty(item.getCharm_level())) {
                    imgJifen.setVisibility(View.VISIBLE);
                    if (SdkTextUtil.isNotEmpty(charmGrade.getCharmUrl(item.getCharm_level(), item.getGender()))) {
                        ImageLoader2.getInstance().loadImage(mContext, charmGrade.getCharmUrl(item.getCharm_level(), item.getGender()), imgJifen);
                    } else {
                        imgJifen.setVisibility(View.GONE);
                    }
                } else {
                    imgJifen.setVisibility(View.GONE);
                }
                // An empty or "0" wealth level clears the bitmap as well as hiding the view, so no
                // earlier icon stays in the reused view; otherwise the icon loads through the
                // universal image loader with the level-icon options.
                if (StringUtils.isEmpty(item.getTuhao_level()) || "0".equals(item.getTuhao_level())) {
                    imgTuhao.setImageBitmap(null);
                    imgTuhao.setVisibility(View.GONE);
                } else {
                    if (StringUtils.isNotEmpty(wealthGrade.getWealthUrl(item.getTuhao_level()))) {
                        imgTuhao.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(item.getTuhao_level()), imgTuhao, ImageOptions2.levelIconOptions);
                    } else {
                        imgTuhao.setVisibility(View.GONE);
                    }
                }
                if (StringUtils.isNotEmpty(item.getDesc())) {
                    tvOfferValue.setText(item.getDesc());
                } else {
                    tvOfferValue.setText("");
                }

                // Resets the noble label row and the mask to their defaults before the hidden-user
                // branch may change them, since rows are reused across entities.
                llIcon.setVisibility(View.VISIBLE);
                imgHeadMask.setVisibility(View.GONE);
                // Records which item this header currently shows.
                liveUserHeader.setTag(R.id.live_user_header, item);
                // A ranking_invisible of "1" hides the user. The current user sees their own
                // avatar and name under a stealth mask, while others see a mysterious mask, a
                // blurred avatar, a fixed name and a purple name colour. Any other value, null
                // included, shows the normal avatar and nickname.
                if ("1".equals(item.getRanking_invisible())) {
                    if (ApplicationBase.isCurrentUser(item.getUserid())) {
                        imgHeadMask.setVisibility(View.VISIBLE);
                        imgHeadMask.setImageResource(R.drawable.stealth_icon);

                        ImageLoader2.getInstance().loadImageWithDefault(mContext, item.getAvatar(), liveUserHeader, R.drawable.common_def_image_header_circle);
                        tvUserName.setText(item.getNickname());
                        tvUserName.setTextColor(0xffffffff);
                    } else {
                        imgHeadMask.setVisibility(View.VISIBLE);
                        imgHeadMask.setImageResource(R.drawable.noble_mysterious_icon);
                        // Puts the default header in place first, so a placeholder shows while the
                        // bitmap loads and the previous item's avatar does not linger.
                        liveUserHeader.setImageResource(R.drawable.common_def_image_header_circle);
                        final RankingUserEntity boundItem = item;
                        // Loads the raw bitmap rather than loading into the view so it can be
                        // blurred and rounded first. Both callbacks compare the header's tag with
                        // boundItem by identity and do nothing if the row has since been bound to
                        // another entity.
                        ImageLoader2.getInstance().loadBitmap(item.getAvatar(), new ImageLoadingListener2<Bitmap>() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view) {
                                if (liveUserHeader.getTag(R.id.live_user_header) == boundItem) {
                                    liveUserHeader.setImageResource(R.drawable.common_def_image_header_circle);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                                // 神秘人头像做模糊处理
                                Bitmap bitmap = BitmapUtil.blur(ApplicationBase.appContext, loadedImage, 70);
                                // The header is only updated when blurring returns a bitmap and
                                // the header still shows this item.
                                if (bitmap != null && liveUserHeader.getTag(R.id.live_user_header) == boundItem) {
                                    liveUserHeader.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
                                }
                            }
                        });
                        // INVISIBLE, unlike GONE, keeps the label row's space in the layout while
                        // hiding its icons.
                        llIcon.setVisibility(View.INVISIBLE);
                        tvUserName.setText("神秘人");
                        tvUserName.setTextColor(Color.parseColor("#b785ea"));
                    }
                } else {
                    ImageLoader2.getInstance().loadImageWithDefault(mContext, item.getAvatar(), liveUserHeader, R.drawable.common_def_image_header_circle);
                    // A null or empty nickname becomes an empty string, which clears the text left
                    // over from a reused row.
                    tvUserName.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());
                    tvUserName.setTextColor(0xffffffff);
                }

                break;
            }
            /******************************************************CP榜**********************************************************************/
            case TYPE_LOVE: {
                ImageView imageLeft =  holder.getView(R.id.imageLeft);
                ImageView imageRight =  holder.getView(R.id.imageRight);

                ImageView imgHeadTop =  holder.getView(R.id.img_head_top);
                //贡献数值
                TextView tvOfferValue =  holder.getView(R.id.tv_offer_value);
                //名次
                TextView tvOrderId =  holder.getView(R.id.tv_order_id);

                TextView tvUserName = holder.getView(com.xinmei.android.R.id.tv_user_name);
                TextView tvUserNameSecond = holder.getView(R.id.tv_user_name_second);
                RelativeLayout layoutImage  = holder.getView(R.id.layoutImage);

                // Both avatars load with the round default image as fallback, so a missing or
                // failed URL still leaves a placeholder.
                ImageLoader2.getInstance().loadImageWithDefault(mContext, item.getFrom_avatar(), imageLeft, R.drawable.common_def_image_header_circle);
                ImageLoader2.getInstance().loadImageWithDefault(mContext, item.getTo_avatar(), imageRight, R.drawable.common_def_image_header_circle);

                tvUserName.setText(item.getFrom_nickname());
                tvUserNameSecond.setText(item.getTo_nickname());

                // Registers the two avatars as child-click targets. Clicks reach the listener set
                // with setOnItemChildClickListener, which receives the view id to tell left from
                // right.
                holder.addOnClickListener(R.id.imageLeft);
                holder.addOnClickListener(R.id.imageRight);

                // Same position rules as the wealth row, but with the CP frame images. The margin
                // is set on layoutImage, whose parent must be a LinearLayout for the cast to
                // succeed.
                if (position < 2) {
                    imgHeadTop.setVisibility(View.VISIBLE);
                    tvOrderId.setVisibility(View.GONE);
                    if (position == 0) {
                        imgHeadTop.setBackgroundResource(R.drawable.family_love_list_two);
                    } else {
                        imgHeadTop.setBackgroundResource(R.drawable.family_love_list_three);
                    }

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
                    lp.topMargin = rankTopMargin;
                    layoutImage.setLayoutParams(lp);

                } else {
                    imgHeadTop.setVisibility(View.GONE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
                    lp.topMargin = rankTopMargin  * 4 / 11;
                    layoutImage.setLayoutParams(lp);

                    if (position < 9) {
                        tvOrderId.setVisibility(View.VISIBLE);
                        tvOrderId.setText("No." + (position + 2));

                    } else {
                        tvOrderId.setVisibility(View.GONE);
                        imgHeadTop.setVisibility(View.GONE);
                    }

                }

                // A null or empty description clears the contribution text, so the reused row
                // shows none.
                if (StringUtils.isNotEmpty(item.getDesc())) {
                    tvOfferValue.setText(item.getDesc());
                } else {
                    tvOfferValue.setText("");
                }
                break;
            }
        }
    }



}

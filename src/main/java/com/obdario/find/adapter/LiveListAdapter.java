/*
 * Supplies an Android BaseAdapter over a list of LiveListEntity rooms, drawing each entry either
 * as a three-column grid cell or as a two-column focus cell, chosen by displayMode each time
 * getView runs. Both binders use the view-holder pattern: a cell is inflated once, its child views
 * are cached in a holder set as the root's tag, and each bind then resets the fields from the
 * entity. Each cover image stores its entity as a tag. One shared click listener reads that tag to
 * launch PlaybackActivity with the room's details and the whole current list serialized as JSON.
 * The caller owns the list and refreshes the adapter after changing data or mode.
 */
package com.obdario.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.app.constants.ImageOptions2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 直播新版列表适配器
 */
public class LiveListAdapter extends BaseAdapter {
    private static final String TAG = "LiveNewListAdapter";
    /**
     * Only this exact value selects the grid layout; every other value, including the default 0 of
     * an unset field, selects the focus layout.
     */
    private static final int GRID_DISPLAY_MODE = 3;
    private int displayMode;//3表示网格结构，其他表示关注结构
    private Context context;
    /**
     * Held by reference, not copied; getCount treats null as empty, and the click listener
     * serializes the whole list when a cover is tapped.
     */
    private List<LiveListEntity> liveList;
    /**
     * Created once and reused to serialize liveList into the playback intent.
     */
    private Gson gson;

    /**
     * Shared options for the small zhouxing and xingguang images; cover and watermark images use
     * the ImageOptions2 presets instead.
     */
    private DisplayImageOptions imageOptions = null;

    public LiveListAdapter(Context context, List<LiveListEntity> liveList) {
        super();
        this.context = context;
        this.liveList = liveList;
        // RGB_565 drops the alpha channel and halves memory per pixel compared with ARGB_8888; one
        // placeholder serves empty URI, loading and failure, and results are cached both in memory
        // and on disk.
        this.imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .showImageForEmptyUri(R.drawable.ms_common_def_square_rightangle)
                .showImageOnLoading(R.drawable.ms_common_def_square_rightangle)
                .showImageOnFail(R.drawable.ms_common_def_square_rightangle)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        gson = new Gson();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before data arrives.
        return liveList == null ? 0 : liveList.size();
    }

    @Override
    public LiveListEntity getItem(int position) {
        return liveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Mode is read on every call. Each binder checks the holder type on the tag, so a recycled
        // view from the other mode is inflated anew rather than reused.
        if (displayMode == GRID_DISPLAY_MODE) {
            return bindGridItem(position, convertView);
        } else {
            return bindFocusItem(position, convertView);
        }
    }


    /**
     * 网格排列（3列）item
     */
    private View bindGridItem(int position, View convertView) {
        LiveGridViewHolder holder = null;
        // Reuse needs a holder of this exact type; a null view, or one tagged with a focus holder,
        // gets a fresh inflation.
        if (convertView == null || !(convertView.getTag() instanceof LiveGridViewHolder)) {
            holder = new LiveGridViewHolder();
            convertView = View.inflate(context, R.layout.item_live_new_list, null);

            holder.livePic = (ImageView) convertView.findViewById(R.id.iv_live_pic);
            // The listener is attached once per inflation; the entity it needs is re-tagged on
            // every bind below.
            holder.livePic.setOnClickListener(itemClickListener);

            holder.zhouxingLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhouxing);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_live_nickname);
            holder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.rel_live_item_root);

            holder.sexLayout = (RelativeLayout) convertView.findViewById(com.xinmei.android.R.id.rel_user_sex);
            holder.ageText = (TextView) convertView.findViewById(com.xinmei.android.R.id.tv_user_age);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rel_info);
            holder.livingLayout = (LinearLayout) convertView.findViewById(R.id.ll_live_living);

            // Scale is set only when the cell is created and survives recycling, since no bind
            // changes it.
            holder.livingLayout.setScaleX(0.8f);
            holder.livingLayout.setScaleY(0.8f);

            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_live_type);
            holder.playbackText = (TextView) convertView.findViewById(R.id.tv_live_playback);

            // Three equal square columns share the screen width less 20dp of margin. For example,
            // a 1080px screen at density 3 gives (1080 - 60) / 3 = 340px per side, and integer
            // division drops any remainder.
            final int gridWidth = (ApplicationBase.screenWidth - DensityUtil.dp2px(context, 20)) / 3;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.livePic.getLayoutParams();
            layoutParams.width = gridWidth;
            layoutParams.height = gridWidth;
            holder.livePic.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (LiveGridViewHolder) convertView.getTag();
        }

        // Column index from position: 0 is left, 1 middle, 2 right. For example, position 7 gives
        // 1, so the cell gets no padding, while outer cells get 5dp on the screen edge and 2 or
        // 3dp toward the middle.
        int index = position % 3;
        if (index == 0) {
            holder.itemRoot.setPadding(DensityUtil.dp2px(context, 5), 0, DensityUtil.dp2px(context, 2), 0);
        } else if (index == 2) {
            holder.itemRoot.setPadding(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 5), 0);
        } else {
            holder.itemRoot.setPadding(0, 0, 0, 0);
        }

        LiveListEntity liveListEntity = liveList.get(position);

        // Grid cells never show the zhouxing strip, whatever the entity holds.
        holder.zhouxingLayout.setVisibility(View.GONE);

        // itemClickListener reads this back. It must be set on every bind so a recycled cell opens
        // the entity it now shows.
        holder.livePic.setTag(liveListEntity);

        // Only the exact string "1" picks the male badge; anything else, including null or empty,
        // falls to the female badge.
        if ("1".equals(liveListEntity.getSex())) {
            holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else {
            holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
        }
        holder.ageText.setText(TextUtils.isEmpty(liveListEntity.getAge()) ? "" : liveListEntity.getAge());

        //主播照片
        if (!StringUtils.isEmpty(liveListEntity.getPic())) {
            // The cover prefers pic and falls back to avatar when pic is empty.
            ImageLoader.getInstance().displayImage(liveListEntity.getPic(), holder.livePic, ImageOptions2.COVER_OPTIONS);
        } else {
            ImageLoader.getInstance().displayImage(liveListEntity.getAvatar(), holder.livePic, ImageOptions2.COVER_OPTIONS);
        }

        //主播昵称
        holder.nicknameText.setText(StringUtils.isEmpty(liveListEntity.getNickname()) ? "" : liveListEntity.getNickname());
        // The info row hides only when the nickname is empty and no xingguang object exists;
        // either one keeps it visible.
        if (StringUtils.isEmpty(liveListEntity.getNickname()) && liveListEntity.getXingguang() == null) {
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.infoLayout.setVisibility(View.VISIBLE);
        }

        //判断直播状态
        if ("connected".equals(liveListEntity.getStatus())) {
            //pking/micing
            if ("pking".equals(liveListEntity.getFettle())) {
                // The badge shows only for status "connected" with fettle "pking" or "micing". Any
                // other combination hides it, and every branch sets visibility so a recycled cell
                // drops its earlier badge.
                holder.typeIcon.setImageResource(R.drawable.live_list_livepk_icon);
                holder.playbackText.setText("直播PK");
                holder.livingLayout.setBackgroundResource(R.drawable.live_pk_bg);
                holder.livingLayout.setVisibility(View.VISIBLE);
            } else if ("micing".equals(liveListEntity.getFettle())) {
                holder.typeIcon.setImageResource(R.drawable.live_list_links_icon);
                holder.playbackText.setText("连麦中");
                holder.livingLayout.setBackgroundResource(R.drawable.live_mic_bg);
                holder.livingLayout.setVisibility(View.VISIBLE);
            } else {
                holder.livingLayout.setVisibility(View.GONE);
            }
        } else {
            holder.livingLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 关注排列（2列）item
     */
    private View bindFocusItem(int position, View convertView) {
        LiveFocusViewHolder holder = null;
        // Same reuse rule as the grid binder, applied to the focus holder type.
        if (convertView == null || !(convertView.getTag() instanceof LiveFocusViewHolder)) {
            holder = new LiveFocusViewHolder();
            convertView = View.inflate(context, R.layout.item_live_focus_list, null);

            holder.livePic = (ImageView) convertView.findViewById(R.id.iv_live_pic);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.audienceText = (TextView) convertView.findViewById(R.id.tv_audience);
            holder.livePic.setOnClickListener(itemClickListener);

            holder.zhouxingLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhouxing);
            holder.recommendText = (TextView) convertView.findViewById(R.id.iv_hot_recommed);
            holder.activityPic = (ImageView) convertView.findViewById(R.id.iv_live_activity_pic);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_live_nickname);
            holder.itemRoot = (RelativeLayout) convertView.findViewById(R.id.rel_live_item_root);
            holder.xingguangIcon = (ImageView) convertView.findViewById(R.id.iv_xingguang_value);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rel_info);
            holder.livingLayout = (LinearLayout) convertView.findViewById(R.id.ll_live_living);
            holder.livingLayout.setScaleX(0.8f);
            holder.livingLayout.setScaleY(0.8f);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_live_type);
            holder.playbackText = (TextView) convertView.findViewById(R.id.tv_live_playback);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_live_address);

            // Two square columns share the screen width less 15dp. For example, (1080 - 45) / 2 =
            // 517px on a 1080px screen at density 3.
            final int gridWidth = (ApplicationBase.screenWidth - DensityUtil.dp2px(context, 15)) / 2;
            Logger.log(TAG, "WIDTH:" + gridWidth);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.livePic.getLayoutParams();
            layoutParams.width = gridWidth;
            layoutParams.height = gridWidth;
            holder.livePic.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (LiveFocusViewHolder) convertView.getTag();
        }

        // Even positions are the left column (5dp outer, 2dp inner padding) and odd positions the
        // right column (3dp inner, 5dp outer); for example, position 5 is right.
        if (position % 2 == 0) {
            holder.itemRoot.setPadding(DensityUtil.dp2px(context, 5), 0, DensityUtil.dp2px(context, 2), 0);
        } else {
            holder.itemRoot.setPadding(DensityUtil.dp2px(context, 3), 0, DensityUtil.dp2px(context, 5), 0);
        }

        LiveListEntity liveListEntity = liveList.get(position);

        // Cleared first because the strip's children are built on each bind; without this a
        // recycled cell would keep the images added for earlier rows.
        holder.zhouxingLayout.removeAllViews();
        if (liveListEntity.getZhouxing() != null && liveListEntity.getZhouxing().size() > 0) {
            for (int i = 0; i < liveListEntity.getZhouxing().size(); i++) {
                LiveZhouxing zhouxing = (LiveZhouxing) liveListEntity.getZhouxing().get(i);
                // Null entries and entries without an image URL are skipped and add no view.
                if (zhouxing != null && !StringUtils.isEmpty(zhouxing.getImage())) {
                    ImageView image = new ImageView(context);
                    // The entry at index 0 gets a 29dp square and later ones 25dp. The index
                    // counts skipped entries, so if entry 0 has no image, entry 1 is still 25dp.
                    int openLength = i == 0 ? 29 : 25;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, openLength), DensityUtil.dp2px(context, openLength));
                    holder.zhouxingLayout.addView(image, params);

                    ImageLoader.getInstance().displayImage(zhouxing.getImage(), image, imageOptions);
                }
            }
        }

        holder.livePic.setTag(liveListEntity);

        //星光
        if (liveListEntity.getXingguang() != null && StringUtils.isNotEmpty(liveListEntity.getXingguang().getIcon())) {
            // The icon shows only when xingguang exists and has a non-empty icon URL.
            holder.xingguangIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(liveListEntity.getXingguang().getIcon(), holder.xingguangIcon, imageOptions);
        } else {
            holder.xingguangIcon.setVisibility(View.GONE);
        }

        //观看人数
        holder.audienceText.setText(TextUtils.isEmpty(liveListEntity.getUsernum()) ? "" : liveListEntity.getUsernum());

        //水印
        if (!TextUtils.isEmpty(liveListEntity.getWatermark())) {
            // The watermark icon is hidden when its URL is empty, so a recycled cell does not keep
            // a previous room's tag.
            holder.tagIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(liveListEntity.getWatermark(), holder.tagIcon, ImageOptions2.ICON_OPTIONS);
        } else {
            holder.tagIcon.setVisibility(View.GONE);
        }

        //主播照片
        if (!StringUtils.isEmpty(liveListEntity.getPic())) {
            ImageLoader.getInstance().displayImage(liveListEntity.getPic(), holder.livePic, ImageOptions2.COVER_OPTIONS);
        } else {
            ImageLoader.getInstance().displayImage(liveListEntity.getAvatar(), holder.livePic, ImageOptions2.COVER_OPTIONS);
        }

        //主播昵称
        holder.nicknameText.setText(StringUtils.isEmpty(liveListEntity.getNickname()) ? "" : liveListEntity.getNickname());
        if (StringUtils.isEmpty(liveListEntity.getNickname()) && liveListEntity.getXingguang() == null) {
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.infoLayout.setVisibility(View.VISIBLE);
        }

        //位置
        if (com.obdario.common.util.StringUtils.isNotEmpty(liveListEntity.getAddress())) {
            // The text is reset on every bind, to empty when there is no address, so a recycled
            // cell does not show an older address.
            holder.addressText.setText(liveListEntity.getAddress());
        } else {
            holder.addressText.setText("");
        }

        //推荐等级is_recommend不为""或0，显示推荐等级，显示推荐角标
        if (StringUtils.isEmpty(liveListEntity.getIs_recommend()) || liveListEntity.getIs_recommend().equals("0")) {
            // The badge is hidden when is_recommend is empty or "0". Otherwise recommend_level
            // decides, and only "6" or "7" show a badge; for example, is_recommend "1" with level
            // "3" still hides it.
            holder.recommendText.setVisibility(View.GONE);
        } else {
            //recommend_level--6表示国王推荐，返回国王推荐文字的角标；--7表示皇帝推荐，返回皇帝推荐文字的角标

            if (liveListEntity.getRecommend_level().equals("6")) {
                holder.recommendText.setVisibility(View.VISIBLE);
                holder.recommendText.setText("国王推荐");
                holder.recommendText.setBackgroundResource(R.drawable.live_wang_recommend);
            } else if (liveListEntity.getRecommend_level().equals("7")) {
                holder.recommendText.setVisibility(View.VISIBLE);
                holder.recommendText.setText("皇帝推荐");
                holder.recommendText.setBackgroundResource(R.drawable.live_huang_recommend);
            } else {
                holder.recommendText.setVisibility(View.GONE);
            }
        }
        //活动直播，展示活动图片，直播状态不显示
        if (StringUtils.isNotEmpty(liveListEntity.getActivitypic())) {
            // An activity picture takes priority: the live-status badge is hidden and the status
            // check is skipped.
            holder.activityPic.setVisibility(View.VISIBLE);
            holder.livingLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(liveListEntity.getActivitypic(), holder.activityPic, ImageOptions2.ICON_OPTIONS);
        } else {
            holder.activityPic.setVisibility(View.GONE);
            // Made visible first, then the check below may hide it again; only connected rooms in
            // pking or micing keep it shown, as in the grid binder.
            holder.livingLayout.setVisibility(View.VISIBLE);
            //判断直播状态
            if ("connected".equals(liveListEntity.getStatus())) {
                //pking/micing
                if ("pking".equals(liveListEntity.getFettle())) {
                    holder.typeIcon.setImageResource(R.drawable.live_list_livepk_icon);
                    holder.playbackText.setText("直播PK");
                    holder.livingLayout.setBackgroundResource(R.drawable.live_pk_bg);
                    holder.livingLayout.setVisibility(View.VISIBLE);
                } else if ("micing".equals(liveListEntity.getFettle())) {
                    holder.typeIcon.setImageResource(R.drawable.live_list_links_icon);
                    holder.playbackText.setText("连麦中");
                    holder.livingLayout.setBackgroundResource(R.drawable.live_mic_bg);
                    holder.livingLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.livingLayout.setVisibility(View.GONE);
                }
            } else {
                holder.livingLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Only stores the mode; the adapter does not refresh itself, so visible rows switch layout
     * only after the caller calls notifyDataSetChanged.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * One listener instance is shared by every cover image. It relies on the view's tag holding
     * the LiveListEntity set during bind.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int viewId = v.getId();

            // Only the cover image id is handled; any other view given this listener does nothing.
            if (viewId == R.id.iv_live_pic) {

                // The analytics event is recorded before the tag is read and the intent is built.
                AnalyticsUtil.recordEventCode(79);
                LiveListEntity entity = (LiveListEntity) v.getTag();

                Intent liveIntent = new Intent(context, PlaybackActivity.class);
                liveIntent.putExtra("videoPath", entity.getPlayurl());
                liveIntent.putExtra("roomName", entity.getRoomname());
                liveIntent.putExtra("liveRoomId", entity.getRoomid());
                liveIntent.putExtra("liveAnchorId", entity.getUserid());
                liveIntent.putExtra("liveBgPic", entity.getBgpic());
                liveIntent.putExtra("extCapture", false);
                liveIntent.putExtra("orientation", false);

                // The whole list is serialized, not just the tapped room, so the extras grow with
                // the list's length; extCapture and orientation above are always passed as false.
                liveIntent.putExtra("liveListGson", gson.toJson(liveList));//把整个当前页面的直播列表传给播放页面
                liveIntent.putExtra("avatar", entity.getAvatar());//推流用户头像
                liveIntent.putExtra("nickname", entity.getNickname());//推流用户昵称
                liveIntent.putExtra("username", entity.getUsername());//推流用户名
                liveIntent.putExtra("live_model", entity.getLive_model());//直播间模式
                liveIntent.putExtra("pull_method", entity.getPull_method());//直播间视频拉流方式
                // Any exception from startActivity is caught and reported with its text appended,
                // so a failed launch leaves the list screen running.
                try {
                    context.startActivity(liveIntent);
                } catch (Exception e) {
                    BuglyReporter.reportMessage("直播页面，Intent过大" + e);
                }
            }
        }
    };

    /**
     * Cached child views of a grid cell, stored as the inflated root's tag and reused when the
     * cell is recycled.
     */
    public class LiveGridViewHolder {
        ImageView livePic;//直播图片
        LinearLayout zhouxingLayout;//周星布局
        TextView nicknameText;//昵称
        RelativeLayout itemRoot;

        RelativeLayout sexLayout;//性别标签布局

        TextView ageText;//年龄
        RelativeLayout infoLayout;//性别年龄昵称信息布局
        LinearLayout livingLayout;//直播类型布局
        ImageView typeIcon;//直播类型图标
        TextView playbackText;//直播类型文字

    }

    /**
     * Cached child views of a focus cell. It adds watermark, audience, recommendation, activity
     * picture, xingguang and address views to those the grid holder has.
     */
    public class LiveFocusViewHolder {
        ImageView livePic;//直播图片
        ImageView tagIcon;//水印标签
        TextView audienceText;//观看人数
        LinearLayout zhouxingLayout;//周星布局
        TextView recommendText;//推荐文字
        ImageView activityPic;//活动图片
        TextView nicknameText;//昵称
        RelativeLayout itemRoot;

        ImageView xingguangIcon;//星光值
        RelativeLayout infoLayout;//昵称信息布局
        LinearLayout livingLayout;//直播类型布局
        ImageView typeIcon;//直播类型图标
        TextView playbackText;//直播类型文字
        TextView addressText;//位置
    }
}

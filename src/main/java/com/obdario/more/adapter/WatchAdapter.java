/*
 * Fills a list of followed users from WatchEntity objects. getView reuses row views through a
 * holder kept in the view's tag, resets the avatar and the level text styling, and then sets the
 * avatar, name, age, gender badge, description, level and a progress bar from the entity. Avatars
 * load through Universal Image Loader using the options built once in the constructor. The list is
 * held by reference, and getCount and getItem read it directly, so a caller's changes to it appear
 * once the list view refreshes.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.view.SpringProgressView;
import com.obdario.common.view.StrokeTextView;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.WatchEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的人列表数据源
 */
public class WatchAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the caller's list in the constructor, which must not be null
     * because getCount calls size on it.
     */
    private List<WatchEntity> watchList = new ArrayList<WatchEntity>();
    private DisplayImageOptions displayOptions;

    private boolean showSendGift = false;

    public WatchAdapter(Context context, List<WatchEntity> watchList, boolean showSendGift) {
        this.context = context;
        this.watchList = watchList;
        // Built once per adapter and shared by every row: the default header shows while loading
        // and on failure, images are cached in memory and on disc, and CircleBitmapDisplayer draws
        // them.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header)
                .showImageOnFail(R.drawable.ms_common_def_header)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        this.showSendGift = showSendGift;
    }

    @Override
    public int getCount() {
        return watchList.size();
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public WatchEntity getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as List.get does.
        return watchList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WatchViewHolder holder = null;
        // With no recycled view, a row is inflated and its child views are looked up once into a
        // holder stored as the tag; a recycled row gets that holder back from the tag.
        if (convertView == null) {
            holder = new WatchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_watch_list, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.img_user_watch_head);
            holder.giftView = (ImageView) convertView.findViewById(R.id.img_send_gift);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_watch_name);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_watch_desc);
            holder.levelView = (StrokeTextView) convertView.findViewById(R.id.tv_watch_leve);
            holder.experienceView = (TextView) convertView.findViewById(R.id.experience_num);
            holder.ageView = (TextView) convertView.findViewById(com.xinmei.android.R.id.tv_user_age);
            holder.sexLayout = (RelativeLayout)convertView.findViewById(R.id.ll_user_sex);
            holder.experienceProgress = (SpringProgressView) convertView.findViewById(R.id.experience_progressBar);
            holder.levelBox = (RelativeLayout) convertView.findViewById(R.id.tv_watch_leve_box);
            convertView.setTag(holder);
        } else {
            holder = (WatchViewHolder) convertView.getTag();
        }
        // Clears the bitmap and level colors left from the row's previous item before this
        // entity's data is applied.
        holder.avatarView.setImageBitmap(null);
        holder.levelView.setTextColor(Color.parseColor("#E01941"));
        holder.levelView.setStrokColor(Color.parseColor("#00000000"));
        final WatchEntity entity = getItem(position);
        if (entity != null) {
            // A non-empty avatar URL clears the background and loads the image; an empty one shows
            // the default header as the background instead.
            if (!StringUtils.isEmpty(entity.getAvatar())) {
                holder.avatarView.setBackgroundResource(0);
                ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.avatarView, displayOptions);
            } else {
                holder.avatarView.setBackgroundResource(R.drawable.ms_common_def_header);
            }
            if (!StringUtils.isEmpty(entity.getNickname())) {
                holder.nameView.setText(entity.getNickname());
            } else {
                holder.nameView.setText("");
            }
            if (!StringUtils.isEmpty(entity.getAge())) {
                holder.ageView.setText(entity.getAge());
            } else {
                holder.ageView.setText("");
            }
            // Gender "1" and "2" pick the two badge drawables; any other non-empty value leaves
            // the layout's current background as it is.
            if (!StringUtils.isEmpty(entity.getGender())) {
                if (entity.getGender().equals("1")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
                } else if (entity.getGender().equals("2")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
                }
            } else {
                holder.sexLayout.setBackgroundDrawable(null);
            }
            if (!StringUtils.isEmpty(entity.getDescription())) {
                holder.descView.setText(entity.getDescription());
            } else {
                holder.descView.setText("");
            }
            // An empty honor hides the whole level box, not just the text.
            if (!StringUtils.isEmpty(entity.getWatch_honor())) {
                holder.levelBox.setVisibility(View.VISIBLE);
                holder.levelView.setText(entity.getWatch_honor());
            } else {
                holder.levelBox.setVisibility(View.GONE);
                holder.levelView.setText("");
            }
            if (!StringUtils.isEmpty(entity.getFriendly())) {
                holder.experienceView.setText(entity.getFriendly());
            } else {
                holder.experienceView.setText("");
            }
            // The bar's colors depend on whether is_angel is "0", and the percent string becomes
            // the bar's count through StringUtils.toFloat; with no percent the second color set is
            // used and the count is 0.
            if (!StringUtils.isEmpty(entity.getPercent())) {
                if(entity.getIs_angel().equals("0")) {
                    holder.experienceProgress.setColors(new int[]{Color.parseColor("#ff8b9f"), Color.parseColor("#f44868"),Color.parseColor("#f44868")}, Color.parseColor("#cccbcb"));
                }else{
                    holder.experienceProgress.setColors(new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"),Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));

                }
                holder.experienceProgress.setCurrentCount(StringUtils.toFloat(entity.getPercent()));
            } else {
                holder.experienceProgress.setColors(new int[]{Color.parseColor("#ff6e3b"), Color.parseColor("#ff3b63"),Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));
                holder.experienceProgress.setCurrentCount(0);
            }
            if (showSendGift) {
                holder.giftView.setVisibility(View.GONE);
            } else {
                holder.giftView.setVisibility(View.GONE);
            }
            // Runs after the honor check, so "0" hides the level box even when an honor was set;
            // any other value shows the level text, but the box keeps the visibility the honor
            // check gave it.
            if(entity.getIs_angel().equals("0")){
                holder.levelView.setVisibility(View.GONE);
                holder.levelBox.setVisibility(View.GONE);
            }else{
                holder.levelView.setVisibility(View.VISIBLE);
            }

            // A new listener is set on every bind so that it captures this row's entity; a click
            // opens GiftShopActivity with the entity's user id under the "userId" extra.
            holder.giftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GiftShopActivity.class);
                    intent.putExtra("userId", entity.getUserid());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Keeps a row's child views so that getView only looks them up when the row is inflated.
     */
    public class WatchViewHolder {
        public ImageView avatarView;
        public ImageView giftView;
        public TextView nameView;
        public TextView descView;
        public StrokeTextView levelView;
        public TextView experienceView;
        public TextView ageView;
        public RelativeLayout sexLayout;
        public SpringProgressView experienceProgress;
        public RelativeLayout levelBox;
    }

    /**
     * Returns the adapter's own list, so a caller's changes to it change what the adapter shows.
     */
    public List<WatchEntity> getWatchList() {
        return watchList;
    }

    /**
     * Only replaces the reference; rows show the new list once the list view is refreshed.
     */
    public void setWatchList(ArrayList<WatchEntity> watchList) {
        this.watchList = watchList;
    }
}

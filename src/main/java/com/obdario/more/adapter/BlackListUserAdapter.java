/*
 * Feeds a ListView with one row per UserBaseInfo in a blocked-user list, showing avatar, nickname
 * and a block-time line. The constructor builds one image-loading option set: a placeholder while
 * loading and on failure, memory and disk caching, and 4 dp rounded corners. Every row reuses that
 * set. getView recycles inflated rows through a BlackListHolder kept in each view's tag. The list
 * from the constructor or setUsers is held by reference, so callers who change it need
 * notifyDataSetChanged for the rows to follow.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.dialog.DialogMenuAdapter;
import com.obdario.common.util.DensityUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class BlackListUserAdapter extends BaseAdapter {

    private ArrayList<UserBaseInfo> users = new ArrayList<UserBaseInfo>();
    private Context context;
    /**
     * Built once in the constructor and passed to every displayImage call, so all avatars share
     * the same caching and rounded-corner display.
     */
    private DisplayImageOptions displayOptions = null;
    private ImageSize imageSize = null;

    public BlackListUserAdapter(Context context, ArrayList<UserBaseInfo> users) {
        super();
        this.context = context;
        this.users = users;
        // The corner radius is converted from 4 dp with the application-wide context, not the
        // constructor's context. EXACTLY asks the loader to scale decoded images down to the
        // target size.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtil2.dip2px(ApplicationBase.applicationContext, 4.0f))).build();

        int width = DensityUtil2.dip2px(context, 55.0f);
        int height = DensityUtil2.dip2px(context, 55.0f);
        imageSize = new ImageSize(width, height);
    }

    public ArrayList<UserBaseInfo> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserBaseInfo> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        // Precondition: users must not be null, since it is read here without a check.
        return users.size();
    }

    @Override
    public UserBaseInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BlackListHolder holder;
        if (convertView == null) {
            holder = new BlackListHolder();
            // Inflating with a null parent means the row's XML layout params are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_black_list, null);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_icon_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_datetext);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);


            // Each newly inflated row gets a selector, white normally and a light orange tint
            // while pressed. It is set only here because recycled rows keep it.
            ColorDrawable itemDrawable = new ColorDrawable(Color.WHITE);
            ColorDrawable pressedDrawable = new ColorDrawable(Color.parseColor("#fff5eb"));
            holder.itemLayout.setBackgroundDrawable(DialogMenuAdapter.createSelectorDrawable(itemDrawable, pressedDrawable));
            convertView.setTag(holder);
        } else {
            holder = (BlackListHolder) convertView.getTag();
        }

        // Clears the bitmap left by the row's previous user before the new avatar loads, so a
        // recycled view does not briefly show the wrong picture.
        holder.avatarImage.setImageBitmap(null);

        UserBaseInfo item = getItem(position);

        if (item != null) {

            // With an avatar URL the background is cleared and the loader draws into the image.
            // Without one, a default header drawable is set as the background instead.
            if (!StringUtils.isEmpty(item.getAvatar())) {
                holder.avatarImage.setBackgroundResource(0);
                ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarImage,
                        displayOptions);
            } else {
                holder.avatarImage.setBackgroundResource(R.drawable.ms_common_def_header);
            }

            // Missing texts are reset to empty so a recycled row does not keep the previous user's
            // nickname or date.
            if (!StringUtils.isEmpty(item.getNickname())) {
                holder.nameText.setText(item.getNickname());
            } else {
                holder.nameText.setText("");
            }
            if (!StringUtils.isEmpty(item.getDateline())) {
                // The dateline string is shown as given after a fixed block-time label, with no
                // formatting.
                holder.dateText.setText("拉黑时间："+item.getDateline());
            } else {
                holder.dateText.setText("");
            }

        }
        return convertView;
    }

    /**
     * Cached in the row's tag so findViewById runs only once per inflated view.
     */
    public class BlackListHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView dateText;
        public RelativeLayout itemLayout;
    }

}

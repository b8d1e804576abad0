/*
 * Binds official chat-square rooms into cards showing logo, title, headcount, an optional airdrop
 * badge and a gradient background. Because rows are recycled, convert stores each card's layout
 * width from the XML in a view tag the first time it sees that view. Later binds either override
 * that width or restore it, depending on the adapter's total item count. Every visual property set
 * here is set on every bind, so no value from a previous item carries over into a reused row.
 */
package com.obdario.chat.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.SdkStringUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;

import java.util.List;

public class ChatSquareOfficialAdapter extends BaseQuickAdapter<ChatSquareListBean.RoomListBean, BaseViewHolder> {

    public ChatSquareOfficialAdapter(int layoutResId, @Nullable List<ChatSquareListBean.RoomListBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatSquareListBean.RoomListBean item) {
        // mData is the adapter's whole list, so the width rule depends on how many rooms are shown
        // in total, not on this item's position.
        int size = mData.size();
        RelativeLayout item_layout = (RelativeLayout) helper.getView(R.id.item_layout);
        ViewGroup.LayoutParams layoutParams = item_layout.getLayoutParams();
        // The tag is keyed by R.id.item_layout and holds the original layout width. It is read
        // before any change, so a recycled view that was stretched for a three-item list can still
        // return to its XML width later.
        Object defaultWidth = item_layout.getTag(R.id.item_layout);
        if (defaultWidth == null) {
            defaultWidth = layoutParams.width;
            item_layout.setTag(R.id.item_layout, defaultWidth);
        }
        // With exactly three rooms the cards split the screen width after subtracting 48dp. For
        // example, a 1080px screen at density 3 gives (1080 - 144) / 3 = 312px per card.
        if (size == 3) {
            int screenWidth = DensityUtils.getScreenWidth(mContext);

            int width = (screenWidth-DensityUtils.dp2px(mContext, 48))/3;
            layoutParams.width = width;

            item_layout.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = (Integer) defaultWidth;
            item_layout.setLayoutParams(layoutParams);
        }
        ImageView iv_air_or_red_pack_icon = (ImageView) helper.getView(R.id.iv_air_or_red_pack_icon);
        iv_air_or_red_pack_icon.setVisibility(View.GONE);
        // A zero flag hides the badge; any other value shows the airship drawable as the badge
        // background.
        if (item.getShow_airdrop_icon() == 0) {
            iv_air_or_red_pack_icon.setVisibility(View.GONE);
        } else {
            iv_air_or_red_pack_icon.setVisibility(View.VISIBLE);
            iv_air_or_red_pack_icon.setBackgroundResource(R.drawable.family_airship_icon);
        }
        ImageView room_logo_iv = (ImageView) helper.getView(R.id.room_logo_iv);
        ImageLoader2.getInstance().displayImage(mContext, item.getAvatar(), room_logo_iv);
        helper.setText(R.id.room_title_tv, item.getName());

        // Both counts arrive as strings and are converted before comparing. Only max_users
        // strictly greater than count shows the grey "N人" text. For example, max 10 with count 10
        // shows the red "爆满" label.
        int max_users = StringUtils.toInt(item.getMax_users());
        int count = StringUtils.toInt(item.getCount());
        TextView room_num_tv = (TextView) helper.getView(R.id.room_num_tv);
        if (max_users>count) {
            room_num_tv.setText(item.getCount()+"人");
            room_num_tv.setTextColor(Color.parseColor("#929292"));
        }else{
            room_num_tv.setText("爆满");
            room_num_tv.setTextColor(Color.parseColor("#f53838"));
        }

        String start_color = item.getStart_color();
        String end_color = item.getEnd_color();
        // The gradient is built only when both colour strings are present. Color.parseColor throws
        // on a malformed string, and the catch then falls back to the default rounded background.
        // That fallback is the same drawable used when either colour is missing.
        if (SdkStringUtil.isNotEmpty(start_color)&&SdkStringUtil.isNotEmpty(end_color)){
            try {
                int startColor = Color.parseColor(start_color);
                int endColor = Color.parseColor(end_color);

                GradientDrawable drawable = new GradientDrawable();
                // The result is a top-to-bottom linear gradient from start_color to end_color with
                // 10dp rounded corners, replacing whatever background the recycled view had.
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setCornerRadius(DensityUtil.dp2px(mContext, 10f));
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                drawable.setColors(new int[]{startColor, endColor});
                item_layout.setBackground(drawable);
            }catch (Exception e){
                item_layout.setBackgroundResource(R.drawable.shape_chat_square_official_bg);
            }
        }else{
            item_layout.setBackgroundResource(R.drawable.shape_chat_square_official_bg);
        }
    }
}

/*
 * Binds one gift cell (image, count and name) in the gift grid and opens GiftDetailActivity when
 * the cell is tapped. onBindViewHolder stores the MyGift as the tag of the layout that takes
 * clicks. onClick reads that gift back, converts it with Gift.getGift, and passes it on with the
 * profile's user id as the receiver. A tap does nothing outside UserInfoDetailActivity, when the
 * profile has no user id, or when the profile belongs to the logged-in user.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoGiftListBinder3 extends ItemViewBinder<MyGift, UserinfoGiftListBinder3.ViewHolder>
        implements View.OnClickListener {


    @Override
    protected void onBindViewHolder(ViewHolder holder, MyGift item) {
        holder.layout.setTag(item);
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.nullToEmpty(item.getImage()), holder.giftImage);
        // An empty count or name is set to empty text on purpose, so a recycled cell does not keep
        // an older gift's values.
        if (!TextUtil.isEmpty(item.getNum())) {
            holder.countText.setText("" + item.getNum());
        } else {
            holder.countText.setText("");
        }

        if (!TextUtil.isEmpty(item.getName())) {
            holder.nameText.setText(item.getName());
        } else{
            holder.nameText.setText("");
        }
    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_my_gift_item3, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner class so the layout can use the enclosing binder as its click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView countText;
        TextView nameText;
        LinearLayout layout;
        ViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.iv_small_gift);
            countText = itemView.findViewById(R.id.tv_count);
            nameText = itemView.findViewById(R.id.tv_gift_name);
            layout = itemView.findViewById(R.id.ll_gift_list);
            layout.setOnClickListener(UserinfoGiftListBinder3.this);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.ll_gift_list) {
            return;
        }

        if (!(v.getContext() instanceof UserInfoDetailActivity)) {
            return;
        }

        UserInfoDetailActivity activity = (UserInfoDetailActivity)v.getContext();
        if (activity.userInfo == null || StringUtils.isEmpty(activity.userInfo.getUserid())) {
            return;
        }

        // On the logged-in user's own profile, tapping a gift opens nothing.
        if (TextUtils.equals(activity.userInfo.getUserid(), UserManager.getInstance().getUserId())) {
            return;
        }

        MyGift data = (MyGift) v.getTag();

        Intent intent = new Intent(v.getContext(), GiftDetailActivity.class);
        // The extras are a fixed type of 4 and a gift_total of 1, with the profile owner as
        // receiver_id.
        intent.putExtra("type", 4);
        intent.putExtra("receiver_id", activity.userInfo.getUserid());
        intent.putExtra("gift", Gift.getGift(data));
        intent.putExtra("gift_total", 1);
        activity.startActivity(intent);
    }
}

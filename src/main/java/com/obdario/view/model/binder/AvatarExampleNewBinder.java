/*
 * Binds AvatarExampleBean items to the ms_item_example_error row layout in a multitype list. Apart
 * from that layout, it binds the same way as AvatarExampleBinder: the holder looks up its views
 * once, and each bind sets the avatar, a type-based tag icon and an optional description.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.view.model.bean.AvatarExampleBean;

import me.drakeet.multitype.ItemViewBinder;

public class AvatarExampleNewBinder extends ItemViewBinder<AvatarExampleBean, AvatarExampleNewBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull AvatarExampleBean item) {
        viewHolder.avatarImage.setImageResource(item.getAvatarResId());
        // Only type 0 gets the error icon, and any other type, for example 1, gets the correct
        // icon.
        viewHolder.tagImage.setImageResource(item.getType() == 0 ? R.drawable.head_error_icon : R.drawable.head_correct_icon);
        if (item.isHasDesc()) {
            viewHolder.descLayout.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(item.getDesc());
        } else {
            // The description block is set on both branches so that a reused holder never keeps
            // the previous item's visibility.
            viewHolder.descLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    protected AvatarExampleNewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Only the inflated layout differs from AvatarExampleBinder, so both layouts must define
        // the same four ids.
        View view = layoutInflater.inflate(R.layout.ms_item_example_error, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatarImage;
        ImageView tagImage;
        RelativeLayout descLayout;
        TextView descText;

        ViewHolder(View view) {
            super(view);
            avatarImage = view.findViewById(R.id.iv_avatar_example);
            tagImage = view.findViewById(R.id.iv_example_tag);
            descLayout = view.findViewById(R.id.rel_desc);
            // tv_desc is resolved from the com.rensavio.im resources, while the other ids come
            // from the app's own R.
            descText = view.findViewById(com.rensavio.im.R.id.tv_desc);
        }
    }
}

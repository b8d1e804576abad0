/*
 * Binds AvatarExampleBean items in a multitype RecyclerView list to the item_avatar_example row
 * layout. onCreateViewHolder inflates the row, and the holder looks up its four views once.
 * onBindViewHolder then fills those views for each item: the avatar drawable, a tag icon chosen by
 * type, and an optional description block.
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

public class AvatarExampleBinder extends ItemViewBinder<AvatarExampleBean, AvatarExampleBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull AvatarExampleBean item) {
        viewHolder.avatarImage.setImageResource(item.getAvatarResId());
        // A type of 0 shows the error icon, and every other value, such as 1 or 2, shows the
        // correct icon.
        viewHolder.tagImage.setImageResource(item.getType() == 0 ? R.drawable.head_error_icon : R.drawable.head_correct_icon);
        if (item.isHasDesc()) {
            viewHolder.descLayout.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(item.getDesc());
        } else {
            // Hiding the block with GONE on every bind matters for recycled holders, which could
            // still show an earlier item's description.
            viewHolder.descLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    protected AvatarExampleBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_avatar_example, viewGroup, false);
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
            // The description view's id comes from the com.rensavio.im resource class, not from
            // the app's own R, so the layout must contain that id.
            descText = view.findViewById(com.rensavio.im.R.id.tv_desc);
        }
    }
}

/*
 * Draws one medal icon, with a spacer view after it whose width is computed once per holder so
 * four icons spread across the screen. Binding loads the image and shows or hides the spacer based
 * on the item's adapter position.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoMedalListBinder3 extends ItemViewBinder<MedalEntity, UserinfoMedalListBinder3.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MedalEntity medalEntity) {
        ImageLoader2.getInstance().displayImage(StringUtils.nullToEmpty(medalEntity.getImage()), holder.medalImage);
        // No spacer after every third item
        if (getPosition(holder) != 0 && getPosition(holder) % 3 == 0) {
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_userinfo_medal_list3, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView medalImage;
        private View spaceView;
        ViewHolder(View itemView) {
            super(itemView);
            medalImage  = itemView.findViewById(R.id.iv_medal);
            spaceView = itemView.findViewById(R.id.space_view);
            // Spread four 53dp icons evenly across the screen width minus 20dp side margins
            int space = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(itemView.getContext(), 20) * 2 - DensityUtil.dp2px(itemView.getContext(), 53) * 4) / 3;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)spaceView.getLayoutParams();
            layoutParams.width = space;
            spaceView.setLayoutParams(layoutParams);
        }
    }
}

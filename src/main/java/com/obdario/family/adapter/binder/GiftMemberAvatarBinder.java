/*
 * Shows one member's avatar as a row of a RecyclerView list. onCreateViewHolder inflates
 * binder_gift_member_avatar and caches its views in ViewHolder, and onBindViewHolder loads each
 * GiftUsersMember's avatar into the cached image view.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.family.entity.GiftUsersMember;

public class GiftMemberAvatarBinder extends BaseBinder<GiftUsersMember, GiftMemberAvatarBinder.ViewHolder> implements View.OnClickListener {


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        ImageView avatar;

        ViewHolder(View view) {
            super(view);
            // Both ids come from the com.rensavio.im R class, so binder_gift_member_avatar must use
            // ids declared there.
            root = view.findViewById(com.rensavio.im.R.id.cl_root);
            avatar = view.findViewById(com.rensavio.im.R.id.iv_avatar);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GiftUsersMember item) {

        // The avatar URL goes through StringUtils.safeString before loading, and the circular
        // default header drawable is the loader's fallback image.
        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.safeString(item.getAvatar()), holder.avatar, R.drawable.common_def_image_header_circle);

    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot must be false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.binder_gift_member_avatar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {

    }
}

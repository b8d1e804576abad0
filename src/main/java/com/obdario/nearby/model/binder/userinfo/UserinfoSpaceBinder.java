/*
 * Supplies the multitype list row for a KXQUserInfoSpaceBean; the row is the fixed
 * kxq_adapter_user_info_space layout, and its holder keeps no view references.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.nearby.model.bean.KXQUserInfoSpaceBean;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoSpaceBinder extends ItemViewBinder<KXQUserInfoSpaceBean, UserinfoSpaceBinder.SpaceViewHolder>{


    @NonNull
    @Override
    protected SpaceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent gives the root its layout params from the parent, while false leaves
        // attaching to RecyclerView, which adds the row itself.
        View root = inflater.inflate(R.layout.kxq_adapter_user_info_space, parent, false);
        return new SpaceViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SpaceViewHolder holder, @NonNull KXQUserInfoSpaceBean item) {

    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {

        public SpaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

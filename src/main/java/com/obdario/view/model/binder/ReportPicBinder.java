/*
 * Draws the picture slots of a report form: each slot is either an add placeholder or a loaded
 * picture, with an optional delete badge. The picture view and the delete badge both carry the
 * item in their tag and share one listener. That listener passes the clicked view and the item to
 * BaseBinder's onItemClickListener, so the view's id is what tells a delete tap apart from a
 * picture tap.
 */
package com.obdario.view.model.binder;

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
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

import java.io.Serializable;

public class ReportPicBinder extends BaseBinder<ReportPicBinder.ReportPicBean, ReportPicBinder.ViewHolder> implements View.OnClickListener {

    /**
     * 8dp converted to pixels, computed once from the application context and passed to the image
     * loader for every picture.
     */
    private int padding = DensityUtil.dip2px(ApplicationBase.appContext, 8.0F);

    /**
     * This listener, not the binder's own onClick, is the one installed on both views of each
     * holder.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The tag holds whatever the last bind set, so a recycled holder reports its
                // current item.
                onItemClickListener.OnItemClick(v, v.getTag());
            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull ReportPicBean item) {
        viewHolder.delImage.setTag(item);
        viewHolder.picImage.setTag(item);
        // An add slot shows the fixed add drawable and never loads pic, whatever value pic holds.
        if (item.isAdd()) {
            viewHolder.picImage.setImageResource(R.drawable.dynamic_release_add);
        } else {
            // A null pic is turned into an empty string before it reaches the loader.
            ImageLoader2.getInstance().displayImage(viewHolder.itemView.getContext(), StringUtils.nullToEmpty(item.getPic()), viewHolder.picImage, padding);
        }
        // showDel defaults to true, so a slot shows the delete badge unless setShowDel(false) was
        // called.
        if (item.isShowDel()) {
            viewHolder.delImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.binder_report_pic, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout picLayout;
        ImageView delImage;
        ImageView picImage;


        ViewHolder(View view) {
            super(view);
            picLayout = view.findViewById(R.id.rel_pic);
            delImage = view.findViewById(R.id.iv_del);
            delImage.setOnClickListener(clickListener);
            picImage = view.findViewById(com.xinmei.android.R.id.iv_pic);
            picImage.setOnClickListener(clickListener);
        }
    }

    public static class ReportPicBean implements Serializable {
        private static final long serialVersionUID = 4430375850093426095L;
        private String pic;
        /**
         * A new bean is a deletable picture by default. Only setAdd(true) turns it into the add
         * placeholder.
         */
        private boolean showDel = true;
        private boolean isAdd = false;

        public ReportPicBean(String pic) {
            this.pic = pic;
        }

        public String getPic() {
            return pic;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public boolean isShowDel() {
            return showDel;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setShowDel(boolean showDel) {
            this.showDel = showDel;
        }
    }
}

/*
 * Binds one reward task row: main and small icons, title, subtitle, reward text, a completion
 * button and an optional divider. The finished code picks the button's text color and background,
 * the packettype code picks the reward text color, and the bean is stored on the root so that taps
 * can pass the bean's tag string to a ValueClickListener. The listener is optional and set after
 * construction; taps before it is set are dropped.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.KXQFuliDataBean;
import com.obdario.picker.ValueClickListener;

public class KXQFuliBinder extends BaseBinder<KXQFuliDataBean, KXQFuliBinder.ViewHolder> implements View.OnClickListener
{

    private static final String TAG = "KXQFuliBinder";

    /**
     * Receives the tapped item's tag string; it may stay null, in which case clicks have no
     * effect.
     */
    private ValueClickListener listener;

    public void setListener(ValueClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull KXQFuliDataBean bean) {
        ImageLoader2.getInstance().displayImageWithDefault(holder.itemView.getContext(),StringUtils.safeString(bean.getIcon()),holder.icon,0);
        ImageLoader2.getInstance().displayImageWithDefault(holder.itemView.getContext(),StringUtils.safeString(bean.getReward_icon()),holder.smallIconIv,0);
        holder.nameTv.setText(StringUtils.safeString(bean.getTitle()));
        holder.descTv.setText(StringUtils.safeString(bean.getSubtitle()));
        holder.countDescTv.setText(StringUtils.safeString(bean.getReward_desc()));
        holder.completeTv.setText(StringUtils.safeString(bean.getFinished_text()));
        // The bean itself decides whether this row shows a divider, so the list's data, not the
        // binder, controls separators.
        holder.dividerView.setVisibility(bean.isShowDivider()?View.VISIBLE:View.GONE);
        holder.root.setTag(bean);
        // Finished "1" gives grey text on a light background, "2" white text on the orange
        // background, and any other value, including null, white text on the red background.
        if ("1".equals(bean.getFinished())){
            holder.completeTv.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_969ba7));
            holder.completeTv.setBackgroundResource(R.drawable.kxq_shape_f2f3f5_radius_90);
        }else if ("2".equals(bean.getFinished())){
            holder.completeTv.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.white));
            holder.completeTv.setBackgroundResource(R.drawable.kxq_shape_radius_ff8b20_bg);
        }else{
            holder.completeTv.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.white));
            holder.completeTv.setBackgroundResource(R.drawable.kxq_shape_radius_ff1556_bg);
        }
        // Only packettype "0" uses the purple reward color; anything else, including null, uses
        // the red one.
        if ("0".equals(bean.getPackettype())){
            holder.countDescTv.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_8a73ff));
        }else{
            holder.countDescTv.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_ff1556));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.rensavio.im.R.id.cl_root){
            KXQFuliDataBean tag = (KXQFuliDataBean) v.getTag();
            // A click counts only when the row has a bean with a non-empty tag string, since that
            // string is what the listener receives.
            if (tag != null && StringUtils.isNotEmpty(tag.getTag())){
                // items with finished state "2" do not react to clicks
                if ("2".equals(tag.getFinished())){
                    return;
                }
                if (listener != null){
                    listener.onClick(tag.getTag());
                }
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_fuii, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once and makes the binder the root's click listener at creation;
     * completeTv comes from yet another module's R class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        ImageView icon;
        TextView completeTv;
        TextView descTv;
        TextView nameTv;
        TextView countDescTv;
        ImageView smallIconIv;
        View dividerView;
        ViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.view_divider);
            root = itemView.findViewById(com.rensavio.im.R.id.cl_root);
            root.setOnClickListener(KXQFuliBinder.this);
            icon = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
            completeTv = itemView.findViewById(com.xinmei.android.R.id.tv_complete);
            descTv = itemView.findViewById(com.rensavio.im.R.id.tv_desc);
            nameTv = itemView.findViewById(com.rensavio.im.R.id.tv_name);
            countDescTv = itemView.findViewById(R.id.tv_count_desc);
            smallIconIv = itemView.findViewById(R.id.iv_small_icon);
        }
    }
}

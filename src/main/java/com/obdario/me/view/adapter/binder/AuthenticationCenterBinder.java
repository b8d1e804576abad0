/*
 * Binds one authentication-center entry into a row showing an icon, a title, an optional
 * three-part description and a right-side state shown either as a colored text button or as a
 * checked image. Every optional view is first reset to hidden and default size, then shown again
 * only by the branch its data selects, because holders are reused. The bean is stored as the root
 * view's tag so that the shared click handler can pass it to the listener inherited from
 * BaseBinder.
 */
package com.obdario.me.view.adapter.binder;

import android.text.TextUtils;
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
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;

public class AuthenticationCenterBinder
        extends BaseBinder<GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean, AuthenticationCenterBinder.ViewHolder> implements View.OnClickListener{
    private static final String TAG = "AuthenticationCenterBinder";

    /**
     * Pixel sizes for the state button, worked out once when the class loads from
     * ApplicationBase.appContext, so that context must already be set when this binder is first
     * touched. Status "3" uses the 84dp width and every other case the 71dp width; both heights
     * are 27dp.
     */
    static final int widthDefault = DensityUtil.dp2px(ApplicationBase.appContext,71);
    static final int heightDefault = DensityUtil.dp2px(ApplicationBase.appContext,27);
    static final int widthLarge = DensityUtil.dp2px(ApplicationBase.appContext,84);
    static final int heightLarge = DensityUtil.dp2px(ApplicationBase.appContext,27);
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean bean) {
        holder.verifyStateTv.setVisibility(View.GONE);
        // The same LayoutParams object is changed again in the status "3" branch, so the reset to
        // the default size here is what undoes a wide button left over from a previous item.
        ViewGroup.LayoutParams layoutParams = holder.verifyStateTv.getLayoutParams();
        layoutParams.width = widthDefault;
        layoutParams.height = heightDefault;
        holder.verifyStateTv.setLayoutParams(layoutParams);
        holder.authIv.setVisibility(View.GONE);
        holder.descTv.setVisibility(View.GONE);
        holder.descIconIv.setVisibility(View.GONE);
        holder.desc2Tv.setVisibility(View.GONE);
        // Saved as the tag so onClick can recover the bound bean from the clicked view.
        holder.root.setTag(bean);
        holder.titleTv.setText(com.obdario.common.util.StringUtils.safeString(bean.getTitle()));
        GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean.DescBean desc = bean.getDesc();
        // Prefix text, image and suffix text are each shown only when non-empty; a null desc
        // leaves all three hidden by the reset above.
        if (desc != null){
            if (StringUtils.isNotEmpty(desc.getPrefix())){
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descTv.setText(com.obdario.common.util.StringUtils.safeString(desc.getPrefix()));
            }
            if (StringUtils.isNotEmpty(desc.getImg())){
                holder.descIconIv.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageWithDefault(holder.itemView.getContext(),desc.getImg(),holder.descIconIv,0);
            }
            if (StringUtils.isNotEmpty(desc.getSuffix())){
                holder.desc2Tv.setVisibility(View.VISIBLE);
                holder.desc2Tv.setText(com.obdario.common.util.StringUtils.safeString(desc.getSuffix()));
            }
        }
        ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), com.obdario.common.util.StringUtils.safeString(bean.getIcon()),holder.icon);

        // "1" shows the orange button with button_after text, "2" shows only the checked icon, and
        // "3" shows the wider red button with button_after text.
        if ("1".equals(bean.getStatus())){
            holder.verifyStateTv.setBackgroundResource(R.drawable.kxq_shape_radius_ff8b20_bg);
            holder.verifyStateTv.setVisibility(View.VISIBLE);
            holder.verifyStateTv.setText(com.obdario.common.util.StringUtils.safeString(bean.getButton_after()));
        }else if ("2".equals(bean.getStatus())){
            holder.authIv.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(),com.obdario.common.util.StringUtils.safeString(bean.getIcon_checked()),holder.authIv);
        }else if ("3".equals(bean.getStatus())){
            layoutParams.width = widthLarge;
            layoutParams.height = heightLarge;
            holder.verifyStateTv.setLayoutParams(layoutParams);
            holder.verifyStateTv.setBackgroundResource(R.drawable.kxq_shape_radius_ff1556_bg);
            holder.verifyStateTv.setVisibility(View.VISIBLE);
            holder.verifyStateTv.setText(com.obdario.common.util.StringUtils.safeString(bean.getButton_after()));
        }else{
            // For any other status, the red button with button_desc text shows only when that text
            // is non-empty; otherwise the right side stays empty.
            if (!TextUtils.isEmpty(com.obdario.common.util.StringUtils.safeString(bean.getButton_desc()))){
                holder.verifyStateTv.setBackgroundResource(R.drawable.kxq_shape_radius_ff1556_bg);
                holder.verifyStateTv.setVisibility(View.VISIBLE);
                holder.verifyStateTv.setText(com.obdario.common.util.StringUtils.safeString(bean.getButton_desc()));
            }
        }
        // Every row except the last shows its separator line. When no adapter is attached, the
        // line keeps whatever visibility the recycled view had.
        if (getAdapter() != null){
            if (getPosition(holder) != getAdapter().getItemCount() - 1){
                holder.lineView.setVisibility(View.VISIBLE);
            }else{
                holder.lineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the row root is registered, so this check passes only for taps on the row, and the
        // bean comes from the tag set during binding.
        if (v.getId() == com.rensavio.im.R.id.cl_root){
            if (onItemClickListener != null){
                GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean tag = (GetVerifyinfoAsyncTask.GetVerifyInfoBean.AuthenticationCenterBean) v.getTag();
                onItemClickListener.OnItemClick(v,tag);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_authentication_center, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once per holder; the binder itself becomes the root's click
     * listener here, at creation, rather than on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        ImageView authIv;
        ImageView icon;
        TextView verifyStateTv;
        TextView titleTv;
        TextView descTv;
        TextView desc2Tv;
        ImageView descIconIv;
        View lineView;
        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(com.rensavio.im.R.id.cl_root);
            authIv = itemView.findViewById(R.id.iv_auth);
            icon = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
            verifyStateTv = itemView.findViewById(R.id.tv_verify_state);
            titleTv = itemView.findViewById(com.rensavio.im.R.id.tv_title);
            descTv = itemView.findViewById(com.rensavio.im.R.id.tv_desc);
            desc2Tv = itemView.findViewById(R.id.tv_desc2);
            descIconIv = itemView.findViewById(R.id.iv_desc_icon);
            root.setOnClickListener(AuthenticationCenterBinder.this);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }
}

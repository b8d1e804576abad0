/*
 * Lays out verification images three to a row, pinning each image left, centre or right by its
 * column, and shows a description under it. onCreateViewHolder inflates the cell and the
 * ViewHolder caches its views. On each bind, onBindViewHolder rewrites the image's constraints
 * from the adapter position, loads the image and text, and tags the root view with the item.
 * onClick reads that tag back and forwards it to the inherited onItemClickListener.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.nearby.entity.VerifyBean;

public class VerifyBinder extends BaseBinder<VerifyBean.VerifyImgBean, VerifyBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VerifyBean.VerifyImgBean verifyImg) {
        // The image's existing ConstraintLayout params are edited in place. Both horizontal
        // constraints are first reset to the parent (0), so a recycled holder never keeps the
        // previous column's settings.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();
        params.rightToRight = 0;
        params.leftToLeft = 0;
        int position = holder.getAdapterPosition() % 3;
        // The column comes from the position modulo 3. Column 0 drops the right constraint (-1
        // means unset) and so hugs the left edge. Column 2 drops the left constraint and hugs the
        // right edge. Column 1 keeps both and stays centred. For example, position 4 gives 4 % 3 =
        // 1 and is centred, while position 5 gives 2 and sits on the right.
        if (position == 0) {
            params.rightToRight = -1;
        } else if (position == 2) {
            params.leftToLeft = -1;
        }
        holder.imageView.setLayoutParams(params);
        holder.rootLayout.setOnClickListener(this);
        holder.rootLayout.setTag(verifyImg);

        ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), StringUtils.nullToEmpty(verifyImg.getUrl()), holder.imageView, 0);
        holder.nameText.setText(StringUtils.nullToEmpty(verifyImg.getDesc()));
    }

    @Override
    public void onClick(View v) {
        // Only the root view carries this listener, and its tag is the verification image bound to
        // it, so the cast matches the item shown.
        if (v.getId() == R.id.cl_verify_root && onItemClickListener != null) {
            VerifyBean.VerifyImgBean item = (VerifyBean.VerifyImgBean) v.getTag();
            onItemClickListener.OnItemClick(v, item);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.kxq_binder_verify, parent, false);
        return new ViewHolder(view);
    }

    /**
     * ViewHolder类
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout rootLayout;
        ImageView imageView;
        TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.cl_verify_root);
            imageView = itemView.findViewById(R.id.iv_verify);
            nameText = itemView.findViewById(R.id.tv_verify_name);
        }
    }
}

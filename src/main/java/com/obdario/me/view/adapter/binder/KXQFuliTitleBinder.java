/*
 * Renders a section title row in the reward list by copying the bean's title into a single text
 * view. Its click handler has an empty body, so the row reacts to nothing. Both views are found
 * with IDs from another module's R class, and the layout inflated here must define them.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.model.entity.KXQFuliTitleBean;

public class KXQFuliTitleBinder extends BaseBinder<KXQFuliTitleBean, KXQFuliTitleBinder.ViewHolder> implements View.OnClickListener{

    private static final String TAG = "KXQFuliTitleBinder";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull KXQFuliTitleBean bean) {
        // Runs on every bind, so a reused holder always shows the current bean's title.
        holder.titleTv.setText(StringUtils.safeString(bean.getTitle()));
    }

    @Override
    public void onClick(View view) {

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_fuii_title, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        TextView titleTv;
        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(com.rensavio.im.R.id.cl_root);
            titleTv = itemView.findViewById(com.rensavio.im.R.id.tv_title);
        }
    }
}

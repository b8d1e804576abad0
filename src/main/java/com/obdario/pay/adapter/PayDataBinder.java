package com.obdario.pay.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.entity.ProductListDataBean;
import com.obdario.pay.model.PayDataBean;
import com.obdario.recharge.listener.OnItemSelectedListener;
import com.obdario.recharge.listener.OnLinkClickListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The products of the recharge popup: one row per product (title and price), the chosen one
 * (default_selected "1") marked; tapping a product chooses it. Below them the arrow link, when shown,
 * opens its target.
 */
public class PayDataBinder extends ItemViewBinder<PayDataBean, PayDataBinder.ViewHolder> {

    private OnLinkClickListener linkClickListener;
    private OnItemSelectedListener<ProductListDataBean> itemSelectedListener;

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<ProductListDataBean> listener) {
        itemSelectedListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final PayDataBean item) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        layout.removeAllViews();
        if (item.getDataBeans() != null) {
            for (final ProductListDataBean product : item.getDataBeans()) {
                TextView row = new TextView(layout.getContext());
                row.setPadding(24, 24, 24, 24);
                row.setTextSize(15);
                row.setText(nullToEmpty(product.getTitle()) + "  " + nullToEmpty(product.getPrice_text()));
                row.setSelected("1".equals(product.getDefault_selected()));
                row.setOnClickListener(v -> {
                    for (ProductListDataBean other : item.getDataBeans()) {
                        other.setDefault_selected(other == product ? "1" : "0");
                    }
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(product);
                    }
                });
                layout.addView(row);
            }
        }
        if ("1".equals(item.getShow_arrow()) && !TextUtils.isEmpty(item.getArrow_tag())) {
            TextView link = new TextView(layout.getContext());
            link.setPadding(24, 16, 24, 16);
            link.setText("查看更多 >");
            link.setOnClickListener(v -> {
                if (linkClickListener != null) {
                    linkClickListener.onLinkClick(item.getArrow_tag());
                }
            });
            layout.addView(link);
        }
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(LinearLayout itemView) {
            super(itemView);
        }
    }
}

package com.obdario.common.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.link.LinkOpener;
import com.obdario.me.model.bean.MeNavBean;
import com.rensavio.android.sdk.image.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/** Registers the binder of the "me" page's navigation row (icon, title, new-count mark; a tap opens the entry's link). */
public class NavBinderRegister {

    public static void register(MultiTypeAdapter adapter) {
        adapter.register(MeNavBean.class, new NavBinder());
    }

    static class NavBinder extends ItemViewBinder<MeNavBean, NavBinder.Holder> {

        @NonNull
        @Override
        protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            LinearLayout root = new LinearLayout(parent.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int icon = DensityUtil.dip2px(parent.getContext(), 32);
            ImageView iconView = new ImageView(parent.getContext());
            root.addView(iconView, new LinearLayout.LayoutParams(icon, icon));
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            root.addView(textView);
            TextView countView = new TextView(parent.getContext());
            countView.setTextColor(Color.RED);
            root.addView(countView);
            return new Holder(root, iconView, textView, countView);
        }

        @Override
        protected void onBindViewHolder(@NonNull Holder holder, @NonNull final MeNavBean item) {
            ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), item.getIcon(), holder.icon);
            holder.text.setText(item.getText());
            int count = item.getNewMsgCount() > 0 ? item.getNewMsgCount() : item.getNewPoint();
            holder.count.setText(count > 0 ? "+" + count : "");
            holder.count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(item.getTag())) {
                    LinkOpener.open(item.getTag(), v.getContext());
                }
            });
        }

        static class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView text;
            final TextView count;

            Holder(View itemView, ImageView icon, TextView text, TextView count) {
                super(itemView);
                this.icon = icon;
                this.text = text;
                this.count = count;
            }
        }
    }
}

/*
 * Renders a fixed tips row in a multitype RecyclerView list. The item carries no data, so creating
 * the holder only inflates the tips layout, and binding does nothing.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 隐私设置提示Binder
 *
 */
public class PrivacySettingTipsBinder extends ItemViewBinder<PrivacySettingTipsBinder.PrivacySettingTipsBean, PrivacySettingTipsBinder.ViewHolder> {

    /**
     * Empty marker item type registered against this binder; each instance in the adapter's item
     * list produces one tips row.
     */
    public static class PrivacySettingTipsBean implements Serializable {

    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_privacy_setting_tips, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * There is nothing to bind because the bean holds no fields and the layout's content is
     * static.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PrivacySettingTipsBean item) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

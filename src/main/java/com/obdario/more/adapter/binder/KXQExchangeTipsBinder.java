/*
 * Renders each tip string as one row of binder_exchange_tips. The string is parsed as HTML, so
 * markup in it shows as styled text, and a null string becomes an empty row.
 */
package com.obdario.more.adapter.binder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;

public class KXQExchangeTipsBinder extends BaseBinder<String, KXQExchangeTipsBinder.ViewHolder> implements View.OnClickListener {

    public KXQExchangeTipsBinder() {

    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, String item) {
        holder.tipsView.setText(Html.fromHtml(StringUtils.emptyIfNull(item)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.binder_exchange_tips, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * Finds the single tips text view once, when the row is created, so binding only sets its
     * text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tipsView;

        ViewHolder(View itemView) {
            super(itemView);
            tipsView = itemView.findViewById(com.rensavio.im.R.id.tv_tips);
        }
    }
}

/*
 * Holder for option-list items that finds the answer text and a RecyclerView of buttons, and sets
 * that list up once per holder.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.view.SpacesItemDecoration;
import com.obdario.control.init.ApplicationBase;

public class OptionListHolder extends ChatViewHolder {

    public TextView answerText;
    public RecyclerView buttonRecycler;

    public OptionListHolder(View convertView, boolean selfSide, int layoutRes) {
        super(convertView, selfSide, layoutRes);
        answerText = convertView.findViewById(R.id.answer_tv);
        buttonRecycler = (RecyclerView) convertView.findViewById(R.id.buttom_recycler);

        // Setup stops if the layout has no such RecyclerView. Otherwise the list gets a fixed
        // size, nested scrolling off, 10dp spacing between items and a vertical
        // LinearLayoutManager. This runs once per holder, so the spacing decoration is not added
        // again on rebind.
        if (buttonRecycler == null || buttonRecycler.getContext() == null) return;
        buttonRecycler.setHasFixedSize(true);
        buttonRecycler.setNestedScrollingEnabled(false);
        buttonRecycler.addItemDecoration(new SpacesItemDecoration(DensityUtils.dp2px(ApplicationBase.appContext, 10)));
        buttonRecycler.setLayoutManager(new LinearLayoutManager(buttonRecycler.getContext()));
    }
}

package com.obdario.chatroom.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.model.entity.QuestionMessageEntity;

import java.util.List;

/**
 * The answer options of a heart word question, one row each. Once the question is answered
 * (setClick(true)) the rows show as disabled.
 */
public class SincereWordAnswerAdapter extends BaseQuickAdapter<QuestionMessageEntity.Answer, BaseViewHolder> {

    private boolean click;

    public SincereWordAnswerAdapter(int layoutResId, List<QuestionMessageEntity.Answer> data) {
        super(layoutResId, data);
    }

    public void setClick(boolean click) {
        this.click = click;
        notifyDataSetChanged();
    }

    public boolean getClick() {
        return click;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionMessageEntity.Answer item) {
        // The row layout is an empty container: its text view is added on first use.
        ViewGroup row = (ViewGroup) helper.itemView;
        TextView text;
        if (row.getChildCount() > 0 && row.getChildAt(0) instanceof TextView) {
            text = (TextView) row.getChildAt(0);
        } else {
            text = new TextView(row.getContext());
            text.setGravity(Gravity.CENTER);
            int pad = (int) (8 * row.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            row.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        text.setText(item == null ? "" : item.getAcontent());
        text.setEnabled(!click);
        text.setAlpha(click ? 0.5f : 1f);
    }
}

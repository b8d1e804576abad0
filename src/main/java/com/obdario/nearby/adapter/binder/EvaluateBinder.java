package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.EvaluateBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Evaluation block of a healer's profile: the evaluation tags with their counts, then the first
 * showCount evaluations (score, text, date).
 */
public class EvaluateBinder extends ItemViewBinder<EvaluateBean, EvaluateBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(box);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EvaluateBean bean) {
        LinearLayout box = (LinearLayout) holder.itemView;
        box.removeAllViews();
        List<EvaluateBean.EvaluateTag> tags = bean.getComment_tag();
        if (tags != null && !tags.isEmpty()) {
            StringBuilder line = new StringBuilder();
            for (EvaluateBean.EvaluateTag tag : tags) {
                line.append(tag.getText()).append(' ').append(tag.getCount()).append("  ");
            }
            TextView tagText = new TextView(box.getContext());
            tagText.setText(line.toString().trim());
            box.addView(tagText);
        }
        List<EvaluateBean.EvaluateItem> items = bean.getData();
        if (items != null) {
            for (int i = 0; i < items.size() && i < bean.getShowCount(); i++) {
                EvaluateBean.EvaluateItem item = items.get(i);
                TextView text = new TextView(box.getContext());
                text.setText(item.getScore() + "  " + item.getContent() + "\n" + item.getDateline());
                box.addView(text);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(LinearLayout itemView) {
            super(itemView);
        }
    }
}

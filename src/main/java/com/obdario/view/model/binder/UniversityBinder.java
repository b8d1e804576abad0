/*
 * Lists universities and colours the first occurrence of the bean's field text inside each name.
 * The row's root layout carries the item in its tag. The binder, as that layout's click handler,
 * passes the item to BaseBinder's onItemClickListener.
 */
package com.obdario.view.model.binder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

public class UniversityBinder extends BaseBinder<UniversityBean, UniversityBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UniversityBean item) {
        // The tag is set on every bind so that a click on a recycled row reports its current item.
        viewHolder.layout.setTag(item);
        // A new span is built on each bind, with its colour read from resources through the
        // application context.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ApplicationBase.appContext.getResources().getColor(R.color.common_c_3478f6));
        // If either the name or the field is empty, the plain name is shown, with null turned into
        // an empty string.
        if (StringUtils.isEmpty(item.getName()) || StringUtils.isEmpty(item.getField())) {
            viewHolder.nameText.setText(StringUtils.nullToEmpty(item.getName()));
        } else {
            // highlight the matched keyword inside the university name
            int index = item.getName().indexOf(item.getField());
            // indexOf is case-sensitive and finds only the first match. For example, the name
            // "Beijing Normal University" with the field "Normal" gives index 8, so characters 8
            // up to 14 are coloured.
            if (index >= 0) {
                SpannableString spannableString = new SpannableString(item.getName());
                // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of the match
                // uncoloured.
                spannableString.setSpan(colorSpan, index, index + item.getField().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.nameText.setText(spannableString);
            } else {
                // When the field does not occur in the name, the name is shown with no colouring.
                viewHolder.nameText.setText(item.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the root layout is registered with this handler, so this id check matches every
        // click the binder receives.
        if (id == R.id.constraintLayout) {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, (UniversityBean) v.getTag());
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_university, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ConstraintLayout layout;

        ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_university);
            layout = view.findViewById(R.id.constraintLayout);
            // The handler is attached once per holder, and the item is read from the tag at click
            // time.
            layout.setOnClickListener(UniversityBinder.this);
        }
    }
}

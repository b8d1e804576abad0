/*
 * Renders tag names as label chips, all with one fixed background and text color whatever the
 * item. Two parallel ten-entry arrays pair label backgrounds with label colors. Binding applies
 * the fixed style and then sets the name.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.ClazzTagBean;

import me.drakeet.multitype.ItemViewBinder;

public class LabelBinderNew3 extends ItemViewBinder<ClazzTagBean, LabelBinderNew3.ViewHolder> {


    /**
     * The ten entries fall into four groups of 2, 2, 3 and 3, and textColors uses the same
     * grouping, so equal indexes pair a background with the color from the same group.
     */
    private int[] bgDrawables = new int[]{R.drawable.shape_label_bg_3_1, R.drawable.shape_label_bg_3_1,
            R.drawable.shape_label_bg_3_2, R.drawable.shape_label_bg_3_2,
            R.drawable.shape_label_bg_3_3, R.drawable.shape_label_bg_3_3, R.drawable.shape_label_bg_3_3,
            R.drawable.shape_label_bg_3_4, R.drawable.shape_label_bg_3_4, R.drawable.shape_label_bg_3_4
    };

    private int[] textColors = new int[]{R.color.user_info_label_1, R.color.user_info_label_1,
            R.color.user_info_label_2, R.color.user_info_label_2,
            R.color.user_info_label_3, R.color.user_info_label_3, R.color.user_info_label_3,
            R.color.user_info_label_4, R.color.user_info_label_4, R.color.user_info_label_4
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ClazzTagBean item) {

        // Every bind applies the same style, so recycled chips never carry over a different look.
        applyLabelStyle(holder, R.drawable.kxq_shape_user_details_label_bg, R.color.common_c_ff1556);

        // A null name is shown as an empty string.
        holder.labelText.setText(StringUtils.nullToEmpty(item.getName()));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_label_new3, parent, false);
        return new ViewHolder(root);
    }

    /**
     * The first int is applied as the background resource and the second as a color resource
     * resolved through the label's own context.
     */
    private void applyLabelStyle(@NonNull ViewHolder holder, int gravity, int bgResId) {

        holder.labelText.setBackgroundResource(gravity);
        holder.labelText.setTextColor(holder.labelText.getContext().getResources().getColor(bgResId));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelText;

        ViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);

        }
    }
}

/*
 * Renders first-level occupation entries in a multitype list as selectable rows and keeps one row
 * selected. A full bind draws the tag, the name, the coloured tag background and the selection
 * shading, and it stores the adapter position in the row's tag. A click reads that position,
 * deselects the row at selectedPosition and selects the new row through notifyItemChanged with a
 * Boolean payload, which the payload bind turns into a background change only. After every bind of
 * a selected item, the registered listener is told about that item.
 */
package com.obdario.view.model.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.view.model.bean.OccupationBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class OccupationOneBinder extends ItemViewBinder<OccupationBean, OccupationOneBinder.ViewHolder> implements View.OnClickListener {

    private OccupationOneClickListener clickListener;
    /**
     * Adapter position of the selected row. It starts at 0, so the first row counts as selected
     * until a click moves the selection, and binds never update it.
     */
    public int selectedPosition = 0;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull OccupationBean item) {

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull OccupationBean item, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. onClick sends a single Boolean payload through
        // notifyItemChanged.
        boolean isSelectChanged = CollectionUtils.isNotEmpty(payloads);
        if (isSelectChanged) {
            // partial refresh: the payload carries only the new selection state
            Object object = payloads.get(0);

            if(object instanceof Boolean ){
                boolean b = (boolean) object;
                // A payload of true shades the row as selected and false restores white. Payloads
                // of any other type leave the row unchanged.
                viewHolder.rootLayout.setBackgroundResource(!b ? R.color.white : R.color.common_c_f3f0f1);
            }
        } else {
            viewHolder.rootLayout.setBackgroundResource(!item.isSelected() ? R.color.white : R.color.common_c_f3f0f1);
            // The position stored in the tag is what onClick reads back. It is refreshed on each
            // full bind because the holder may be reused at another position.
            viewHolder.rootLayout.setOnClickListener(this);
            viewHolder.rootLayout.setTag(getPosition(viewHolder));
            viewHolder.tagText.setText(StringUtils.nullToEmpty(item.getTag()));
            // With no colour, the recycled drawable is reset to transparent, as on a new holder.
            // Color.parseColor throws on malformed strings.
            if (!TextUtils.isEmpty(item.getColor())) {
                viewHolder.backgroundDrawable.setColor(Color.parseColor(item.getColor()));
            } else {
                viewHolder.backgroundDrawable.setColor(Color.TRANSPARENT);
            }
            viewHolder.tagText.setBackgroundDrawable(viewHolder.backgroundDrawable);
            viewHolder.nameText.setText(StringUtils.nullToEmpty(item.getName()));
        }

        // This runs on both full and payload binds, so a row re-bound as selected, for example by
        // the true payload that a click sends, reports its item to the listener again.
        if(item.isSelected() && clickListener != null){
            clickListener.OnOccupationOnecClick(item);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_root) {
            Integer position = (Integer) v.getTag();
            // Ignores a click whose stored position lies past the end of the list or points to an
            // item of another type.
            if (!(getAdapter().getItems().size() > position && getAdapter().getItems().get(position) instanceof OccupationBean)) {
                return;
            }
            if (selectedPosition != position) {
                // The old position may be beyond the list if items were removed. In that case only
                // the new row is updated.
                if (getAdapter().getItems().size() > selectedPosition) {
                    OccupationBean oldData = (OccupationBean)getAdapter().getItems().get(selectedPosition);
                    oldData.setSelected(false);
                    getAdapter().notifyItemChanged(selectedPosition, false);
                }
                OccupationBean newData = (OccupationBean)getAdapter().getItems().get(position);
                newData.setSelected(true);
                getAdapter().notifyItemChanged(position, true);
                selectedPosition = position;
            } else {
                OccupationBean occupationBean = (OccupationBean)getAdapter().getItems().get(position);
                if("自定义职业".equals(occupationBean.getName())){
                    getAdapter().notifyItemChanged(position, true);
                }

            }
        }
    }

    @NonNull
    @Override
    protected OccupationOneBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.occupatin_one_binder, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnOccupationOneClickListener(OccupationOneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder owns its drawable, so recolouring one row's tag never changes another row.
         */
        GradientDrawable backgroundDrawable = new GradientDrawable();
        TextView tagText;
        TextView nameText;
        RelativeLayout rootLayout;

        ViewHolder(View view) {
            super(view);
            // The 90dp radius is converted to pixels for the current screen density before the
            // drawable uses it.
            backgroundDrawable.setCornerRadius(DensityUtils.dip2px(view.getContext(), 90));
            tagText = view.findViewById(R.id.tv_tag);
            nameText = view.findViewById(com.rensavio.im.R.id.tv_name);
            rootLayout = view.findViewById(R.id.rel_root);
            CommonUtil.setTouchEffect(rootLayout);
        }
    }

    public interface OccupationOneClickListener {
        void OnOccupationOnecClick(OccupationBean bean);
    }
}

/*
 * Shows second-level occupation names given as plain strings, and forwards a click on a row to the
 * registered listener together with that row's name. The bind stores the string in the root
 * layout's tag, and the click handler, attached once per holder, reads it back.
 */
package com.obdario.view.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class OccupationTwoBinder extends ItemViewBinder<String, OccupationTwoBinder.ViewHolder> implements View.OnClickListener {

    private OccupationTwoClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull OccupationTwoBinder.ViewHolder viewHolder, @NonNull String item) {
        // The tag is the only link between a clicked view and its item, so it has to be set on
        // every bind of a recycled holder.
        viewHolder.rootLayout.setTag(item);
        viewHolder.nameText.setText(StringUtils.nullToEmpty(item));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_root) {
            String item = (String) v.getTag();
            // A null or empty name, or a missing listener, makes the click do nothing.
            if(!TextUtils.isEmpty(item) && listener != null){
                listener.OnOccupationTwoClick(item);
            }
        }
    }

    @NonNull
    @Override
    protected OccupationTwoBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.occupatin_two_binder, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnOccupationTwoClickListener(OccupationTwoClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RelativeLayout rootLayout;

        ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(com.rensavio.im.R.id.tv_name);
            rootLayout = view.findViewById(R.id.rel_root);
            // The click handler is attached once here rather than on each bind, because the item
            // travels through the tag.
            rootLayout.setOnClickListener(OccupationTwoBinder.this);
            CommonUtil.setTouchEffect(rootLayout);
        }
    }

    public interface OccupationTwoClickListener {
        void OnOccupationTwoClick(String tag);
    }
}

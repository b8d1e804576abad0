/*
 * Binds a list of CenterOptionDialog.Option entries into icon-and-text rows. Each row's view
 * carries its Option as a tag. A single shared click handler reads that tag and forwards the
 * option to the OptionSelectListener set through setOnOptionClickListener. Until a listener is
 * set, clicks are ignored.
 */
package com.obdario.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.common.dialog.CenterOptionDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CenterItemAdapter extends RecyclerView.Adapter<CenterItemAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<CenterOptionDialog.Option> options;
    private CenterOptionDialog.OptionSelectListener listener;

    /**
     * The list is held by reference. A null list shows zero rows, but changes to it appear only
     * after the caller notifies the adapter.
     */
    public CenterItemAdapter(Context context, List<CenterOptionDialog.Option> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull CenterItemAdapter.ViewHolder holder, int position) {
        CenterOptionDialog.Option option = options.get(position);
        // The tag is how onClick knows which option was tapped, since one listener instance serves
        // every row.
        holder.itemView.setTag(option);
        holder.itemView.setOnClickListener(this);
        holder.icon.setImageResource(option.getIcon());
        // safeText is applied to the option's text before display, in place of the raw value.
        holder.text.setText(StringUtils.safeText(option.getText()));
    }

    @Override
    public int getItemCount() {
        return (options == null ? 0 : options.size());
    }

    @Override
    public void onClick(View v) {
        // The instanceof check also rejects a null tag, so a view without an Option tag never
        // reaches the listener.
        if (null != listener && v.getTag() instanceof CenterOptionDialog.Option) {
            listener.onOptionSelected((CenterOptionDialog.Option) v.getTag());
        }
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_center, parent, false);
        return new ViewHolder(mView);
    }

    public void setOnOptionClickListener(CenterOptionDialog.OptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the icon and text views once per inflated row so binding does not repeat the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView text;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
            text = itemView.findViewById(com.xinmei.android.R.id.tv_text);
        }
    }
}

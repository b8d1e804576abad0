/*
 * Lists candidate places, each with a name and an address. The adapter can mark one as selected
 * with a check icon. A tap stores the row's position as selectedIndex, rebinds every row so only
 * that row shows the icon, and then notifies OnPositionSelectListener. When a positive latitude
 * and longitude were given through setLocation, a fixed distance label is put in front of each
 * address.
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
import com.baidu.mapapi.model.LatLng;
import com.obdario.R;
import com.obdario.common.entity.PositionEntity;

import java.util.List;

public class SelectPositionAdapter extends RecyclerView.Adapter<SelectPositionAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<PositionEntity> entities;
    private OnPositionSelectListener listener;
    /**
     * -1 means nothing is selected, so no row matches it in onBindViewHolder.
     */
    private int selectedIndex = -1;
    private double latitude;
    private double longitude;
    /**
     * Defaults to false, in which case the icon is GONE on every row.
     */
    private boolean showSelectIcon;

    public SelectPositionAdapter(Context context, List<PositionEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Stores the coordinates only; rows already on screen pick them up at their next bind.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int getItemCount() {
        return (entities == null ? 0 : entities.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            selectedIndex = (int) v.getTag();
            // A full rebind is needed so the previously checked row hides its icon as well as the
            // new one showing it.
            notifyDataSetChanged();
            if (null != listener) {
                listener.onPositionSelected(selectedIndex);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_select_position, parent, false);
        return new ViewHolder(mView);
    }

    /**
     * 设置选中项的位置
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Only stores the index without notifying, so the caller must refresh the adapter or set
        // it before the first bind.
        this.selectedIndex = position;
    }

    public void setShowSelectIcon(boolean show) {
        this.showSelectIcon = show;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PositionEntity entity = entities.get(position);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        holder.name.setText(StringUtils.safeText(entity.getName()));
        String address = StringUtils.safeText(entity.getAddress());
        // Both coordinates must be strictly positive. The default 0,0 or any negative value skips
        // the label, and the address is shown alone.
        if (latitude > 0 && longitude > 0) {
            LatLng start = new LatLng(latitude, longitude);
            LatLng end = new LatLng(entity.getLatitude(), entity.getLongitude());
            // With an address the text becomes label, separator, address; an empty address shows
            // the label alone.
            if (StringUtils.isNotEmpty(address))
                address = "100m内 | " + address;
            else
                address = "100m内";
        }

        holder.address.setText(address);
        //显示圆形勾选图标时
        if (showSelectIcon) {
            // INVISIBLE, not GONE, keeps the icon's space on unselected rows so all rows line up
            // while the icons are enabled.
            if (selectedIndex == position) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
    }

    public void setOnPositionSelectListener(OnPositionSelectListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView address;
        private ImageView selectIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(com.xinmei.android.R.id.name_view);
            address = itemView.findViewById(R.id.address_view);
            selectIcon = itemView.findViewById(R.id.select_icon);
        }
    }

    public interface OnPositionSelectListener {
        void onPositionSelected(int index);
    }
}

/*
 * Shows one filter choice as a list row and reports taps on it. Binding picks a thumbnail by the
 * item's position, shows filterName, and uses white for the name when filterType equals
 * listener.getFilterType(), else white_50. Tapping the thumbnail sends the item's filterType to
 * listener.onItemClick, and a row shows a new selection only once it is bound again.
 */
package com.obdario.live.recyclerview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.live.entity.ItemData;

public class FilterAdapter extends BaseItemAdapter<ItemData> implements View.OnClickListener {

    private Activity activity;
    /**
     * May be null; then no row is highlighted and thumbnail taps do nothing.
     */
    private FilterListener listener;

    public FilterAdapter(Activity activity,ItemData itemData, FilterListener listener) {
        super();
        setData(itemData);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return ItemViewType.FILTER;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item,null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        // Runs on every bind, so the image and the name colour are set again from the current
        // data.
        InitView(itemView);
    }

    private void InitView(View view) {
        // The name view id comes from com.rensavio.im.R, while the image id uses the app's R. The
        // listview_item layout must contain views for both ids, or the lookups return null.
        TextView tv_name = view.findViewById(com.rensavio.im.R.id.tv_name);
        ImageView iv_img = view.findViewById(R.id.iv_header);
        ItemData item = getData();

        // Only positions 0, 1 and 2 set an image; any other position leaves the view's existing
        // drawable.
        if(item.position == 0){
            iv_img.setImageResource(R.drawable.filter_img_0);
        }else if(item.position==1){
            iv_img.setImageResource(R.drawable.filter_img_1);
        }else if(item.position==2){
            iv_img.setImageResource(R.drawable.filter_img_2);
        }
        // filterType must be non-null, since equals is called on it below.
        tv_name.setText(item.filterName);
        // 当前选中的滤镜名称高亮显示
        if(listener != null && item.filterType.equals(listener.getFilterType())){
            tv_name.setTextColor(activity.getResources().getColor(R.color.white));
        }else{
            tv_name.setTextColor(activity.getResources().getColor(R.color.white_50));
        }
        iv_img.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_header:
                    if(listener == null){
                        return;
                    }
                    // Reads the adapter's data at tap time rather than a value captured during
                    // binding.
                    listener.onItemClick(getData().filterType);
                    break;
            }
        }
    };
}

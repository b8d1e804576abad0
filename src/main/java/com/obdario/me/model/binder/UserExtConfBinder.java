/*
 * Renders one selectable configuration option as a chip whose colour and background show whether
 * it is selected, and forwards taps to the onItemClickListener inherited from BaseBinder. Each
 * bind stores the option data as the row root's plain tag and the ViewHolder as a keyed tag under
 * the root's id. A listener given the tapped view can therefore reach both the item and its
 * holder. The payload overload only logs the payload count and otherwise defers to BaseBinder.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.UserExtConfBean;

import java.util.List;

public class UserExtConfBinder extends BaseBinder<UserExtConfBean.UserExtConfData.ConfData.ConfItemData, UserExtConfBinder.ViewHolder> implements View.OnClickListener {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_user_ext_conf, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData data, @NonNull List<Object> payloads) {
        super.onBindViewHolder(viewHolder, data, payloads);
        // Logs how many payloads arrived; binding itself is left to the superclass call above.
        Logger.debug(TAG, "payloads==" + payloads.size());
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull UserExtConfBean.UserExtConfData.ConfData.ConfItemData data) {
        viewHolder.tv_value.setText(data.getValue());
        // Only exactly 1 counts as selected; 0 or any other value gets the default style. Both
        // branches set the colour and the background, so a recycled chip never keeps the previous
        // item's look.
        if (1 == data.getIsSelected()){
            viewHolder.tv_value.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_ff1556));
            viewHolder.tv_value.setBackgroundResource(R.drawable.kxq_user_labl_select_bg);
        }else {
            viewHolder.tv_value.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.common_c_969ba7));
            viewHolder.tv_value.setBackgroundResource(R.drawable.kxq_user_labl_default_bg);
        }
        viewHolder.rel_user_ext_conf.setOnClickListener(this);
        // The plain tag and the keyed tag are stored separately on the view, so storing the holder
        // does not overwrite the data that onClick reads.
        viewHolder.rel_user_ext_conf.setTag(data);
        viewHolder.rel_user_ext_conf.setTag(R.id.rel_user_ext_conf,viewHolder);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rel_user_ext_conf) {
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData ConfItemData = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) view.getTag();
            if (onItemClickListener != null) {
                // The listener also receives the tapped view, so it can call getTag with
                // R.id.rel_user_ext_conf to get the holder for that row.
                onItemClickListener.OnItemClick(view, ConfItemData);

            }

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_value;


        public RelativeLayout rel_user_ext_conf;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rel_user_ext_conf = itemView.findViewById(R.id.rel_user_ext_conf);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }

    /**
     * Tag used by the payload debug log in the overload above.
     */
    private static final String TAG = "UserExtConfBinder";


}

/*
 * Binds each payment-mode string in a multitype RecyclerView list to an icon row and reports taps
 * to one registered listener. onCreateViewHolder inflates item_pay_mode and the ViewHolder looks
 * up the icon and spacer; onBindViewHolder then picks the icon from the mode string, wires a click
 * handler that logs an analytics event and forwards the mode, and hides the spacer on the last
 * row. The listener field is read at click time, so setting it after binding still takes effect.
 */
package com.obdario.common.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.tools.AnalyticsUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 支付方式选择
 */
public class PayModeBinder extends ItemViewBinder<String, PayModeBinder.ViewHolder> {

    public static final String TAG = "PriceBinder";

    private Context context;

    private OnPayModeSelectListener listener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final String payMode) {
        int position = holder.getLayoutPosition();
        context = holder.itemView.getContext();
        // Only "wxpay" and "alipay" get an image here; any other string sets no icon on this
        // holder.
        if ("wxpay".equals(payMode)) {
            holder.icon.setImageResource(R.drawable.kxq_icon_pay_wx);
        } else if ("alipay".equals(payMode)) {
            holder.icon.setImageResource(R.drawable.kxq_icon_pay_apliy);
        }
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("wxpay".equals(payMode)) {//微信支付
                    AnalyticsUtil.onEvent(AnalyticsUtil.tcPayWx);
                } else if ("alipay".equals(payMode)) {//支付宝
                    AnalyticsUtil.onEvent(AnalyticsUtil.tcPayZfb);
                }
                // Empty or null modes are not forwarded, and with no listener set a tap only
                // records the analytics event for the two known modes.
                if (listener != null && !TextUtils.isEmpty(payMode)) {
                    listener.onPayModeSelected(payMode);
                }
            }
        });
        // Compares the adapter position with the current item count: with 3 modes, the row at
        // position 2 hides its spacer while rows 0 and 1 show it.
        if (holder.getAdapterPosition() == getAdapter().getItems().size() -1) {
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View root = inflater.inflate(R.layout.item_pay_mode, container, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * icon
         */
        ImageView icon;

        View spaceView;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.play_model_iv);
            spaceView = itemView.findViewById(R.id.space_view);
        }
    }

    public void setOnPayModeSelectListener(OnPayModeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选择支付方式回调
     */
    public interface OnPayModeSelectListener {
        void onPayModeSelected(String mode);
    }
}

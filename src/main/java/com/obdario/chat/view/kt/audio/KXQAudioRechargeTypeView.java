package com.obdario.chat.view.kt.audio;

import android.content.Context;
import android.view.View;

import com.obdario.chat.entity.CallProductDataBean;
import com.obdario.chat.entity.KXQRechargeTypeBean;
import com.obdario.chat.view.kt.KXQRechargeTypeView;
import com.obdario.common.entity.KXQPayInfoBean;

/** Voice call panel: how to pay the chosen coin product (callProductDataBean). */
public class KXQAudioRechargeTypeView extends KXQBaseAudioCallView implements KXQRechargeTypeView.OnRechargeTypeListener {
    private CallProductDataBean callProductDataBean;
    private KXQRechargeTypeView typeView;

    public KXQAudioRechargeTypeView(Context context) {
        super(context);
    }

    public void setCallProductDataBean(CallProductDataBean bean) {
        this.callProductDataBean = bean;
    }

    public CallProductDataBean getCallProductDataBean() {
        return callProductDataBean;
    }

    @Override
    public void setLayout() {
        typeView = new KXQRechargeTypeView(getContext());
        typeView.setOnRechargeTypeListener(this);
        addView(typeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh() {
        typeView.setKxqPayInfoBean(payInfo(callProductDataBean));
        typeView.refreshView();
    }

    static KXQPayInfoBean payInfo(CallProductDataBean product) {
        KXQPayInfoBean info = new KXQPayInfoBean();
        if (product != null) {
            info.setProduct_id(product.getProduct_id());
            info.setPrice(product.getPrice());
        }
        return info;
    }

    @Override
    public void onRechargeTypeDismiss(View view) {
        if (onAudioCallClickListener != null) {
            onAudioCallClickListener.onViewClose(this);
        }
    }

    @Override
    public void onRecharge(KXQRechargeTypeBean bean) {
        if (onAudioCallClickListener != null) {
            onAudioCallClickListener.onRechargeTypeSelected(bean);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

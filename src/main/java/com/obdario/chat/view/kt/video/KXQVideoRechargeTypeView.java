package com.obdario.chat.view.kt.video;

import android.content.Context;
import android.view.View;

import com.obdario.chat.entity.CallProductDataBean;
import com.obdario.chat.entity.KXQRechargeTypeBean;
import com.obdario.chat.view.kt.KXQRechargeTypeView;
import com.obdario.common.entity.KXQPayInfoBean;

/** Video call panel: how to pay the chosen coin product (callProductDataBean). */
public class KXQVideoRechargeTypeView extends BaseNewVideoCallView implements KXQRechargeTypeView.OnRechargeTypeListener {
    private CallProductDataBean callProductDataBean;
    private KXQRechargeTypeView typeView;

    public KXQVideoRechargeTypeView(Context context) {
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
        KXQPayInfoBean info = new KXQPayInfoBean();
        if (callProductDataBean != null) {
            info.setProduct_id(callProductDataBean.getProduct_id());
            info.setPrice(callProductDataBean.getPrice());
        }
        typeView.setKxqPayInfoBean(info);
        typeView.refreshView();
    }

    @Override
    public void onRechargeTypeDismiss(View view) {
        if (onVideoCallClickListener != null) {
            onVideoCallClickListener.onViewDismiss(this);
        }
    }

    @Override
    public void onRecharge(KXQRechargeTypeBean bean) {
        if (onVideoCallClickListener != null) {
            onVideoCallClickListener.onRechargeTypeResult(bean);
        }
    }

    @Override
    public void onClick(View v) {
    }
}

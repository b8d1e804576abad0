package com.obdario.common.adapter.binder;

import androidx.annotation.NonNull;

import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.more.adapter.binder.RechargePayTypeItemBinder;

/** The pay types of the newcomer gift pack: the recharge pay-type item, highlighted by selectedPay. */
public class NewerGiftPayTypeItemBinder extends RechargePayTypeItemBinder {

    /** The pay mode shown as selected. */
    public String selectedPay;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RechargePayTypeItemBean bean) {
        selectedPayMode = selectedPay;
        super.onBindViewHolder(holder, bean);
    }
}

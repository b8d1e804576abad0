/*
 * Binds a payment-method selector row that holds its own two-column nested RecyclerView of payment
 * options. On each bind, the comma-separated pay_modes string becomes a list of option beans.
 * Built-in icons and labels for alipay and wxpay are overridden by any icon, name and corner mark
 * from the server pay list. The current choice is kept in two places that stay in step: the nested
 * item binder's selectedPayMode, which drives how options are drawn, and the outer bean's
 * selected_pay, which survives rebinding and is copied back into the item binder each bind.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 充值方式  支付宝和微信支付
 *
 */
public class RechargePayTypeBinder extends BaseBinder<RechargePayTypeBean, RechargePayTypeBinder.ViewHolder> {

    /**
     * Each holder owns its own adapter, backing list and item binder, so the selection stored in
     * itemBinder belongs to one selector row and is not shared.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        MultiTypeAdapter adapter;
        /**
         * Handed to the adapter once; bind refills this same list rather than replacing it, so the
         * adapter sees the new items.
         */
        List payItems = new ArrayList();
        RecyclerView recyclerView;
        RechargePayTypeItemBinder itemBinder = new RechargePayTypeItemBinder();

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(com.rensavio.im.R.id.recyclerView);
            // 12dp is converted to pixels with the application context; the leading 2 equals the
            // grid's column count below.
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, DensityUtil.dip2px(ApplicationBase.appContext, 12.0f), 0, false, false);
            recyclerView.addItemDecoration(itemDecoration);
            LinearLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter(payItems);
            adapter.register(RechargePayTypeItemBean.class, itemBinder);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RechargePayTypeBean bean) {
        // Replaced on every bind so it captures the current holder and bean. A tap marks the
        // tapped mode as selected, redraws every option, and records the choice in the bean so the
        // next bind restores it.
        holder.itemBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<RechargePayTypeItemBean>() {
            @Override
            public void OnItemClick(View view, RechargePayTypeItemBean value) {
                holder.itemBinder.selectedPayMode = value.getPay_mode();
                holder.adapter.notifyDataSetChanged();
                bean.setSelected_pay(value.getPay_mode());
            }
        });
        // Restores the saved choice before the options are rebuilt and drawn.
        holder.itemBinder.selectedPayMode = bean.getSelected_pay();
        // Cleared first so that rebinding does not append to the previous options.
        holder.payItems.clear();
        if (StringUtils.isNotEmpty(bean.getPay_modes())) {
            // Split on commas without trimming: "wxpay,alipay" gives two options in that order,
            // while " alipay" with a leading space matches neither known mode.
            String[] pay_modes = bean.getPay_modes().split(",");
            if (CollectionUtils.isNotEmpty(pay_modes)) {
                for (String pay_mode : Arrays.asList(pay_modes)) {
                    // Modes other than alipay and wxpay still become an option, carrying only the
                    // mode string.
                    RechargePayTypeItemBean rechargePayTypeItemBean = new RechargePayTypeItemBean(StringUtils.emptyIfNull(pay_mode));
                    if ("alipay".equals(pay_mode)) {
                        rechargePayTypeItemBean.setResId(R.drawable.kxq_wodehongdou_zhifubaozhifu);
                        rechargePayTypeItemBean.setDefResId(R.drawable.kxq_wodehongdou_zhifubaozhifu_n);
                        rechargePayTypeItemBean.setText("支付宝");
                        // Server data, when present, overrides the built-in label and adds an icon
                        // URL; the corner mark is always copied, with null becoming empty.
                        if (bean.getPay_list() != null && bean.getPay_list().getAlipay() != null) {
                            PayListDataBean payListDataBean = bean.getPay_list().getAlipay();
                            if (!StringUtils.isEmpty(payListDataBean.getIcon())) {
                                rechargePayTypeItemBean.setResUrl(payListDataBean.getIcon());
                            }
                            if (!StringUtils.isEmpty(payListDataBean.getName())) {
                                rechargePayTypeItemBean.setText(payListDataBean.getName());
                            }
                            rechargePayTypeItemBean.setCorner_mark(StringUtils.emptyIfNull(payListDataBean.getCorner_mark()));
                        }
                    } else if ("wxpay".equals(pay_mode)) {
                        rechargePayTypeItemBean.setResId(R.drawable.kxq_wodehongdou_weixingzhifu);
                        rechargePayTypeItemBean.setDefResId(R.drawable.kxq_wodehongdou_weixingzhifu_n);
                        rechargePayTypeItemBean.setText("微信支付");
                        if (bean.getPay_list() != null && bean.getPay_list().getWxpay() != null) {
                            PayListDataBean payListDataBean = bean.getPay_list().getWxpay();
                            if (!StringUtils.isEmpty(payListDataBean.getIcon())) {
                                rechargePayTypeItemBean.setResUrl(payListDataBean.getIcon());
                            }
                            if (!StringUtils.isEmpty(payListDataBean.getName())) {
                                rechargePayTypeItemBean.setText(payListDataBean.getName());
                            }
                            rechargePayTypeItemBean.setCorner_mark(StringUtils.emptyIfNull(payListDataBean.getCorner_mark()));
                        }
                    }
                    holder.payItems.add(rechargePayTypeItemBean);
                }
            }
        }
        // Redraws the nested list after its contents were replaced.
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.binder_recharge_pay_type, parent, false);
        return new ViewHolder(rootView);
    }
}

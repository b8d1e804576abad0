/*
 * Shows a recharge-type picker as a transparent dialog pinned to the bottom of the screen. The
 * picker view is created in init, so setPayInfo can fill and refresh it before the dialog is
 * shown. onCreate then installs the picker as the content and connects the listener.
 */
package com.obdario.me.view.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.chat.view.kt.KXQRechargeTypeView
import com.obdario.common.entity.KXQPayInfoBean

class RechargeTypeDialog(context: Context, val onRecharge: KXQRechargeTypeView.OnRechargeTypeListener) : BaseDialog(context) {
    private var rechargeTypeView: KXQRechargeTypeView? = null

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.BOTTOM)

        rechargeTypeView = KXQRechargeTypeView(context)
        // The picker's inner container has its padding and background cleared, so only the
        // picker's own content shows in the transparent window.
        rechargeTypeView?.cl_recharge_type_recharge?.setPadding(0, 0, 0, 0)
        rechargeTypeView?.cl_recharge_type_recharge?.setBackgroundResource(android.R.color.transparent)

    }

    fun setPayInfo(bean: KXQPayInfoBean) {
        rechargeTypeView?.kxqPayInfoBean = bean
        rechargeTypeView?.refreshView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The width comes from screenWidth and the height is -2, which is WRAP_CONTENT. The
        // non-null assertion relies on init having already built the view.
        super.setContentView(rechargeTypeView!!, ViewGroup.LayoutParams(screenWidth, -2))
        rechargeTypeView?.setOnRechargeTypeListener(onRecharge)
    }


}

/*
 * Puts a recharge tier list inside an audio call view. setLayout creates a KXQRechargeListView,
 * registers this view as its listener and adds it as a child. Tier choices and dismissals from the
 * list are forwarded to onAudioCallClickListener.
 */
package com.obdario.chat.view.kt.audio

import android.content.Context
import android.view.View

import com.obdario.chat.entity.CallProductDataBean
import com.obdario.chat.view.kt.KXQRechargeListView

/**
 * 语音充值自定义 View
 */
class KXQAudioRechargeView (context:Context): KXQBaseAudioCallView(context),KXQRechargeListView.OnRechargeListener{


    var callProductDataBean: CallProductDataBean? = null

    override fun refresh() {

    }

    override fun setLayout() {
        val rechargeListView = KXQRechargeListView(context)
        rechargeListView.setOnRechargeListener(this)
        addView(rechargeListView)
    }

    /**
     * 选择充值档位
     */
    override fun onShowRechargeType(bean: CallProductDataBean?) {
        // Passes the chosen bean through unchanged, even when it is null.
        onAudioCallClickListener?.onRechargeSelected(bean)
    }

    override fun onRechargeListDismiss(view: View?) {
        // Passes this wrapper view, not the list view that reports the dismissal.
        onAudioCallClickListener?.onRechargeDismissed(this)
    }

    override fun onClick(v: View?) {

    }
}

/*
 * Video counterpart of the audio recharge view. setLayout builds a KXQRechargeListView, adds it as
 * a child and listens to it. A chosen tier or a dismissal is then relayed to
 * onVideoCallClickListener.
 */
package com.obdario.chat.view.kt.video

import android.content.Context
import android.view.View

import com.obdario.chat.entity.CallProductDataBean
import com.obdario.chat.view.kt.KXQRechargeListView

class KXQVideoRechargeView (context:Context): BaseNewVideoCallView(context), KXQRechargeListView.OnRechargeListener{

    override fun refresh() {
    }

    override fun setLayout() {
        val rechargeListView = KXQRechargeListView(context)
        rechargeListView.setOnRechargeListener(this)
        addView(rechargeListView)
    }

    override fun onClick(v: View?) {
    }

    override fun onShowRechargeType(bean: CallProductDataBean?) {
        // Forwards the bean as given, null included.
        onVideoCallClickListener?.onRechargeSelected(bean)
    }

    override fun onRechargeListDismiss(view: View?) {
        // Hands over this wrapper, not the list view that reports the dismissal.
        onVideoCallClickListener?.onRechargeDismissed(this)
    }
}

/*
 * Builds a centered dialog with two buttons from a layout. The left button reports to the listener
 * through onAction(0, 0) and does not close the dialog. The right button closes it. attachActivity
 * must run first, because show and dismiss both use the rootView that it inflates.
 */
package com.obdario.login.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog
import com.obdario.R

/**
 * 类描述：注册流程退出提示的Dialog
 */
class RegistorExitTipsDialog(context: Context) : CommonDialog(context) {

    private var textViewLeft: TextView? = null
    private var textViewRight: TextView? = null

    override fun attachActivity(mContext: Context?) {
        super.attachActivity(mContext)
        rootView = View.inflate(context, R.layout.login_dialog_register_exit_tips, null)
        backgroundRes = R.color.translucent_background
        // The margin is the content width minus a fixed dimension: for example, content 1080 px
        // wide with an 800 px dimension gives a margin of 280. mContext!! throws if no context is
        // passed.
        setMargin(contentWidth - mContext!!.resources.getDimensionPixelOffset(R.dimen.login_dialog_tips_size))
        window.attributes.gravity = Gravity.CENTER
        textViewLeft = rootView.findViewById(R.id.textViewLeft)
        textViewRight = rootView.findViewById(R.id.textViewRight)
        textViewLeft?.setOnClickListener { listener?.onAction(0, 0) }
        textViewRight?.setOnClickListener { dismiss() }
    }

    override fun show() {
        showDialog(2, rootView)
    }

    override fun dismiss() {
        hideDialog(2, rootView)
    }

}

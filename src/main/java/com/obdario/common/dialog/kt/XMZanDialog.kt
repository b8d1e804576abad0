package com.obdario.common.dialog.kt

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.obdario.common.util.StringUtils

/**
 * Tells how many praises a user's profile and blogs received in total; a tap closes it.
 */
class XMZanDialog(context: Context) : Dialog(context) {

    private val messageView = TextView(context)

    init {
        val density = context.resources.displayMetrics.density
        val padding = (24 * density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(padding, padding, padding, padding)
        layout.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 12 * density
        }
        messageView.gravity = Gravity.CENTER
        messageView.textSize = 16f
        messageView.setTextColor(0xFF333333.toInt())
        layout.addView(messageView)
        layout.setOnClickListener { dismiss() }
        setContentView(layout)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
    }

    fun setData(nickname: String?, praiseSum: String?) {
        val name = if (StringUtils.isEmpty(nickname)) "TA" else nickname
        messageView.text = "$name 共获得 ${StringUtils.parseInt(praiseSum)} 个赞"
    }
}

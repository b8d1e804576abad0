package com.obdario.common.dialog.kt

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R

/**
 * 获赞弹窗: how many praises (zan) a user has received in all. setData may come before or after
 * show; the texts follow the latest values.
 */
class XMZanDialog constructor(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {
    private val view: View = View.inflate(context, R.layout.xm_zan_dialog, null)

    private var nickname: String? = null
    private var praiseSum: String? = null

    init {
        this.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view, ViewGroup.LayoutParams(getScreenWidth() - dpToPx(60), ViewGroup.LayoutParams.WRAP_CONTENT))
        view.findViewById<View>(R.id.tv_ok).setOnClickListener(this)
        bindData()
    }

    /** nickname: whose praises; praiseSum: their count as the server gives it (empty or null: 0). */
    fun setData(nickname: String?, praiseSum: String?) {
        this.nickname = nickname
        this.praiseSum = praiseSum
        bindData()
    }

    private fun bindData() {
        val count = if (praiseSum.isNullOrEmpty()) "0" else praiseSum
        view.findViewById<TextView>(R.id.tv_content).text = "${nickname ?: ""} 共获得 $count 个赞"
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.tv_ok) {
            dismiss()
        }
    }
}

/*
 * Shows a modal dialog whose title, description and two button labels come from a RetainPopupInfo,
 * and passes button taps to a caller-supplied listener. The caller sets the info and the listener,
 * then shows the dialog. onCreate attaches the inflated layout at dialogWidth, looks up the views,
 * routes both buttons to this dialog's onClick, and fills in the texts. Each tap hands the tapped
 * view and the stored info to the listener.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.me.model.bean.UserExtConfBean
import com.obdario.me.model.bean.UserExtConfBean.UserExtConfData.RetainPopupInfo

class StayDialog(
        context: Context
) : BaseDialog(context, R.style.commonMyDialog2) {

    /**
     * Inflated at construction with no parent, so its width and height come from the layout params
     * given in onCreate.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.stay_dialog, null)
    private var tvOk: TextView? = null
    private var tvCancel: TextView? = null
    private var tvDesc: TextView? = null
    private var tvTitle: TextView? = null
    private var retainPopupInfo: UserExtConfBean.UserExtConfData.RetainPopupInfo? = null
    /**
     * 点击事件监听
     */
    private var onClickListener: OnClickListener<RetainPopupInfo>? = null

    /**
     * Width passed to setContentView in onCreate, read from BaseDialog's maxContentWidth.
     */
    val dialogWidth: Int
        get() = maxContentWidth

    init {
        this.context = context
        val dialogWindow = this.window
        // A transparent window background lets the layout's own background and shape show.
        dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    interface OnClickListener<T> {
        fun onClick(v: View?, `object`: T)
    }

    /**
     * Runs only from onCreate, so info set after the dialog is first created does not change the
     * labels. With null info the layout's default texts stay.
     */
    private fun initData() {
        if (retainPopupInfo != null) {
            tvTitle?.text = retainPopupInfo!!.title
            tvDesc?.text = retainPopupInfo!!.sub_title
            tvOk?.text = retainPopupInfo!!.button_text_accept
            tvCancel?.text = retainPopupInfo!!.button_text_refuse
        }
    }

    private fun initView() {
        tvOk = contentView.findViewById(R.id.tv_ok)
        tvCancel = contentView.findViewById(R.id.tv_cancel)
        // Both buttons route to this dialog's onClick.
        tvCancel?.setOnClickListener(this)
        tvDesc = contentView.findViewById(R.id.tv_desc)
        tvTitle = contentView.findViewById(R.id.tv_title)
        tvOk?.setOnClickListener(this)
    }

    fun setRetainPopupInfo(retainPopupInfo: RetainPopupInfo?) {
        this.retainPopupInfo = retainPopupInfo
    }

    /**
     * Runs the base click handling first, then calls the listener only when both info and listener
     * are set. Both buttons share this path, so the listener tells them apart by the view it
     * receives.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (retainPopupInfo != null) {
            if (onClickListener != null) {
                onClickListener!!.onClick(v, retainPopupInfo!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(contentView, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        initView()
        initData()
    }

    fun setOnClickListener(onClickListener: OnClickListener<RetainPopupInfo>?) {
        this.onClickListener = onClickListener
    }

}

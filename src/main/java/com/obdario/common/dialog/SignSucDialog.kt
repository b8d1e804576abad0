/*
 * Shows a fixed-width dialog with an image, a message and a bottom label taken from a
 * SignPopupInfoBean that is supplied through setPopupInfo before the dialog is shown. onCreate
 * sets the content view, finds the children and binds the bean. Because binding happens only
 * there, later changes to the bean are not redrawn. The close icon dismisses the dialog, and the
 * bottom label opens a link through LinkOpener before dismissing.
 */
package com.obdario.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.rensavio.android.sdk.image.ImageLoader2
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.common.link.LinkOpener
import com.obdario.daily.data.SignPopupInfoBean

/**
 * 签到成功弹窗
 */
@SuppressLint("NewApi")
class SignSucDialog(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {

    private var closeView: ImageView? = null
    private var bottomText: TextView? = null
    private var descText: TextView? = null
    private var iconView: ImageView? = null
    private val contentView: View
    private var popupInfo: SignPopupInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Views must be looked up before bindData fills them.
        initViews()
        bindData()
    }

    private fun bindData() {
        popupInfo?.let {
            // The image loader gets the view's context; with no bean set, all three views keep
            // their layout defaults.
            ImageLoader2.getInstance().load(iconView?.context, it.img_url_o, iconView)
            bottomText?.text = it.tag_text
            descText?.text = it.message
        }
    }

    private fun initViews() {
        closeView = contentView.findViewById(R.id.iv_close)
        closeView?.setOnClickListener(this)
        bottomText = contentView.findViewById(R.id.tv_buttom)
        bottomText?.setOnClickListener(this)
        descText = contentView.findViewById(R.id.tv_desc)
        iconView = contentView.findViewById(R.id.iv_icon)
    }

    interface ClickListener<T> {
        fun onClick(v: View?, item: T)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.iv_close -> dismiss()
            R.id.tv_buttom -> {
                // The link is resolved inside the bean's scope; with no bean nothing opens, but
                // the dialog still dismisses.
                popupInfo?.run {
                    LinkOpener.open(tag, v.context)
                }
                dismiss()
            }
        }


    }

    private fun setPopupInfoBean(popupInfoBean: SignPopupInfoBean) {
        this.popupInfo = popupInfoBean
    }

    fun setPopupInfo(info: SignPopupInfoBean?) {
        this.popupInfo = info
    }

    fun getPopupInfo(): SignPopupInfoBean? {
        return popupInfo
    }


    val dialogWidth: Int
        get() = screenWidth - dpToPx(45)

    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        contentView = LayoutInflater.from(context).inflate(R.layout.sign_suc_dialog, null)
    }
}

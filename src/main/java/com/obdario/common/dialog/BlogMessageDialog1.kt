/*
 * Shows a non-cancelable popup whose title, description and first button text come from a
 * BlogGuideMessagePopupConfBean. The bean must be set with setBlogGuideMessagePopupConfBean before
 * the dialog is first shown, since onCreate binds the views once. onCreate sizes the content from
 * the screen width, then finds the views, then fills them. Button clicks go to the base dialog and
 * then to the optional listener together with the bean.
 */
package com.obdario.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.common.entity.AfterBean

@SuppressLint("NewApi")
class BlogMessageDialog1(contextParam: Context) : BaseDialog(contextParam, R.style.commonMyDialog2) {

    private val contentView: View
    /**
     * Called only when both it and popupConfBean are non-null.
     */
    private var onClickListener: OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean?>? = null
    private var okButton: TextView? = null
    /**
     * Read once in bindData during onCreate; setting it after the dialog is shown does not refresh
     * the views.
     */
    private var popupConfBean: AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null

    init {
        context = contextParam
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Inflated without a parent, so the size is given later in setContentView.
        contentView = LayoutInflater.from(contextParam).inflate(R.layout.blog_message_dialog, null as ViewGroup?)
        setCanceledOnTouchOutside(false)
    }

    private fun bindData() {
        // With no bean the views keep whatever text the layout gives them.
        if (this.popupConfBean != null) {
            titleText?.text = StringUtils.nullToEmpty(popupConfBean!!.title)
            descText?.text = StringUtils.nullToEmpty(popupConfBean!!.content)
            // Only the first button entry is used; an empty or null list leaves the button's
            // layout text.
            if (popupConfBean!!.button != null && popupConfBean!!.button!!.size > 0 && okButton != null) {
                okButton!!.text = StringUtils.nullToEmpty(popupConfBean!!.button!![0]?.text)
            }
        }
    }

    private fun initView() {
        okButton = contentView.findViewById(R.id.tv_ok)
        descText = contentView.findViewById(R.id.tv_desc)
        titleText = contentView.findViewById(R.id.tv_title)
        if (okButton != null) {
            okButton!!.setOnClickListener(this)
        }
    }


    fun setBlogGuideMessagePopupConfBean(blogGuideMessagePopupConfBean: AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean?) {
        this.popupConfBean = blogGuideMessagePopupConfBean
    }

    fun getDialogWidth(): Int {
        // For example, a 1080 px screen at density 3 gives 1080 - 135 = 945 px.
        return getScreenWidth() - dpToPx(45)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // super.onClick always runs first; the listener is skipped when no bean or listener is
        // set.
        if (popupConfBean != null && onClickListener != null) {
            onClickListener!!.onClick(view, popupConfBean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -2 is WRAP_CONTENT for the height. initView must run before bindData because bindData
        // writes to the views it finds.
        super.setContentView(this.contentView, ViewGroup.LayoutParams(getDialogWidth(), -2))
        initView()
        bindData()
    }

    fun setListener(onClickListener: OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean?>?) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener<T> {
        fun onClick(view: View?, popupConfBean: T)
    }
}

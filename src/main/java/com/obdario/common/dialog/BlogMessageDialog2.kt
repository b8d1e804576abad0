/*
 * Shows a fixed-width popup whose title, body, tip and two button labels come from a
 * BlogGuideMessagePopupConfBean set before the dialog is shown. On creation it lays out the
 * inflated view, finds its children, fills them from the bean and logs an analytics event. Button
 * clicks go to the registered ClickListener along with the bean. The checkbox state is kept per
 * user in preferences, under a key that initViews and NoTipsCheckedListener both use.
 */
package com.obdario.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.obdario.common.util.StringUtils
import com.rensavio.obdario.commonlibrary.constant.MSConfig
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.R
import com.obdario.common.entity.AfterBean.BlogGuideMessageConf
import com.obdario.control.tools.AnalyticsUtil

class BlogMessageDialog2(context: Context) : BaseDialog(context, R.style.commonMyDialog2) {
    /**
     * Forwards clicks from either button to the listener with the current bean; nothing is
     * forwarded while the bean is null.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (null != popupConfBean) clickListener?.onClick(v, popupConfBean!!)
    }

    private var cancelText: TextView? = null
    private var okText: TextView? = null
    private var descText: TextView? = null
    private var titleText: TextView? = null
    private var tipsText: TextView? = null
    private var checkBox: CheckBox? = null
    private var clickListener: ClickListener<BlogGuideMessageConf.BlogGuideMessagePopupConfBean>? = null
    private val contentView: View
    private var popupConfBean: BlogGuideMessageConf.BlogGuideMessagePopupConfBean? = null

    fun setPopupConfBean(popupConfBean: BlogGuideMessageConf.BlogGuideMessagePopupConfBean?) {
        this.popupConfBean = popupConfBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        // initViews must run before bindData, because bindData writes into the view fields that
        // initViews assigns.
        initViews()
        bindData()
        AnalyticsUtil.onEvent(AnalyticsUtil.dtNewsPop2)
    }

    private fun bindData() {
        popupConfBean?.let { conf ->
            titleText?.text = StringUtils.nullToEmpty(conf.title)
            descText?.text = StringUtils.nullToEmpty(conf.content)
            tipsText?.text = StringUtils.nullToEmpty(conf.tip)
            val buttons = conf.button
            // Labels are set only when there are at least two entries: index 0 goes to the cancel
            // view, index 1 to the ok view, and any further entries are ignored; with fewer, the
            // layout's own texts stay.
            if (null != buttons && buttons.size >= 2) {
                cancelText?.text = StringUtils.nullToEmpty(buttons[0]?.text)
                okText?.text = StringUtils.nullToEmpty(buttons[1]?.text)
            }
        }
    }

    private fun initViews() {
        cancelText = contentView.findViewById(R.id.tv_cancel)
        okText = contentView.findViewById(R.id.tv_ok)
        descText = contentView.findViewById(R.id.tv_desc)
        titleText = contentView.findViewById(R.id.tv_title)
        tipsText = contentView.findViewById(R.id.tv_tips)
        checkBox = contentView.findViewById(R.id.checkBox)
        okText?.setOnClickListener(this)
        cancelText?.setOnClickListener(this)
        // The listener is attached before the saved state is applied, so restoring a value that
        // differs from the checkbox's initial state also fires it and logs its event.
        checkBox?.setOnCheckedChangeListener(NoTipsCheckedListener.instance)
        val prefs = PreferenceHelper.getInstance()
        // A missing key defaults to "1", so the box starts checked for a user with no stored
        // choice, and the write below then stores that value.
        val sum = prefs.getStringWithDefault("common_key_show_blog_message_notips_type2_" + MSConfig.getInstance().userId, "1")
        checkBox?.isChecked = "1" == sum
        PreferenceHelper.getInstance().putString("common_key_show_blog_message_notips_type2_" + MSConfig.getInstance().userId, if (checkBox?.isChecked!!) "1" else "0")
    }

    fun setListener(listener: ClickListener<BlogGuideMessageConf.BlogGuideMessagePopupConfBean>?) {
        this.clickListener = listener
    }

    interface ClickListener<T> {
        fun onClick(v: View?, item: T)
    }

    private class NoTipsCheckedListener private constructor() : CompoundButton.OnCheckedChangeListener {

        companion object {
            /**
             * One shared instance serves every dialog; it reads the user id on each change, so it
             * writes under the current user's key.
             */
            val instance = NoTipsCheckedListener()
        }

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AnalyticsUtil.onEvent(AnalyticsUtil.dtNewsPop2Refuse)
            PreferenceHelper.getInstance().putString("common_key_show_blog_message_notips_type2_" + MSConfig.getInstance().userId, if (isChecked) "1" else "0")
        }

    }

    val dialogWidth: Int
        get() = screenWidth - dpToPx(40)

    init {
        this.context = context
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Inflated without a parent, so its size comes from the LayoutParams given in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.blog_message_dialog2, null)
        setCanceledOnTouchOutside(false)
    }
}

/*
 * Compound view that inflates a fixed icon-and-text layout into itself and fills both children
 * once from XML attributes during construction; the class offers no way to change them later.
 */
package com.obdario.nearby.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obdario.R
import kotlin.jvm.JvmOverloads

class MsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var icon: Int = 0
    private var text: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_msg, this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.msgView, defStyleAttr, 0)
        // index 0: icon resource, index 1: text
        icon = array.getResourceId(0, 0)
        text = array.getString(1)
        array.recycle()
        // Runs only after both fields are read and the array recycled, since it copies them into
        // the inflated children; a missing text attribute leaves null.
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_icon).setImageResource(icon)
        findViewById<TextView>(R.id.tv_text).text = text
    }

}

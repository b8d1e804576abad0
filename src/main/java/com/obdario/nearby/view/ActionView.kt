/*
 * A labelled counter inflated from view_action, with its starting count and label taken from the
 * actionView styled attributes. setCount later replaces only the count text.
 */
package com.obdario.nearby.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.obdario.R

class ActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var count: String? = ""
    private var text: String? = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.view_action, this)
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.actionView,
            defStyleAttr,
            0
        )
        // getString reads by position in R.styleable.actionView and returns null when that
        // attribute is not set.
        count = ta.getString(0)
        text = ta.getString(1)
        // The TypedArray is recycled only after both reads.
        ta.recycle()
        initView()
    }

    private fun initView() {
        // A missing count attribute shows blank here, while setCount shows "0" for empty.
        findViewById<TextView>(R.id.tv_action_count).text = count ?: ""
        findViewById<TextView>(R.id.tv_action_text).text = text
    }

    fun setCount(count: String?) {
        // Both null and "" display "0".
        findViewById<TextView>(R.id.tv_action_count).text =
            if (TextUtils.isEmpty(count)) "0" else count
    }
}

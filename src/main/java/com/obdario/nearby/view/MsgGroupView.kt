/*
 * Inflates view_msggroup into this FrameLayout and adds no behavior of its own; initView, called
 * after inflation, has an empty body.
 */
package com.obdario.nearby.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.obdario.R

class MsgGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_msggroup, this)
        initView()
    }

    private fun initView() {

    }

}

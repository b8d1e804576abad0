/*
 * Inflates view_blogcover as this frame's child and keeps its TextView; nothing here reads or
 * changes that reference after lookup.
 */
package com.obdario.dynamic.view.kt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.obdario.R

class BlogCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var textView: TextView? = null

    init {
        // Passing true attaches the layout under this frame, which findViewById in initView relies
        // on.
        LayoutInflater.from(context).inflate(R.layout.view_blogcover, this, true)
        initView()
    }

    private fun initView(){
        textView = findViewById(R.id.textView)
    }
}

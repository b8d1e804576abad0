/*
 * Inflates an avatar-review item and reads its title and hint from XML styled attributes. It
 * pushes these values into its title TextView and EditText once, during construction. Setting
 * verify_title or verify_hint later does not update either view.
 */
package com.obdario.me.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.obdario.R

/**
 * @description 头像审核项
 */
class AvatarVerifyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{
    var verify_title: String? = ""
    var verify_hint: String? = ""
    var tv_verify_title: TextView? = null
    var et_verify: EditText? = null

    init{
        LayoutInflater.from(context).inflate(R.layout.view_avatarverifyitem, this)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.avatarVerityItemView, defStyleAttr, 0)
        // index 1: title, index 0: hint
        verify_title = attributes.getString(1)
        verify_hint = attributes.getString(0)
        // Both strings are copied into fields before the TypedArray is recycled, because it cannot
        // be read after recycle.
        attributes.recycle()
        initView()
    }

    private fun initView(){

        tv_verify_title = findViewById(R.id.tv_verify_title)
        et_verify = findViewById(R.id.et_verify)

        tv_verify_title?.setText(verify_title)
        et_verify?.hint = verify_hint

    }
}

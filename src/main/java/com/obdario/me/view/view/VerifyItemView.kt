package com.obdario.me.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdario.R

/**
 * @description 认证表单的一行：标题，后面是所选的内容、带单位的输入框，或带提示和箭头的选择项；
 * 各认证页按需显示或隐藏这些子视图。
 */
class VerifyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var tv_title: TextView? = null
    var tv_content: TextView? = null
    var et_content: EditText? = null
    var tv_m2: TextView? = null
    var iv_next: ImageView? = null
    var tv_item_title: TextView? = null
    var tv_item_tips: TextView? = null
    var iv_arrow: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_verify_item, this)
        tv_title = findViewById(R.id.tv_title)
        tv_content = findViewById(R.id.tv_content)
        et_content = findViewById(R.id.et_content)
        tv_m2 = findViewById(R.id.tv_m2)
        iv_next = findViewById(R.id.iv_next)
        tv_item_title = findViewById(R.id.tv_item_title)
        tv_item_tips = findViewById(R.id.tv_item_tips)
        iv_arrow = findViewById(R.id.iv_arrow)
    }
}

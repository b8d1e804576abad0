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
 * @description 认证表单的一行：标题（布局的 android:text），后面是所选的内容、带单位的输入框，或带提示和箭头的选择项；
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
        // the constraints of the layout (aapt can't compile ConstraintLayout's attributes): each child on the row's top
        // edge, the title and the value from its left edge by their margins, the unit, the tips and the arrows at its right end
        for (i in 0 until childCount) {
            val params = getChildAt(i).layoutParams as LayoutParams
            params.topToTop = LayoutParams.PARENT_ID
            if (getChildAt(i).id in intArrayOf(R.id.tv_m2, R.id.iv_next, R.id.tv_item_tips, R.id.iv_arrow)) {
                params.rightToRight = LayoutParams.PARENT_ID
            } else {
                params.leftToLeft = LayoutParams.PARENT_ID
            }
        }
        // the row's title, as the form's layout names it (android:text)
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        tv_title?.text = a.getText(0)
        if (a.getText(0) == null) {
            et_content?.visibility = GONE // a row without a title is a choice: the chosen item, its tips and arrow
        }
        a.recycle()
    }
}

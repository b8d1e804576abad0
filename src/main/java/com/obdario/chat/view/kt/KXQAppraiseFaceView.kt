/*
 * Shows one face option of an appraisal as an icon with a caption, taken from XML attributes and
 * later switched between selected and unselected drawables by refresh. setLayout reads the
 * attributes, inflates the layout into this view and binds the two children in that order, so
 * faceText and faceSrc are already set when initView applies them.
 */
package com.obdario.chat.view.kt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.obdario.R

class KXQAppraiseFaceView(context: Context, attributeSet: AttributeSet?) :
    KXQBaseAppraiseFaceView(context, attributeSet) {
    var iv_face: ImageView? = null
    var tv_face: TextView? = null
    var faceText: String? = ""
    var faceSrc: Int? = 0

    private fun initView() {
        iv_face = findViewById(R.id.iv_face)
        tv_face = findViewById(R.id.tv_face)
        // A missing attribute leaves faceSrc at 0, and a null text becomes an empty caption.
        iv_face?.setImageResource(faceSrc ?: 0)
        tv_face?.text = faceText ?: ""
    }

    override fun setLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        initAttribute(attrs, defStyleAttr)
        LayoutInflater.from(context).inflate(R.layout.kxq_view_appraise_face, this)
        initView()
    }

    override fun refresh() {
        // Types 1, 2 and 3 pick the dislike, normal and like icons. The selected variant is used
        // only when params reports this same type, e.g. type 2 with selected type 2 gives
        // kxq_normal_selected, and with selected type 3 gives kxq_normal. Any other type keeps the
        // icon read from the attributes.
        when (type) {
            1 -> faceSrc = if (type == params?.getSelectedType()) R.drawable.kxq_dislike_selected else R.drawable.kxq_dislike
            2 -> faceSrc = if (type == params?.getSelectedType()) R.drawable.kxq_normal_selected else R.drawable.kxq_normal
            3 -> faceSrc = if (type == params?.getSelectedType()) R.drawable.kxq_like_selected else R.drawable.kxq_like
        }
        iv_face?.setImageResource(faceSrc ?: 0)
    }


    /**
     * 初始化属性
     */
    fun initAttribute(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.AppraiseFace, defStyleAttr, 0)
        // getString gives null when the attribute is absent.
        faceText = typedArray.getString(R.styleable.AppraiseFace_appraise_text)
        faceSrc = typedArray.getResourceId(R.styleable.AppraiseFace_appraise_src, 0)
        typedArray.recycle()
    }
}

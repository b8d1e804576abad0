/*
 * Inflates a labelled input row whose label text and input hint come from styled attributes, and
 * keeps `value` in step with the input. The constructor inflates the layout first, then reads the
 * attributes, then calls initView, so both child views exist before they are filled. Each edit is
 * copied into `value` and then passed to the optional listener.
 */
package com.obdario.more.view.kt

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.obdario.R
import kotlin.jvm.JvmOverloads

class ZFBBinderItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * left_text and right_hint are read only once in init and applied only by initView, so setting
     * them afterwards does not change the views.
     */
    var left_text: String? = ""
    var right_hint: String? = ""
    var value: String? = ""

    var onZFBBinderListner: OnZFBBinderListner? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_zfbbinderitem, this)
        var array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.zfbBinderItemView, defStyleAttr, 0)

        // Attributes are read by their position in the zfbBinderItemView styleable array; an
        // absent attribute returns null and replaces the "" default.
        this.left_text = array.getString(0)
        this.right_hint = array.getString(1)

        array.recycle()

        initView()
    }

    private fun initView() {
        val textView = findViewById<TextView>(R.id.tv_binzfb_name)
        textView.text = left_text

        val editText = findViewById<EditText>(R.id.et_binzfb_value)
        editText.hint = right_hint
        findViewById<EditText>(R.id.et_binzfb_value).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // `value` is updated before the listener is called, so a listener that reads
                // `value` sees the new text.
                value = s.toString()

                onZFBBinderListner?.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }


    interface OnZFBBinderListner {
        fun afterTextChanged(s: Editable?)
    }

}

package com.rensavio.obdario.history.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity

/**
 * Base of the love-story screens: they set their layout themselves in onCreate, and may hand their
 * comment input to the emoji panel (getEditText).
 */
abstract class BaseValraRaActivity : BaseCommonActivity() {

    override fun initContentView(): Int = 0

    override fun initViews() {
    }

    override fun initDatas() {
    }

    /** The input the emoji panel writes into; null when the screen has none. */
    open fun getEditText(): EditText? = null

    fun showInputMethod(context: Context, view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null && view != null) {
            view.requestFocus()
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

/*
 * Implements the item click callback of BaseBinder with a body that does nothing.
 */
package com.obdario.view.activity

import android.view.View
import com.rensavio.obdario.commonlibrary.view.BaseBinder

/**
 * 空操作 ItemClickListener 单例。
 */
internal object ItemClickNoOp : BaseBinder.ItemClickListener<Any> {
    override fun OnItemClick(view: View?, data: Any?) {
        // no-op
    }
}

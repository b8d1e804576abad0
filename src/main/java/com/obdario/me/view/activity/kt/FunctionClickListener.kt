/*
 * Adapts a Kotlin lambda to ValueClickListener, so each onClick call passes its data string
 * straight to the wrapped function.
 */
package com.obdario.me.view.activity.kt

import com.obdario.picker.ValueClickListener

class FunctionClickListener(private val function: (data: String) -> Unit): ValueClickListener {
    override fun onClick(data: String) {
        function.invoke(data)
    }
}

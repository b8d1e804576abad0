/*
 * Wraps a Kotlin function as a Runnable that calls it.
 */
package com.obdario.nearby.view.fragment

private class InvokeRunnable(private val function: () -> Any) : Runnable {
    override fun run() {
        function()
    }

}

package com.obdario.nearby.view.fragment

import com.rensavio.android.sdk.net.ErrorItem

/**
 * Answer of an HttpUtil task, on the main thread: the parsed result, or null with the error;
 * patchMsg is the message of a request the server refused (null otherwise).
 */
fun interface Callback<T> {
    fun onResult(result: T?, errorInfo: ErrorItem?, patchMsg: String?)
}

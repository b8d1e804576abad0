package com.renrerio.e

import android.content.Context
import androidx.annotation.RawRes

/**
 * Reads a raw resource as text.
 */
class b(
        context: Context,
        @RawRes id: Int
) {
    /**
     * The whole resource is read once, at construction, and the stream is closed afterwards.
     */
    @get:JvmName("a")
    val a: String = context.resources.openRawResource(id).bufferedReader().use { it.readText() }
}

package com.renrerio.e

import android.content.Context
import androidx.annotation.RawRes

/**
 * Reads a raw resource as text.
 */
class RawResourceText(
        context: Context,
        @RawRes id: Int
) {
    /**
     * The whole resource is read once, at construction, and the stream is closed afterwards.
     */
    val text: String = context.resources.openRawResource(id).bufferedReader().use { it.readText() }
}

package com.camerakit.util

import android.content.Context
import androidx.annotation.RawRes

/**
 * Reads a raw resource as text.
 */
class RawResReader(
        context: Context,
        @RawRes id: Int
) {
    /**
     * The whole resource is read once, at construction, and the stream is closed afterwards.
     */
    val value: String = context.resources.openRawResource(id).bufferedReader().use { it.readText() }
}

/*
 * Writes an error-level message to Android's Log under the given tag.
 */
package com.norbelia.total.utils

import android.util.Log

object LL {
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

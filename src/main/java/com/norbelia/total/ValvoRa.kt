package com.norbelia.total

import android.app.Activity
import android.content.Intent

object ValvoRa {
    /**
     * Opens the app's main screen, cls, and closes the calling splash.
     */
    fun startMain(activity: Activity, cls: Class<*>) {
        activity.startActivity(Intent(activity, cls))
        activity.finish()
    }
}

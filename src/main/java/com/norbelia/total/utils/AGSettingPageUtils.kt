/*
 * Two helpers for an activity: one hands a URL to whatever app handles ACTION_VIEW, the other
 * shows a dialog built from the package's own metadata.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri

object AGSettingPageUtils {
    fun openBrowser(activity: Activity, url: String) {
        // If no installed app can view the URI, startActivity throws ActivityNotFoundException to
        // the caller.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Shows the app's label and version name.
     */
    fun openAbout(activity: Activity) {
        val packageManager = activity.packageManager
        // The OK button has a null listener, so it only dismisses.
        AlertDialog.Builder(activity)
            .setTitle(activity.applicationInfo.loadLabel(packageManager))
            .setMessage(packageManager.getPackageInfo(activity.packageName, 0).versionName)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

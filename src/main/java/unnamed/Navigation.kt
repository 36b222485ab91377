package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system pages that the first-run steps and the main screen's rows lead to.
 */
object Navigation {
    /**
     * overlay true: the overlay-permission page, answered with request code 200; false: the
     * accessibility settings, answered with 300.
     */
    fun launch(activity: Activity, overlay: Boolean) {
        if (overlay) {
            activity.startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(activity)), 200)
        } else {
            activity.startActivityForResult(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 300)
        }
    }

    fun launchSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(activity)))
    }

    private fun packageUri(activity: Activity) = Uri.parse("package:" + activity.packageName)
}

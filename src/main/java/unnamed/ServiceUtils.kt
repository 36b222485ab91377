package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent

object ServiceUtils {
    /**
     * Whether a service of this app with the given class name runs now.
     */
    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, className: String): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getRunningServices(Int.MAX_VALUE).any { it.service.className == className }

    fun stopService(context: Context, cls: Class<*>) {
        context.stopService(Intent(context, cls))
    }
}

/*
 * Asks PowerManager whether this app's own package is exempt from battery optimizations.
 */
package com.norbelia.total.utils.battery

import android.content.Context
import android.os.PowerManager

class BatteryUtils {
    companion object {
        fun isIgnoringBatteryOptimizations(context: Context): Boolean =
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .isIgnoringBatteryOptimizations(context.packageName)
    }
}

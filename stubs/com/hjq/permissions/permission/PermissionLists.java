package com.hjq.permissions.permission;

import android.Manifest;

/**
 * Stand-in for the XXPermissions library's permission list: r() is drawing over other apps.
 */
public final class PermissionLists {
    public static String r() {
        return Manifest.permission.SYSTEM_ALERT_WINDOW;
    }
}

package com.valvora.easytouch.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin (res/xml/device_admin.xml), which lets the touch lock the screen.
 */
public final class AdminManageReceiver extends DeviceAdminReceiver {
}

package com.hjq.permissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XXPermissions library (not served here), for the one permission the app asks:
 * drawing over other apps. When Settings.canDrawOverlays already allows it, it is granted at once;
 * otherwise its settings page opens, and the answer is read again when the user comes back.
 */
public final class XXPermissions {
    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private ActivityResultLauncher<Intent> launcher;

    private XXPermissions(ComponentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(ComponentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        this.permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (Settings.canDrawOverlays(this.activity)) {
            callback.onResult(this.permissions, new ArrayList<>());
            return;
        }
        this.launcher = this.activity.getActivityResultRegistry().register("XXPermissions",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    this.launcher.unregister();
                    boolean granted = Settings.canDrawOverlays(this.activity);
                    callback.onResult(granted ? this.permissions : new ArrayList<>(),
                            granted ? new ArrayList<>() : this.permissions);
                });
        this.launcher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + this.activity.getPackageName())));
    }
}

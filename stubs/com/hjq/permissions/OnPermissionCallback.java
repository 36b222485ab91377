package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions library's result callback.
 */
public interface OnPermissionCallback {
    void onResult(List<String> grantedList, List<String> deniedList);
}

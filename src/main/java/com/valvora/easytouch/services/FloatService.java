package com.valvora.easytouch.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import unnamed.ServiceStatus;

/**
 * The accessibility service that performs the touch's system actions. While the system has it
 * connected it is recorded in ServiceStatus as "FloatService"; while it is not, perform does
 * nothing.
 */
public final class FloatService extends AccessibilityService {
    private static FloatService connected;

    public static void perform(int action) {
        if (connected != null) {
            connected.performGlobalAction(action);
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        connected = this;
        ServiceStatus.INSTANCE.setRunning("FloatService", true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        disconnect();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private void disconnect() {
        if (connected == this) {
            connected = null;
            ServiceStatus.INSTANCE.setRunning("FloatService", false);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}

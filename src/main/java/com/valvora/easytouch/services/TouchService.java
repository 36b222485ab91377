/*
 * When created, the service adds the subclass's view to the window manager as an overlay. It
 * removes the same view when destroyed and refuses binding.
 */
package com.valvora.easytouch.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.valvora.easytouch.view.functionSelect.FuncConfigs;

/**
 * Shows the floating touch that createTouch makes at the screen's left edge while the service runs.
 */
public abstract class TouchService extends Service {
    private WindowManager windowManager;
    private View touch;

    protected abstract View createTouch();

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses any bind request, so the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.windowManager = getSystemService(WindowManager.class);
        this.touch = createTouch();
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission, and addView fails
        // without it.
        this.windowManager.addView(this.touch, FuncConfigs.overlayParams(Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void onDestroy() {
        // The view kept from onCreate is the one removed, which takes the overlay off the screen.
        this.windowManager.removeView(this.touch);
        super.onDestroy();
    }
}

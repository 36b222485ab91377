package com.valvora.easytouch.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valvora.easytouch.R;
import com.valvora.easytouch.view.TouchGesture;
import com.valvora.easytouch.view.functionSelect.FuncConfigs;

/**
 * Shows the linear touch while it runs: a bar of three parts at the screen's right edge, each
 * running the functions stored under its own keys (value_func_op_top_, _mid_, _bottom_).
 */
public final class EasyTouchLinearService extends Service {
    private WindowManager windowManager;
    private LinearLayout bar;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.windowManager = getSystemService(WindowManager.class);
        this.bar = new LinearLayout(this);
        this.bar.setOrientation(LinearLayout.VERTICAL);
        for (String part : new String[]{"top_", "mid_", "bottom_"}) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.touch_bar);
            view.setOnTouchListener(new TouchGesture(this.bar, FuncConfigs.KEY_PREFIX + part));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 4;
            this.bar.addView(view, params);
        }
        this.windowManager.addView(this.bar, FuncConfigs.overlayParams(Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void onDestroy() {
        this.windowManager.removeView(this.bar);
        super.onDestroy();
    }
}

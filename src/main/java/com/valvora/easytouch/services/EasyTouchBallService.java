package com.valvora.easytouch.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valvora.easytouch.R;
import com.valvora.easytouch.view.TouchGesture;
import com.valvora.easytouch.view.functionSelect.FuncConfigs;

import unnamed.KvStore;

/**
 * Shows the floating ball at the screen's left edge while it runs. With key_touch_ball_auto_hide
 * the ball sits half transparent until touched.
 */
public final class EasyTouchBallService extends Service {
    private WindowManager windowManager;
    private View ball;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.windowManager = getSystemService(WindowManager.class);
        this.ball = new View(this);
        this.ball.setBackgroundResource(R.drawable.touch_ball);
        this.ball.setAlpha(restingAlpha());
        TouchGesture gesture = new TouchGesture(this.ball, FuncConfigs.KEY_PREFIX);
        this.ball.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setAlpha(1f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setAlpha(restingAlpha());
            }
            return gesture.onTouch(view, event);
        });
        this.windowManager.addView(this.ball, FuncConfigs.overlayParams(Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    private float restingAlpha() {
        return KvStore.INSTANCE.getBoolean("key_touch_ball_auto_hide", false) ? 0.5f : 1f;
    }

    @Override
    public void onDestroy() {
        this.windowManager.removeView(this.ball);
        super.onDestroy();
    }
}

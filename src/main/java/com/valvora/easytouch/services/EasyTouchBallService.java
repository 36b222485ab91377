/*
 * Builds the ball-style view for TouchService. Its gestures read the plain value_func_op_ keys,
 * and it is fully opaque while a finger is down.
 */
package com.valvora.easytouch.services;

import android.view.MotionEvent;
import android.view.View;

import com.valvora.easytouch.R;
import com.valvora.easytouch.view.TouchGesture;
import com.valvora.easytouch.view.functionSelect.FuncConfigs;

import unnamed.KvStore;

/**
 * The ball touch. With key_touch_ball_auto_hide it sits half transparent until touched.
 */
public final class EasyTouchBallService extends TouchService {
    @Override
    protected View createTouch() {
        View ball = new View(this);
        ball.setBackgroundResource(R.drawable.touch_ball);
        ball.setAlpha(restingAlpha());
        TouchGesture gesture = new TouchGesture(ball, FuncConfigs.KEY_PREFIX);
        // Alpha changes before the event reaches the gesture detector, so the ball brightens even
        // for gestures that run nothing.
        ball.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.setAlpha(1f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setAlpha(restingAlpha());
            }
            return gesture.onTouch(view, event);
        });
        return ball;
    }

    /**
     * Read on every call, so a change made in ShapeSettingActivity takes effect at the next
     * touch-up: 0.5 when the flag is on, 1 when it is off.
     */
    private float restingAlpha() {
        return KvStore.INSTANCE.getBoolean("key_touch_ball_auto_hide", false) ? 0.5f : 1f;
    }
}

/*
 * Acts as both the view's touch listener and the callbacks of its own GestureDetector. onTouch
 * feeds every event to the detector, and the detector calls back whichever gesture method applies.
 * Each callback builds a key from keyPrefix and the gesture name, then hands it to FuncConfigs.run
 * together with the touch view.
 */
package com.valvora.easytouch.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valvora.easytouch.view.functionSelect.FuncConfigs;

/**
 * Turns touches on a part of the floating touch into gestures and runs the function stored under
 * keyPrefix + click, double_click, long_click, fling_up, fling_left, fling_bottom or fling_right.
 */
public final class TouchGesture extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private final View touch;
    private final String keyPrefix;
    private final GestureDetector detector;

    public TouchGesture(View touch, String keyPrefix) {
        this.touch = touch;
        this.keyPrefix = keyPrefix;
        // SimpleOnGestureListener also handles double taps, so single taps arrive through
        // onSingleTapConfirmed only after the double-tap window has passed.
        this.detector = new GestureDetector(touch.getContext(), this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true on down makes onTouch claim the stream, so the rest of the gesture keeps
        // arriving.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        FuncConfigs.run(this.touch, this.keyPrefix + "click");
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        FuncConfigs.run(this.touch, this.keyPrefix + "double_click");
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        FuncConfigs.run(this.touch, this.keyPrefix + "long_click");
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // The detector can pass a null start when it missed the down event, and then no function
        // runs.
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        String gesture;
        // The larger axis decides the direction, and ties go vertical. For example, dx = -80 and
        // dy = 30 gives fling_left, while dx = 20 and dy = 50 gives fling_bottom.
        if (Math.abs(dx) > Math.abs(dy)) {
            gesture = dx < 0 ? "fling_left" : "fling_right";
        } else {
            gesture = dy < 0 ? "fling_up" : "fling_bottom";
        }
        FuncConfigs.run(this.touch, this.keyPrefix + gesture);
        return true;
    }
}

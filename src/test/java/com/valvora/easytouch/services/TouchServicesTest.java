/*
 * Tests the floating touch services against a connected FloatService. Before each test, the app's
 * first run stores its defaults and FloatService is connected. After each test, it is destroyed so
 * its static connection does not carry over. Gestures are synthetic MotionEvents sent to the
 * overlay windows, and each function that runs is read back as a global action recorded on
 * FloatService's shadow.
 */
package com.valvora.easytouch.services;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;

import unnamed.ServiceStatus;

import static android.accessibilityservice.AccessibilityService.*;
import static com.valvora.easytouch.services.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TouchServicesTest {
    private ServiceController<FloatService> floatService;

    @Before
    public void firstRunAndConnect() {
        launch();
        this.floatService = connectFloatService();
    }

    @After
    public void disconnect() {
        this.floatService.destroy();
    }

    private List<Integer> actions() {
        return shadowOf(this.floatService.get()).getGlobalActionsPerformed();
    }

    /** A touch held for holdMs, then moved by dx, dy within 20 ms. */
    private static void gesture(View view, float dx, float dy, long holdMs) {
        // Down at (20, 20), with the main looper run for holdMs. A move to the halfway point
        // follows, then the up at the full offset, 20 ms after the hold ends. For example, dy =
        // -300 ends the touch at (20, -280), an upward swipe.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs + 10, MotionEvent.ACTION_MOVE, 20 + dx / 2, 20 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + holdMs + 20, MotionEvent.ACTION_UP, 20 + dx, 20 + dy, 0));
        // The extra second lets delayed handlers, such as telling a tap from a long press, run
        // before the test reads the results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void ballShowsRunsTheFunctionOfEachGestureAndGoes() {
        ServiceController<EasyTouchBallService> ball = Robolectric.buildService(EasyTouchBallService.class).create();
        // Creating the ball service adds exactly one overlay window: the touch itself.
        assertEquals(1, overlays().size());
        View touch = overlays().get(0);
        // A tap, a swipe up and a swipe right, checked against the functions they run, in order.
        gesture(touch, 0, 0, 0);
        gesture(touch, 0, -300, 0);
        gesture(touch, 300, 0, 0);
        assertEquals(List.of(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS), actions());
        ball.destroy();
        // Destroying the service removes its overlay.
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void menuShowsTheStoredBallsAndATapRunsItsFunction() {
        Robolectric.buildService(EasyTouchBallService.class).create();
        View touch = overlays().get(0);
        // A one-second hold opens the menu as a second overlay. Its 5 children match the menu ball
        // count the first run stored.
        gesture(touch, 0, 0, 1000);
        ViewGroup menu = (ViewGroup) overlays().get(1);
        assertEquals(5, menu.getChildCount());
        menu.getChildAt(0).performClick();
        // Tapping a menu ball removes the menu and leaves only the touch window.
        assertEquals(List.of(touch), overlays());
        int gravity = ((WindowManager.LayoutParams) touch.getLayoutParams()).gravity;
        assertEquals("TRUN_POS moved it to the other edge", Gravity.RIGHT, gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void linearBarPartsRunTheirOwnKeys() {
        Robolectric.buildService(EasyTouchLinearService.class).create();
        ViewGroup bar = (ViewGroup) overlays().get(0);
        // Taps on the bar's three children, then a swipe down on the first. Each part runs its own
        // function, checked in order.
        gesture(bar.getChildAt(0), 0, 0, 0);
        gesture(bar.getChildAt(1), 0, 0, 0);
        gesture(bar.getChildAt(2), 0, 0, 0);
        gesture(bar.getChildAt(0), 0, 300, 0);
        assertEquals(List.of(GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_HOME, GLOBAL_ACTION_BACK, GLOBAL_ACTION_NOTIFICATIONS), actions());
    }

    @Test
    public void floatServiceIsRecordedOnlyWhileConnected() {
        assertTrue(ServiceStatus.INSTANCE.isRunning("FloatService"));
        // Unbinding takes FloatService out of ServiceStatus, which the setup's connect had put in.
        this.floatService.get().onUnbind(null);
        assertFalse(ServiceStatus.INSTANCE.isRunning("FloatService"));
    }
}

/*
 * Every gesture and menu-ball key stores a Func value as an int. run reads the value for a key and
 * carries it out through FloatService, the device policy manager, the window manager, the audio
 * manager or an activity intent. overlayParams lays out both the touch window and the menu window.
 * showMenu builds the menu balls, and each ball's tap calls run again with that ball's key.
 */
package com.valvora.easytouch.view.functionSelect;

import android.accessibilityservice.AccessibilityService;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.valvora.easytouch.R;
import com.valvora.easytouch.receiver.AdminManageReceiver;
import com.valvora.easytouch.services.FloatService;

import unnamed.StringRes;
import unnamed.ToastUtils;

/**
 * The functions that a gesture runs, stored by value under KEY_PREFIX + gesture, and the one
 * place that runs them for a touch view.
 */
public final class FuncConfigs {
    /**
     * Shared by every stored function key; FuncAllActivity strips it to make labels.
     */
    public static final String KEY_PREFIX = "value_func_op_";
    /**
     * Suffixes match those TouchGesture appends, so each listed key is one a gesture reads.
     */
    public static final String[] BALL_GESTURES = {
            "click", "double_click", "long_click", "fling_up", "fling_left", "fling_bottom", "fling_right"
    };
    /**
     * Part-prefixed names offered for the bar. Other combinations such as mid_fling_up are still
     * read by TouchGesture but are not listed here.
     */
    public static final String[] LINEAR_GESTURES = {
            "top_click", "top_fling_up", "top_fling_bottom", "mid_click", "bottom_click", "bottom_fling_up",
            "bottom_fling_bottom"
    };

    /**
     * Values follow the order of R.array.func_names, which names them.
     */
    public enum Func {
        /**
         * Each value equals the constant's ordinal, which run and FuncAllActivity rely on when
         * they index values().
         */
        BACK(0),
        LOCK_SCREEN(1),
        MENU(2),
        HOME(3),
        PREVIOUS_APP(4),
        NOTIFICATION(5),
        RECENT(6),
        TRUN_POS(7),
        VOICE_MENU(8),
        APP_MENU(9),
        PAY_MENU(10);

        private final int value;

        Func(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public static String nameOf(Context context, int value) {
        String[] names = context.getResources().getStringArray(R.array.func_names);
        // Any out-of-range value, including -1 for an unset key, gives an empty name.
        return value >= 0 && value < names.length ? names[value] : "";
    }

    /**
     * Overlay layout params for a touch view at the given gravity of the screen.
     */
    public static WindowManager.LayoutParams overlayParams(int gravity) {
        // FLAG_NOT_FOCUSABLE leaves key input with the windows below while touches on the overlay
        // still reach it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    /**
     * Runs the function stored under key for the touch view, which the menu shows beside and
     * TRUN_POS moves. A key with nothing stored runs nothing.
     */
    public static void run(View touch, String key) {
        Context context = touch.getContext();
        int value = MMKV.defaultMMKV().decodeInt(key, -1);
        // Unset keys (-1) and values past the last Func stop here, before values() is indexed.
        if (value < 0 || value >= Func.values().length) {
            return;
        }
        switch (Func.values()[value]) {
            case BACK:
                // Every FloatService action does nothing while the accessibility service is not
                // connected.
                FloatService.perform(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            case HOME:
                FloatService.perform(AccessibilityService.GLOBAL_ACTION_HOME);
                break;
            case RECENT:
                FloatService.perform(AccessibilityService.GLOBAL_ACTION_RECENTS);
                break;
            case NOTIFICATION:
                FloatService.perform(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case PREVIOUS_APP:
                // The recents action is sent twice in a row, like a double press of the recents
                // key.
                FloatService.perform(AccessibilityService.GLOBAL_ACTION_RECENTS);
                FloatService.perform(AccessibilityService.GLOBAL_ACTION_RECENTS);
                break;
            case LOCK_SCREEN:
                DevicePolicyManager manager = context.getSystemService(DevicePolicyManager.class);
                // lockNow requires this app's device admin to be active; otherwise the user gets a
                // toast instead.
                if (manager.isAdminActive(new ComponentName(context, AdminManageReceiver.class))) {
                    manager.lockNow();
                } else {
                    ToastUtils.showShort(StringRes.STATUS_NOT_AUTHORIZED);
                }
                break;
            case MENU:
                showMenu(touch);
                break;
            case TRUN_POS:
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) touch.getLayoutParams();
                // Flips only the horizontal side and keeps the vertical bits. For example,
                // LEFT|CENTER_VERTICAL becomes RIGHT|CENTER_VERTICAL, and any side other than LEFT
                // becomes LEFT.
                int side = (params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? Gravity.RIGHT : Gravity.LEFT;
                params.gravity = (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) | side;
                // The params are the window's own, so updateViewLayout applies the edited gravity.
                context.getSystemService(WindowManager.class).updateViewLayout(touch, params);
                break;
            case VOICE_MENU:
                // ADJUST_SAME keeps the music volume level and only shows the volume panel.
                context.getSystemService(AudioManager.class).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            case APP_MENU:
                openPage(context, new Intent(Intent.ACTION_ALL_APPS));
                break;
            case PAY_MENU:
                openPage(context, new Intent(Settings.ACTION_NFC_PAYMENT_SETTINGS));
                break;
        }
    }

    private static void openPage(Context context, Intent intent) {
        try {
            // NEW_TASK is needed because the context comes from a service's view, not an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException exception) {
            // When no app handles the intent, the error is printed and nothing else happens.
            exception.printStackTrace();
        }
    }

    /**
     * Shows key_menu_ball_count menu balls beside the touch; a tap on ball i removes them and runs
     * value_func_op_menu_ball_i.
     */
    private static void showMenu(View touch) {
        Context context = touch.getContext();
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        WindowManager.LayoutParams touchParams = (WindowManager.LayoutParams) touch.getLayoutParams();
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        // A count of 0 still adds an empty menu window.
        int count = MMKV.defaultMMKV().decodeInt("key_menu_ball_count", 0);
        for (int i = 0; i < count; i++) {
            String key = KEY_PREFIX + "menu_ball_" + i;
            TextView ball = new TextView(context);
            ball.setBackgroundResource(R.drawable.menu_ball);
            ball.setGravity(Gravity.CENTER);
            ball.setTextColor(0xFFFFFFFF);
            ball.setText(nameOf(context, MMKV.defaultMMKV().decodeInt(key, -1)));
            ball.setOnClickListener(view -> {
                // The menu is removed before run, so a ball set to MENU opens a fresh menu instead
                // of leaving this one up.
                windowManager.removeView(menu);
                run(touch, key);
            });
            menu.addView(ball);
        }
        // The menu takes the touch's gravity and is offset by the touch's width. At x = 0 with
        // width 120, the menu lands at x = 120. With RIGHT gravity, x counts from the right edge,
        // so the menu still sits on the inner side of the touch.
        WindowManager.LayoutParams params = overlayParams(touchParams.gravity);
        params.x = touchParams.x + touch.getWidth();
        params.y = touchParams.y;
        windowManager.addView(menu, params);
    }
}

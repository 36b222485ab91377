/*
 * Static Robolectric helpers shared by the tests. launch follows the real launcher path,
 * SplashActivity and then the activity it started, and returns MainActivity's controller already
 * set up. The dialog helpers all read ShadowAlertDialog's latest dialog, so they act on whichever
 * dialog opened last.
 */
package com.valvora.easytouch.services;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvora.easytouch.activity.MainActivity;
import com.valvora.easytouch.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: starting the app from its launcher, connecting FloatService as the system
 * does, and reading what a row or the latest dialog shows.
 */
public final class TestSupport {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ActivityController<MainActivity> launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Takes the intent SplashActivity started. setup() runs MainActivity through create, start
        // and resume before the controller is returned.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Destroy the controller at the end of the test: the connection is static. */
    public static ServiceController<FloatService> connectFloatService() {
        ServiceController<FloatService> controller = Robolectric.buildService(FloatService.class).create();
        // create() alone does not connect an accessibility service, so onServiceConnected is
        // called by hand as the system would.
        controller.get().onServiceConnected();
        return controller;
    }

    /** The floating touch's windows, apart from the activities' and dialogs'. */
    public static List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(WindowManager.class));
        // Only windows of type TYPE_APPLICATION_OVERLAY are kept. The list follows the window
        // manager's order, with the touch first and the menu after it.
        return windowManager.getViews().stream().filter(view -> ((WindowManager.LayoutParams) view.getLayoutParams()).type
                == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).toList();
    }

    public static String texts(View view) {
        if (view instanceof ViewGroup group) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
            return all.toString();
        }
        // Each VISIBLE TextView adds its text plus "|", for example "Touch|Running|". The check
        // uses the view's own visibility, so a visible text under a hidden parent still counts.
        return view instanceof TextView text && view.getVisibility() == View.VISIBLE ? text.getText() + "|" : "";
    }

    public static String dialogMessage() {
        // Throws if no dialog has been shown, since the latest dialog is then null.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs what the click posted to the main looper, so the next dialog or started activity
        // exists before the test reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}

/*
 * Drives the app through its real start path under Robolectric and dumps what the main screen
 * shows. It resolves the launcher activity from the manifest, builds it, and follows the intent it
 * started into MainActivity. print then walks the view tree. Each SettingItemCheckableView becomes
 * one line: a check mark followed by its visible texts, gathered by texts. Any other shown
 * TextView prints in parentheses.
 */
package com.valvora.easytouch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.valvora.easytouch.activity.MainActivity;
import com.valvora.easytouch.view.SettingItemCheckableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the app from its manifest the way a user does and prints the main
 * screen's rows. Not a test (its name keeps it out of the suite); run it with
 * mvn test -Dtest=MainScreenExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {
    @Test
    public void showMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the manifest's launcher entry, so the first activity
        // built is whatever the manifest names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name from that intent, so the launcher activity is not hard-coded
        // here. setup() runs create, start and resume.
        android.app.Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
        // This is the intent the launcher activity started. If it started nothing, it is null and
        // the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println(launch.getComponent().getShortClassName() + " -> " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Rows are matched before the general ViewGroup branch, so their children print once as
        // one line instead of one line each.
        if (view instanceof SettingItemCheckableView row) {
            StringBuilder line = new StringBuilder(row.isChecked() ? "[x]" : "[ ]");
            texts((ViewGroup) row, line);
            System.out.println(line);
        } else if (view instanceof TextView text && view.isShown()) {
            System.out.println("(" + text.getText() + ")");
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static void texts(ViewGroup group, StringBuilder line) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup inner) {
                texts(inner, line);
            } else if (child instanceof TextView text && child.isShown() && text.length() > 0) {
                line.append(' ').append(text.getText());
            }
        }
    }
}

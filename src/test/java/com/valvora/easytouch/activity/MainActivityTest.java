/*
 * Exercises MainActivity under Robolectric after a launcher start. The tests check what it stores
 * in the default MMKV, which system pages and activities it starts and with which request codes,
 * which services it starts or stops, and what its rows and dialogs show. Each test starts through
 * TestSupport.launch, then drives clicks, dialog buttons and activity results by hand. Shadowed
 * Settings, ActivityManager, PowerManager and DevicePolicyManager set the system state. The shadow
 * keeps started activities and services in queues, and each getNext call takes the oldest entry,
 * so reads must follow the order of the clicks.
 */
package com.valvora.easytouch.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.valvora.easytouch.AppConstants;
import com.valvora.easytouch.R;
import com.valvora.easytouch.bean.NetConfig;
import com.valvora.easytouch.receiver.AdminManageReceiver;
import com.valvora.easytouch.services.EasyTouchBallService;
import com.valvora.easytouch.services.EasyTouchLinearService;
import com.valvora.easytouch.services.FloatService;
import com.valvora.easytouch.view.SettingItemCheckableView;
import com.valvora.easytouch.view.funcSetting.FuncAllActivity;
import com.valvora.easytouch.view.functionSelect.FuncConfigs.Func;
import com.valvora.easytouch.view.ideaFunc.IdeaFuncActivity;
import com.valvora.easytouch.view.shapeSetting.ShapeSettingActivity;
import com.norbelia.total.utils.ValvoRaParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.valvora.easytouch.services.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Keys are read by their literal strings, so they must match the keys the app writes.
     */
    private final MMKV mmkv = MMKV.defaultMMKV();

    private static String string(int id) {
        return app().getString(id);
    }

    /**
     * Takes the next activity started for a result and returns resultCode to the activity with an
     * empty intent. receiveResult matches the recorded intent to find the request code it
     * delivers.
     */
    private static void answer(Activity activity, int resultCode) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, new Intent());
    }

    /**
     * Returns the class name for an explicit intent and the action for an implicit one, such as a
     * settings page. Throws if nothing was started.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void launcherOpensSplashWhichOpensMain() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // launch() builds MainActivity from the intent SplashActivity started, so this checks that
        // the splash hands on to MainActivity.
        assertTrue(launch().get() instanceof MainActivity);
    }

    @Test
    public void firstRunStoresDefaultsAndGuidesThroughTheOverlayStep() {
        MainActivity main = launch().get();
        // Each read uses a default that differs from the expected value (-1, 0, true), so a key
        // that was never written fails instead of matching by chance.
        assertEquals(Func.BACK.getValue(), mmkv.decodeInt("value_func_op_click", -1));
        assertEquals(Func.LOCK_SCREEN.getValue(), mmkv.decodeInt("value_func_op_bottom_fling_bottom", -1));
        assertEquals(5, mmkv.decodeInt("key_menu_ball_count", 0));
        assertEquals(Func.PAY_MENU.getValue(), mmkv.decodeInt("value_func_op_menu_ball_4", -1));
        assertFalse(mmkv.getBoolean("key_touch_ball_auto_hide", true));
        // With this flag false, a later launch skips the first-run defaults and steps, which is
        // what the final assertSame relies on.
        assertFalse(mmkv.getBoolean("key_app_is_first_ryn", true));

        assertEquals(string(R.string.message_overlay_step1), dialogMessage());
        clickDialog(BUTTON_POSITIVE);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals(200, request.requestCode);
        // Cancelled while the overlay permission is still denied, the same step1 message is shown
        // again.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(string(R.string.message_overlay_step1), dialogMessage());
        // The next result arrives with the permission granted and RESULT_OK, which moves the guide
        // to step2.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(string(R.string.message_overlay_step2), dialogMessage());
        clickDialog(BUTTON_POSITIVE);
        // The dialog is captured after step2's button is pressed. A further result and a second
        // launch must not open any newer dialog, which assertSame checks by identity.
        android.app.AlertDialog ended = latestDialog();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        launch();
        assertSame("neither the ended flow nor a second start shows a step", ended, latestDialog());
    }

    @Test
    public void touchOpensOnlyWithTheOverlayPermissionAndCloses() {
        MainActivity main = launch().get();
        SettingItemCheckableView row = main.getBinding().touchOpenItem;
        // Without the overlay permission, the click asks for it instead of opening. Answering
        // "cancelled" leaves the row unchecked and the flag stored as false.
        row.performClick();
        answer(main, Activity.RESULT_CANCELED);
        assertFalse(row.isChecked());
        assertFalse(mmkv.getBoolean("is_open_touch", true));

        // Clearing the list makes indexes 0 and 1 refer only to this click's starts: the ball
        // service first, then FloatService.
        shadowOf(app()).clearStartedServices();
        ShadowSettings.setCanDrawOverlays(true);
        row.performClick();
        List<Intent> started = shadowOf(app()).getAllStartedServices();
        assertEquals(EasyTouchBallService.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(FloatService.class.getName(), started.get(1).getComponent().getClassName());
        assertTrue(row.isChecked());
        assertTrue(texts(row).contains(string(R.string.content_touch_opened)));
        assertTrue(mmkv.getBoolean("is_open_touch", false));

        // Draining the queue makes the next two reads belong to the closing click only.
        while (shadowOf(app()).getNextStoppedService() != null) {
            // the stops that each resume made while the touch was closed
        }
        row.performClick();
        // Closing stops both the ball and the linear service, in that order, although only the
        // ball was started.
        assertEquals(EasyTouchBallService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(EasyTouchLinearService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(row.isChecked());
        assertTrue(texts(row).contains(string(R.string.content_touch_closed)));
    }

    @Test
    public void chosenStyleIsStoredReadBackAndRestartsARunningTouch() {
        MainActivity main = launch().get();
        ShadowSettings.setCanDrawOverlays(true);
        // The shadowed ActivityManager now lists EasyTouchBallService among the running services,
        // so the activity sees a touch running when the style changes.
        ActivityManager.RunningServiceInfo ball = new ActivityManager.RunningServiceInfo();
        ball.service = new ComponentName(app(), EasyTouchBallService.class);
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(List.of(ball));
        shadowOf(app()).clearStartedServices();
        main.getBinding().linearTouchOption.performClick();
        assertEquals(AppConstants.TouchType.LINEAR.getValue(), mmkv.decodeInt("key_save_touch_type", -1));
        assertEquals(EasyTouchLinearService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // A fresh launch shows the stored type as the checked option.
        assertTrue(launch().get().getBinding().linearTouchOption.isChecked());
    }

    @Test
    public void unknownStoredStyleAsksForOneAndTheButtonPicksTheBall() {
        // Seeds a returning user with the touch open and a stored type of 7, which the test uses
        // as a type with no matching style.
        mmkv.putBoolean("key_app_is_first_ryn", false);
        mmkv.putInt("key_save_touch_type", 7);
        mmkv.putBoolean("is_open_touch", true);
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        assertEquals(string(R.string.message_select_type), dialogMessage());
        clickDialog(BUTTON_POSITIVE);
        assertEquals(AppConstants.TouchType.BALL.getValue(), mmkv.decodeInt("key_save_touch_type", -1));
        assertEquals(EasyTouchBallService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void accessibilityRowsOpenSettingsAndShowTheServiceStatus() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // No FloatService is connected yet, so the row reads as stopped.
        assertTrue(texts(main.getBinding().floatServiceStatus).contains(string(R.string.status_stopped)));
        main.getBinding().floatServiceStatus.performClick();
        // The positive button of the confirm dialog opens the accessibility settings for a result
        // with request code 300.
        clickDialog(BUTTON_POSITIVE);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, request.intent.getAction());
        assertEquals(300, request.requestCode);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("no service: the first-run step again", string(R.string.message_overlay_step1), dialogMessage());

        // The service is connected as the system would connect it and destroyed at the end, so its
        // recorded state does not reach other tests.
        ServiceController<FloatService> service = connectFloatService();
        main.getBinding().floatServiceItem.performClick();
        clickDialog(BUTTON_POSITIVE);
        answer(main, Activity.RESULT_OK);
        assertEquals(string(R.string.message_overlay_step2), dialogMessage());
        // Pausing and resuming refreshes the rows, which now show the service as running and
        // checked.
        controller.pause().resume();
        assertTrue(texts(main.getBinding().floatServiceStatus).contains(string(R.string.status_running)));
        assertTrue(main.getBinding().floatServiceItem.isChecked());
        service.destroy();
    }

    @Test
    public void accessibilityTipOpensTheGuideFromTheNetParams() throws Exception {
        MainActivity main = launch().get();
        // A local server on a fixed port serves the files under stubs/netparams at their request
        // paths, for the net params the app fetches.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Path.of("stubs/netparams" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ((ViewGroup) main.getBinding().floatServiceItem).getChildAt(1).performClick();
            clickDialog(BUTTON_NEGATIVE);
            assertEquals(string(R.string.toast_net_config_missing), ShadowToast.getTextOfLatestToast());
            // Polls at most 100 times, 50 ms apart (about 5 s), and stops as soon as ValvoRaParams
            // returns a parsed NetConfig. If it never loads, the assertions below fail.
            for (int i = 0; i < 100 && ValvoRaParams.INSTANCE.getNetParamsByJson(NetConfig.class) == null; i++) {
                Thread.sleep(50);
            }
            ((ViewGroup) main.getBinding().floatServiceItem).getChildAt(1).performClick();
            clickDialog(BUTTON_NEGATIVE);
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // The guide address comes from the served net params and points back at the same local
            // server.
            assertEquals("http://127.0.0.1:8765/accessibility.html", browser.getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void batteryRowAsksToIgnoreOptimisationAndHasATip() {
        MainActivity main = launch().get();
        SettingItemCheckableView row = main.getBinding().batteryItem;
        row.performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The action is written as a literal string; the request code is 203.
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", request.intent.getAction());
        assertEquals(203, request.requestCode);
        // The package is marked as exempt before the result arrives, so the row reads back as
        // checked.
        shadowOf(app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertTrue(row.isChecked());
        ((ViewGroup) row).getChildAt(1).performClick();
        assertEquals(string(R.string.message_float_hint), dialogMessage());
    }

    @Test
    public void deviceAdminIsAskedForAndRemoved() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        ComponentName admin = new ComponentName(app(), AdminManageReceiver.class);
        main.getBinding().deviceAdminSwitch.performClick();
        // The switch starts the add-admin request naming AdminManageReceiver as the component.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        DevicePolicyManager manager = app().getSystemService(DevicePolicyManager.class);
        // Activation is simulated on the shadow, and the row only updates after a resume.
        shadowOf(manager).setActiveAdmin(admin);
        controller.pause().resume();
        assertTrue(main.getBinding().deviceAdminSwitch.isChecked());
        assertTrue(texts(main.getBinding().deviceAdminItem).contains(string(R.string.status_running)));
        // Clicking the row while the admin is active removes it, unchecks the switch and shows the
        // removal toast.
        main.getBinding().deviceAdminItem.performClick();
        assertFalse(manager.isAdminActive(admin));
        assertFalse(main.getBinding().deviceAdminSwitch.isChecked());
        assertEquals(string(R.string.toast_admin_removed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appSettingsRowOpensTheAppsSystemPage() {
        MainActivity main = launch().get();
        main.getBinding().appSettingItem.performClick();
        // The app-details page is an implicit intent, so nextStarted returns its action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(main));
    }

    @Test
    public void shapeButtonAndRowOpenShapeSetting() {
        MainActivity main = launch().get();
        // Both clicks come first. The two reads then take the started intents in click order,
        // button first.
        main.getBinding().shapeSettingButton.performClick();
        main.getBinding().shapeSettingItem.performClick();
        assertEquals(ShapeSettingActivity.class.getName(), nextStarted(main));
        assertEquals(ShapeSettingActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void funcAllButtonAndRowOpenFuncAll() {
        MainActivity main = launch().get();
        main.getBinding().funcAllButton.performClick();
        main.getBinding().funcAllItem.performClick();
        assertEquals(FuncAllActivity.class.getName(), nextStarted(main));
        assertEquals(FuncAllActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void ideaButtonOpensIdeaFunc() {
        MainActivity main = launch().get();
        main.getBinding().ideaButton.performClick();
        assertEquals(IdeaFuncActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void aboutRowShowsLabelAndVersion() {
        MainActivity main = launch().get();
        // The row is found by its layout id rather than through the binding. The dialog shows the
        // app name as title and the version text, 1.0 here, as message.
        main.findViewById(R.id.aboutItem).performClick();
        assertEquals("1.0", dialogMessage());
        assertEquals(string(R.string.app_name), shadowOf(latestDialog()).getTitle().toString());
    }

    @Test
    public void resumeReappliesTheOpenFlagAndRefreshesTheRows() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        // Grants the overlay permission, sets the open flag, an active admin and the battery
        // exemption behind the activity's back. One pause and resume must then apply all of them.
        ShadowSettings.setCanDrawOverlays(true);
        mmkv.putBoolean("is_open_touch", true);
        shadowOf(app().getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app(), AdminManageReceiver.class));
        shadowOf(app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        shadowOf(app()).clearStartedServices();
        controller.pause().resume();
        // With the flag set and the permission granted, resume starts the ball service. No style
        // was chosen in this test, and the ball option is the one shown checked.
        assertEquals(EasyTouchBallService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(main.getBinding().touchOpenItem.isChecked());
        assertTrue(main.getBinding().deviceAdminSwitch.isChecked());
        assertTrue(main.getBinding().batteryItem.isChecked());
        assertTrue(main.getBinding().ballTouchOption.isChecked());
    }
}

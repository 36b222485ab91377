/*
 * Runs the main settings screen of a floating touch control. It inflates its view binding lazily,
 * wires each row and button to a handler, and on every resume re-reads the touch, float service,
 * device-admin and battery-optimization state into those rows. The chosen touch type, ball or
 * linear, lives in touchType and is persisted under key_save_touch_type. startTouchService maps it
 * to a service class and requests permissions; on success both touch services are stopped before
 * the chosen one and FloatService start. On first run it seeds default gesture mappings and begins
 * a stepwise overlay dialog flow, tracked by dialogStep and pendingPermissionFlow and advanced in
 * onActivityResult.
 */
package com.valvora.easytouch.activity;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;

import com.valvora.easytouch.AppConstants;
import com.valvora.easytouch.bean.NetConfig;
import com.valvora.easytouch.receiver.AdminManageReceiver;
import com.valvora.easytouch.services.EasyTouchBallService;
import com.valvora.easytouch.services.EasyTouchLinearService;
import com.valvora.easytouch.services.FloatService;
import com.valvora.easytouch.view.SettingItemCheckableView;
import com.valvora.easytouch.view.funcSetting.FuncAllActivity;
import com.valvora.easytouch.view.functionSelect.FuncConfigs;
import com.valvora.easytouch.view.ideaFunc.IdeaFuncActivity;
import com.valvora.easytouch.view.shapeSetting.ShapeSettingActivity;
import com.norbelia.total.utils.AGSettingPageUtils;
import com.norbelia.total.utils.ValvoRaParams;
import com.norbelia.total.utils.LL;
import com.norbelia.total.utils.battery.BatteryUtils;
import com.norbelia.total.viewmodel.AGViewModel;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import unnamed.ActivityMainBinding;
import unnamed.DialogStyle;
import unnamed.DialogUtils;
import unnamed.KvStore;
import unnamed.Navigation;
import unnamed.ServiceStatus;
import unnamed.ServiceUtils;
import unnamed.StringRes;
import unnamed.ToastUtils;
import unnamed.ViewIds;

public final class MainActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    public static final int maxBallCount = 8;
    /**
     * Set by refreshDeviceAdminState, which runs from onResume through initUI. Both device-admin
     * click handlers read this field, so they depend on that refresh having happened first.
     */
    private ComponentName adminComponent;
    /**
     * Captured together with screenWidth and screenHeight from the default display in onCreate.
     */
    private int densityDpi;
    /**
     * Set alongside adminComponent in refreshDeviceAdminState. The admin click handlers null-check
     * it before calling removeActiveAdmin.
     */
    private DevicePolicyManager devicePolicyManager;

    /**
     * Holds the inflated ActivityMainBinding after the first getBinding call, which onCreate makes
     * before setContentView.
     */
    private final Lazy binding;
    /**
     * True while the first-run overlay dialog sequence is in progress. onActivityResult advances
     * the sequence for codes 200 and 300 only while this is set. It is cleared by
     * onOverlayDialogFinish, or by showOverlayPermissionDialog when the step falls outside 0 to 2.
     */
    private boolean pendingPermissionFlow;
    /**
     * Current step of the first-run dialog flow. It starts at 1 and is incremented only in
     * onActivityResult after a passed check, for example 1 to 2 to 3. Step 3 and above end the
     * flow.
     */
    private int dialogStep;
    /**
     * Initially decoded from the default MMKV instance under key_save_touch_type, defaulting to
     * the BALL value. setTouchType writes it back under the same key name.
     */
    private int touchType;
    private final Lazy viewModel;
    /**
     * True when either the ball or the linear touch service was found running at the last
     * refreshTouchServiceState call. setTouchType uses it to decide whether to restart the
     * service.
     */
    private boolean touchServiceShown;

    private final ArrayList items;
    private int screenHeight;
    private int screenWidth;
    private static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Both the view model and the binding are lazy, so nothing touches views or the view-model
     * store while the activity is being constructed.
     */
    public MainActivity() {
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AGViewModel.class),
                new StoreProvider(this),
                new FactoryProvider(this),
                new ExtrasProvider(null, this));
        this.binding = LazyKt.lazy(() -> MainActivity.inflateBinding(this));
        this.touchType = MMKV.defaultMMKV().decodeInt("key_save_touch_type", AppConstants.TouchType.BALL.getValue());
        this.items = new ArrayList<>();
        this.dialogStep = 1;
    }

    private static final void openShapeSettingFromButton(MainActivity activity, View view) {
        activity.startActivity(new Intent(activity, ShapeSettingActivity.class));
    }

    private static final void openShapeSettingFromItem(MainActivity activity, View view) {
        activity.startActivity(new Intent(activity, ShapeSettingActivity.class));
    }

    private static final void openFuncAllFromButton(MainActivity activity, View view) {
        activity.startActivity(new Intent(activity, FuncAllActivity.class));
    }

    private static final void openFuncAllFromItem(MainActivity activity, View view) {
        activity.startActivity(new Intent(activity, FuncAllActivity.class));
    }

    /**
     * Asks the system to exempt this package from battery optimization, using request code 203.
     * When that result is RESULT_OK with data, the battery row refreshes with animation.
     * Exceptions, for example when no activity handles the intent, are only printed.
     */
    private static final void requestIgnoreBatteryOptimization(MainActivity activity, View view) {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 203);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The body runs only while key_app_is_first_ryn reads true, and a missing key counts as true.
     * It writes a default function for each gesture and menu-ball slot, then clears the flag so
     * later launches skip the seeding.
     */
    private final void initFirstRunDefaults() {
        KvStore kvStore = KvStore.INSTANCE;
        if (kvStore.getBoolean("key_app_is_first_ryn", true)) {
            kvStore.put("value_func_op_click", FuncConfigs.Func.BACK.getValue());
            kvStore.put("value_func_op_double_click", FuncConfigs.Func.LOCK_SCREEN.getValue());
            kvStore.put("value_func_op_long_click", FuncConfigs.Func.MENU.getValue());
            kvStore.put("value_func_op_fling_up", FuncConfigs.Func.HOME.getValue());
            kvStore.put("value_func_op_fling_left", FuncConfigs.Func.PREVIOUS_APP.getValue());
            kvStore.put("value_func_op_fling_bottom", FuncConfigs.Func.NOTIFICATION.getValue());
            kvStore.put("value_func_op_fling_right", FuncConfigs.Func.RECENT.getValue());
            kvStore.put("value_func_op_top_click", FuncConfigs.Func.RECENT.getValue());
            kvStore.put("value_func_op_top_fling_up", FuncConfigs.Func.PREVIOUS_APP.getValue());
            kvStore.put("value_func_op_top_fling_bottom", FuncConfigs.Func.NOTIFICATION.getValue());
            kvStore.put("value_func_op_mid_click", FuncConfigs.Func.HOME.getValue());
            kvStore.put("value_func_op_bottom_click", FuncConfigs.Func.BACK.getValue());
            kvStore.put("value_func_op_bottom_fling_up", FuncConfigs.Func.MENU.getValue());
            kvStore.put("value_func_op_bottom_fling_bottom", FuncConfigs.Func.LOCK_SCREEN.getValue());
            // The five slots seeded below, indices 0 to 4, match this count.
            kvStore.put("key_menu_ball_count", 5);
            kvStore.put("value_func_op_menu_ball_0", FuncConfigs.Func.TRUN_POS.getValue());
            kvStore.put("value_func_op_menu_ball_1", FuncConfigs.Func.VOICE_MENU.getValue());
            kvStore.put("value_func_op_menu_ball_2", FuncConfigs.Func.APP_MENU.getValue());
            kvStore.put("value_func_op_menu_ball_3", FuncConfigs.Func.LOCK_SCREEN.getValue());
            kvStore.put("value_func_op_menu_ball_4", FuncConfigs.Func.PAY_MENU.getValue());
            kvStore.putBoolean("key_app_is_first_ryn", false);
            kvStore.putBoolean("key_touch_ball_auto_hide", false);

            // dialogStep still holds its constructor value of 1 here. A first run therefore opens
            // the overlay dialog at step 1 and marks the flow pending so onActivityResult can
            // advance it.
            int step = this.dialogStep;
            if (step == 1) {
                this.pendingPermissionFlow = true;
                this.showOverlayPermissionDialog(step);
            }
        }
    }

    /**
     * Checks the ball service first and queries the linear service only when the ball service is
     * not running. touchServiceShown becomes true if either one is running.
     */
    private final void refreshTouchServiceState() {
        ServiceUtils utils = ServiceUtils.INSTANCE;
        Context appCtx = this.getApplicationContext();

        boolean running = utils.isServiceRunning(
                appCtx,
                EasyTouchBallService.class.getName()
        );

        if (!running) {
            running = utils.isServiceRunning(
                    appCtx,
                    EasyTouchLinearService.class.getName()
            );
        }

        this.touchServiceShown = running;
        LL.INSTANCE.e("MainActivity", "hasShowTouch " + this.touchServiceShown);
    }

    /**
     * Opens the system screen that activates the given admin component, using request code 1.
     * onActivityResult has no case for 1, so the switch shows the outcome at the next onResume
     * refresh.
     */
    private final void requestDeviceAdmin(ComponentName name) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, name);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "activity device");
        startActivityForResult(intent, 1);
    }

    /**
     * Shown when touchType matches neither ball nor linear. The positive button falls back to the
     * ball type through onBallTypeSelected, and the negative button has no listener.
     */
    private final void showNoTouchTypeDialog() {
        DialogUtils.INSTANCE.showDialog(this, DialogStyle.DEFAULT, getString(StringRes.DIALOG_TITLE),
                getString(StringRes.MESSAGE_SELECT_TYPE), DialogStyle.INFO, getString(StringRes.BUTTON_POSITIVE),
                (dialog, which) -> onBallTypeSelected(this, dialog, which),
                getString(StringRes.BUTTON_NEGATIVE), null).show();
    }

    /**
     * Chooses the message, icon style and positive action by step. Step 0 opens the app settings,
     * step 1 calls Navigation.launch with true, and step 2 shows a warning whose positive button
     * ends the flow. Any other step clears pendingPermissionFlow but still shows the dialog, with
     * an empty message and no positive action.
     */
    private final void showOverlayPermissionDialog(int step) {
        int resId = DialogStyle.NORMAL;
        DialogInterface.OnClickListener onClickListener;
        String text;
        if (step != 0) {
            if (step != 1) {
                if (step != 2) {
                    this.pendingPermissionFlow = false;
                    text = "";
                    resId = DialogStyle.NORMAL;
                    onClickListener = null;
                } else {
                    text = getString(StringRes.MESSAGE_OVERLAY_STEP2);
                    resId = DialogStyle.WARNING;
                    onClickListener = (dialog, which) -> onOverlayDialogFinish(this, dialog, which);
                }
            } else {
                text = getString(StringRes.MESSAGE_OVERLAY_STEP1);
                resId = DialogStyle.NORMAL;
                onClickListener = (dialog, which) -> onOverlayDialogConfirm(this, dialog, which);
            }
        } else {
            text = getString(StringRes.MESSAGE_OVERLAY_STEP0);
            resId = DialogStyle.NORMAL;
            onClickListener = (dialog, which) -> onAppSettingsDialogConfirm(this, dialog, which);
        }
        DialogUtils.INSTANCE.showDialog(this, DialogStyle.DEFAULT, getString(StringRes.TITLE_OVERLAY), text, resId, getString(StringRes.BUTTON_POSITIVE), onClickListener, getString(StringRes.BUTTON_NEGATIVE), null).show();
    }

    /**
     * Positive action of the no-type dialog. Once touchType is BALL, setTouchType persists the
     * value and updates the option views, and startTouchService then takes the ball branch instead
     * of reopening this dialog.
     */
    public static void onBallTypeSelected(MainActivity activity, DialogInterface dialog, int which) {
        activity.touchType = AppConstants.TouchType.BALL.getValue();
        activity.setTouchType(activity.touchType);
        activity.startTouchService();
    }

    /**
     * Every start goes through the permission request before any service runs. An unrecognised
     * type opens the selection dialog instead.
     */
    private final void startTouchService() {
        LL.INSTANCE.e("MainActivity", "mTouchType " + touchType + " ");
        if (touchType == AppConstants.TouchType.LINEAR.getValue()) {
            requestPermissionsThenStart(EasyTouchLinearService.class);
        } else if (touchType == AppConstants.TouchType.BALL.getValue()) {
            requestPermissionsThenStart(EasyTouchBallService.class);
        } else {
            showNoTouchTypeDialog();
        }
    }

    /**
     * Stops both touch services first, so only one of ball or linear is running after a switch.
     * FloatService is started alongside, and is_open_touch is set so the next onResume keeps the
     * touch open.
     */
    private final void startTouchServices(Class<?> serviceClass) {
        ServiceUtils utils = ServiceUtils.INSTANCE;

        utils.stopService(
                getApplicationContext(),
                EasyTouchLinearService.class
        );

        utils.stopService(
                getApplicationContext(),
                EasyTouchBallService.class
        );

        startService(new Intent(this, serviceClass));

        startService(new Intent(this, FloatService.class));

        MMKV.defaultMMKV().putBoolean("is_open_touch", true);
    }

    /**
     * The text shows a warning when ServiceStatus does not report FloatService running, and a
     * value when it does. The checkbox mirrors the same check.
     */
    private final void updateFloatServiceState() {
        ActivityMainBinding binding = getBinding();
        ServiceStatus serviceStatus = ServiceStatus.INSTANCE;
        if (!serviceStatus.isRunning("FloatService")) {
            binding.floatServiceStatus.setWarning(getResources().getString(StringRes.STATUS_STOPPED));
        } else {
            binding.floatServiceStatus.setValue(getResources().getString(StringRes.STATUS_RUNNING));
        }
        binding.floatServiceItem.setChecked(serviceStatus.isRunning("FloatService"));
    }

    /**
     * Highlights the selected option with a zoom-in, zooms the other one out and persists the
     * choice. It restarts the touch service only if one was running, so switching types while the
     * touch is off just records the choice. A value that is neither ball nor linear skips the
     * highlight and the persistence.
     */
    private final void setTouchType(int type) {
        this.touchType = type;
        ActivityMainBinding binding = this.getBinding();
        if (this.touchType == AppConstants.TouchType.BALL.getValue()) {
            binding.ballTouchOption.setCheckIconShow(true);
            binding.ballTouchOption.setChecked(true);
            binding.ballTouchOption.startZoomInWithAnim();
            KvStore.INSTANCE.put("key_save_touch_type", AppConstants.TouchType.BALL.getValue());
            binding.linearTouchOption.startZoomOutWithAnim();
        } else if (this.touchType == AppConstants.TouchType.LINEAR.getValue()) {
            binding.linearTouchOption.setCheckIconShow(true);
            binding.linearTouchOption.setChecked(true);
            binding.linearTouchOption.startZoomInWithAnim();
            KvStore.INSTANCE.put("key_save_touch_type", AppConstants.TouchType.LINEAR.getValue());
            binding.ballTouchOption.startZoomOutWithAnim();
        }

        // This refresh must come first so the restart decision reflects the services as they are
        // running now, not as they were at onCreate.
        this.refreshTouchServiceState();
        LL.INSTANCE.e("MainActivity", "hasShowTouch EasyTouchLinearService " + ServiceUtils.INSTANCE.isServiceRunning(this.getApplicationContext(), EasyTouchLinearService.class.getName()));
        if (this.touchServiceShown) {
            this.startTouchService();
        }

        LL.INSTANCE.e("MainActivity", "hasShowTouch EasyTouchBallService over " + ServiceUtils.INSTANCE.isServiceRunning(this.getApplicationContext(), EasyTouchBallService.class.getName()));
        LL.INSTANCE.e("MainActivity", "hasShowTouch EasyTouchLinearService over " + ServiceUtils.INSTANCE.isServiceRunning(this.getApplicationContext(), EasyTouchLinearService.class.getName()));
    }

    /**
     * Rebuilds the admin component and policy manager on every call, then sets both the row text
     * and the switch from isAdminActive. Because this runs on each resume, an activation or
     * removal done in the system screen shows up on return.
     */
    private final void refreshDeviceAdminState() {
        this.adminComponent = new ComponentName(this, AdminManageReceiver.class);
        this.devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ActivityMainBinding binding = this.getBinding();
        if (!this.devicePolicyManager.isAdminActive(this.adminComponent)) {
            binding.deviceAdminItem.setWarning(this.getResources().getString(StringRes.STATUS_NOT_AUTHORIZED));
        } else {
            binding.deviceAdminItem.setValue(this.getResources().getString(StringRes.STATUS_RUNNING));
        }

        binding.deviceAdminSwitch.setChecked(this.devicePolicyManager.isAdminActive(this.adminComponent));
    }

    /**
     * Positive action of step 2. Ending the flow here stops later results with codes 200 or 300
     * from reopening dialogs.
     */
    public static void onOverlayDialogFinish(MainActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pendingPermissionFlow = false;
    }

    /**
     * A true argument goes through startTouchService, which includes the permission request. A
     * false argument stops both touch services and shows the closed state.
     */
    private final void toggleTouchService(boolean isOpen) {
        if (isOpen) {
            this.startTouchService();
        } else {
            this.stopTouchServices();
        }
    }

    /**
     * Unlike setTouchType, this only sets the check state: there is no animation, no persistence
     * and no service restart, so it can run on every resume. An unrecognised type hides both check
     * icons.
     */
    private final void updateTouchTypeCheck() {
        ActivityMainBinding binding = this.getBinding();
        if (this.touchType == AppConstants.TouchType.LINEAR.getValue()) {
            binding.linearTouchOption.setCheckIconShow(true);
            binding.linearTouchOption.setChecked(true);
        } else if (this.touchType == AppConstants.TouchType.BALL.getValue()) {
            binding.ballTouchOption.setCheckIconShow(true);
            binding.ballTouchOption.setChecked(true);
        } else {
            binding.ballTouchOption.setCheckIconShow(false);
            binding.linearTouchOption.setCheckIconShow(false);
        }
    }

    /**
     * Positive action of step 1. The step advances only when onActivityResult later receives code
     * 200 or 300 and the corresponding check passes.
     */
    public static void onOverlayDialogConfirm(MainActivity activity, DialogInterface dialog, int which) {
        Navigation.INSTANCE.launch(activity, true);
        dialog.dismiss();
    }

    private final void showTouchOpenedState() {
        ActivityMainBinding binding = getBinding();
        binding.touchOpenItem.setChecked(true);
        binding.touchOpenItem.setContent(getResources().getString(StringRes.CONTENT_TOUCH_OPENED));
    }

    /**
     * Supplier for the lazy binding. kotlin's lazy caches the result, so the layout is inflated
     * once per activity instance.
     */
    public static ActivityMainBinding inflateBinding(MainActivity activity) {
        return ActivityMainBinding.inflate(activity.getLayoutInflater());
    }

    /**
     * Handles the permission result. An empty denied list starts the chosen service and marks the
     * touch open. Any denial stores is_open_touch as false and unchecks the row, so the next
     * onResume stops the touch services instead of starting them.
     */
    public static void onPermissionResult(MainActivity activity, Class serviceClass, List grantedPermissions, List deniedPermissions) {
        if (deniedPermissions.isEmpty()) {
            activity.startTouchServices(serviceClass);
            activity.showTouchOpenedState();
            MMKV.defaultMMKV().putBoolean("is_open_touch", true);
            activity.getBinding().touchOpenItem.setChecked(true);
        } else {
            MMKV.defaultMMKV().putBoolean("is_open_touch", false);
            activity.getBinding().touchOpenItem.setChecked(false);
        }
    }

    /**
     * Positive action of step 0, which opens the app settings screen.
     */
    public static void onAppSettingsDialogConfirm(MainActivity activity, DialogInterface dialog, int which) {
        Navigation.INSTANCE.launchSettings(activity);
        dialog.dismiss();
    }

    /**
     * Hands both result lists to onPermissionResult together with the service class captured here.
     * The class chosen at request time is therefore the one that starts, even if touchType changes
     * before the callback.
     */
    private final void requestPermissionsThenStart(Class<?> serviceClass) {
        XXPermissions
                .with(this)
                .permission(PermissionLists.r())
                .request((grantedList, deniedList) -> onPermissionResult(this, serviceClass, grantedList, deniedList));
    }

    /**
     * Stops both touch services whichever one is running, clears is_open_touch and shows the
     * closed text. FloatService is not stopped here.
     */
    private final void stopTouchServices() {
        ServiceUtils utils = ServiceUtils.INSTANCE;

        utils.stopService(
                this,
                EasyTouchBallService.class
        );

        utils.stopService(
                this,
                EasyTouchLinearService.class
        );

        MMKV.defaultMMKV().putBoolean("is_open_touch", false);
        ActivityMainBinding binding = this.getBinding();
        binding.touchOpenItem.setChecked(false);
        binding.touchOpenItem.setContent(this.getResources().getString(StringRes.CONTENT_TOUCH_CLOSED));
    }

    /**
     * Called once from onCreate. Several entry points share logic: the device-admin switch and row
     * toggle admin the same way, and the shape and function screens each open from both a button
     * and a row.
     */
    private final void initEvent() {
        ActivityMainBinding binding = this.getBinding();
        MainActivity activity = this;
        binding.floatServiceItem.setOnItemClickListener(view -> showFirstHintDialog(activity, view));
        binding.floatServiceStatus.setSettingItemClickListener(view -> showSecondHintDialog(activity, view));
        binding.appSettingItem.setSettingItemClickListener(view -> openAppSettings(activity, view));
        binding.deviceAdminSwitch.setOnItemClickListener(view -> toggleDeviceAdminFromSwitch(binding, activity, view));
        binding.deviceAdminItem.setSettingItemClickListener(view -> toggleDeviceAdminFromRow(binding, activity, view));
        binding.shapeSettingButton.setOnClickListener(view -> openShapeSettingFromButton(activity, view));
        binding.shapeSettingItem.setOnItemClickListener(view -> openShapeSettingFromItem(activity, view));
        binding.funcAllButton.setOnClickListener(view -> openFuncAllFromButton(activity, view));
        binding.funcAllItem.setOnItemClickListener(view -> openFuncAllFromItem(activity, view));
        binding.batteryItem.setOnItemClickListener(view -> requestIgnoreBatteryOptimization(activity, view));
        binding.touchOpenItem.setOnClickListener(view -> toggleTouchOpen(activity, view));
        binding.linearTouchOption.setOnClickListener(view -> selectLinearTouch(activity, view));
        binding.ballTouchOption.setOnClickListener(view -> selectBallTouch(activity, view));
        binding.ideaButton.setOnClickListener(view -> openIdeaFunc(activity, view));
        binding.batteryItem.setTip("", view -> showBatteryTipDialog(activity, view));
        binding.floatServiceItem.setTip("", view -> showAccessibilityDialog(activity, view));
        ((SettingItemCheckableView) this.findViewById(ViewIds.aboutItem)).setOnItemClickListener(view -> openAbout(activity, view));
    }

    /**
     * Runs on every resume. It first re-applies the stored is_open_touch flag, then syncs the
     * float service, device-admin, battery and type rows. refreshDeviceAdminState must run before
     * any admin click because it sets the fields those handlers read.
     */
    private final void initUI() {
        this.toggleTouchService(MMKV.defaultMMKV().getBoolean("is_open_touch", false));
        this.updateFloatServiceState();
        this.refreshDeviceAdminState();
        this.refreshBatteryOptimizationState(false);
        this.updateTouchTypeCheck();
    }

    /**
     * Animates only when called from the code 203 result. The onResume call sets the row directly,
     * without animation.
     */
    private final void refreshBatteryOptimizationState(boolean animate) {
        ActivityMainBinding binding = this.getBinding();
        boolean opened = BatteryUtils.Companion.isIgnoringBatteryOptimizations(this);
        if (animate) {
            binding.batteryItem.setCheckedWithAnim(opened);
        } else {
            binding.batteryItem.setChecked(opened);
        }
    }

    /**
     * Opened from the float service row; its positive button calls Navigation.launch with false.
     * showSecondHintDialog shows the same content from the status row.
     */
    private static final void showFirstHintDialog(MainActivity activity, View view) {
        DialogUtils.showDialogWithDefaults(DialogUtils.INSTANCE, activity, DialogStyle.DEFAULT, activity.getString(StringRes.DIALOG_TITLE),
                activity.getString(StringRes.DIALOG_MESSAGE), activity.getString(StringRes.DIALOG_NOTE),
                (dialog, which) -> openAccessibilityFromFirstHint(activity, dialog, which), activity.getString(StringRes.BUTTON_LATER), null, 128, null).show();
    }

    private static final void openAccessibilityFromFirstHint(MainActivity activity, DialogInterface dialog, int which) {
        Navigation.INSTANCE.launch(activity, false);
    }

    private static final void showSecondHintDialog(MainActivity activity, View view) {
        DialogUtils.showDialogWithDefaults(DialogUtils.INSTANCE, activity, DialogStyle.DEFAULT, activity.getString(StringRes.DIALOG_TITLE),
                activity.getString(StringRes.DIALOG_MESSAGE), activity.getString(StringRes.DIALOG_NOTE),
                (dialog, which) -> openAccessibilityFromSecondHint(activity, dialog, which), activity.getString(StringRes.BUTTON_LATER), null, 128, null).show();
    }

    private static final void openAccessibilityFromSecondHint(MainActivity activity, DialogInterface dialog, int which) {
        Navigation.INSTANCE.launch(activity, false);
    }

    /**
     * Inverts the stored is_open_touch flag rather than the row's checked state, so the stored
     * value decides the action. For example, a stored true becomes false, which leads to
     * stopTouchServices.
     */
    private static final void toggleTouchOpen(MainActivity activity, View view) {
        boolean open = !MMKV.defaultMMKV().getBoolean("is_open_touch", false);
        activity.toggleTouchService(open);
    }

    /**
     * The restart happens only if a touch service is currently running (see setTouchType).
     */
    private static final void selectLinearTouch(MainActivity activity, View view) {
        activity.setTouchType(AppConstants.TouchType.LINEAR.getValue());
    }

    private static final void selectBallTouch(MainActivity activity, View view) {
        activity.setTouchType(AppConstants.TouchType.BALL.getValue());
    }

    private static final void openIdeaFunc(MainActivity activity, View view) {
        activity.startActivity(new Intent(activity, IdeaFuncActivity.class));
    }

    /**
     * An information dialog with a single positive button and no listener.
     */
    private static final void showBatteryTipDialog(MainActivity activity, View view) {
        DialogUtils.showDialogWithDefaults(DialogUtils.INSTANCE, activity, DialogStyle.DEFAULT, activity.getResources().getString(StringRes.TITLE_FLOAT_HINT),
                activity.getResources().getString(StringRes.MESSAGE_FLOAT_HINT), activity.getString(StringRes.BUTTON_POSITIVE),
                null, null, null, 224, null).show();
    }

    /**
     * The first button only dismisses the dialog; the second opens the accessibility page from the
     * network config.
     */
    private static final void showAccessibilityDialog(MainActivity activity, View view) {
        DialogUtils.INSTANCE.showDialogTwoButtons(activity, DialogStyle.DEFAULT, activity.getResources().getString(StringRes.TITLE_ACCESSIBILITY),
                activity.getResources().getString(StringRes.MESSAGE_ACCESSIBILITY), activity.getString(StringRes.BUTTON_POSITIVE),
                (dialog, which) -> dismissDialog(dialog, which), activity.getString(StringRes.BUTTON_OPEN_SETTINGS),
                (dialog, which) -> openAccessibilityPage(activity, dialog, which)).show();
    }

    private static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * When the NetConfig has been parsed, opens the browser at its accessibility address.
     * Otherwise it calls getNetWorkParams and shows a missing-config toast instead of opening
     * anything.
     */
    private static final void openAccessibilityPage(MainActivity activity, DialogInterface dialog, int which) {
        ValvoRaParams params = ValvoRaParams.INSTANCE;
        NetConfig netConfig = params.getNetParamsByJson(NetConfig.class);
        if (netConfig != null) {
            AGSettingPageUtils.INSTANCE.openBrowser(activity, netConfig.getAccessibility());
        } else {
            params.getNetWorkParams();
            ToastUtils.showShort(StringRes.TOAST_NET_CONFIG_MISSING);
        }
    }

    private static final void openAbout(MainActivity activity, View view) {
        AGSettingPageUtils.INSTANCE.openAbout(activity);
    }

    private static final void openAppSettings(MainActivity activity, View view) {
        Navigation.INSTANCE.launchSettings(activity);
    }

    /**
     * Reads the switch's checked state. Unchecked requests activation through the system screen.
     * Checked removes the admin when the manager is set, unchecks the switch and shows a toast,
     * and any exception is only printed.
     */
    private static final void toggleDeviceAdminFromSwitch(ActivityMainBinding binding, MainActivity activity, View view) {
        if (!binding.deviceAdminSwitch.isChecked()) {
            activity.requestDeviceAdmin(activity.adminComponent);
        } else {
            try {
                DevicePolicyManager devicePolicyManager = activity.devicePolicyManager;
                if (devicePolicyManager != null) {
                    devicePolicyManager.removeActiveAdmin(activity.adminComponent);
                }
                binding.deviceAdminSwitch.setChecked(false);
                ToastUtils.showShort(StringRes.TOAST_ADMIN_REMOVED);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Uses the same logic as toggleDeviceAdminFromSwitch but is fired by the row. It still decides
     * from the switch's checked state, not from the row.
     */
    private static final void toggleDeviceAdminFromRow(ActivityMainBinding binding, MainActivity activity, View view) {
        if (!binding.deviceAdminSwitch.isChecked()) {
            activity.requestDeviceAdmin(activity.adminComponent);
        } else {
            try {
                DevicePolicyManager devicePolicyManager = activity.devicePolicyManager;
                if (devicePolicyManager != null) {
                    devicePolicyManager.removeActiveAdmin(activity.adminComponent);
                }
                binding.deviceAdminSwitch.setChecked(false);
                ToastUtils.showShort(StringRes.TOAST_ADMIN_REMOVED);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The first call inflates the layout through inflateBinding; later calls return the same
     * instance.
     */
    public final ActivityMainBinding getBinding() {
        return (ActivityMainBinding) this.binding.getValue();
    }

    /**
     * Codes 200 and 300 drive the first-run flow only while pendingPermissionFlow is set. A failed
     * check repeats the current step's dialog; a passed check increments dialogStep and shows the
     * next one. For example, at step 1 with overlays now allowed, code 200 moves to step 2, whose
     * warning ends the flow; another pass would move to 3, which clears the flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                if (this.pendingPermissionFlow) {
                    boolean canDraw = Settings.canDrawOverlays(this);
                    int step = this.dialogStep;
                    if (!canDraw) {
                        this.showOverlayPermissionDialog(step);
                        return;
                    } else {
                        this.dialogStep = step + 1;
                        this.showOverlayPermissionDialog(this.dialogStep);
                        return;
                    }
                }
                return;
            case 203:
                // On a cancelled or data-less return the row is not animated, but
                // onResume still refreshes it without animation.
                if (resultCode == RESULT_OK && data != null) {
                    this.refreshBatteryOptimizationState(true);
                    return;
                }
                return;
            // Steps the same way as code 200, but the check is whether FloatService is reported
            // running rather than whether overlays are allowed.
            case 300:
                if (this.pendingPermissionFlow) {
                    boolean running = ServiceStatus.INSTANCE.isRunning("FloatService");
                    int step = this.dialogStep;
                    if (!running) {
                        this.showOverlayPermissionDialog(step);
                        return;
                    } else {
                        this.dialogStep = step + 1;
                        this.showOverlayPermissionDialog(this.dialogStep);
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Sets the layout, records display metrics, checks for a running touch service, seeds
     * first-run defaults (which may open the overlay dialog) and wires handlers. The rows
     * themselves are filled later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getBinding().getRoot());
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.densityDpi = metrics.densityDpi;
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.refreshTouchServiceState();
        this.initFirstRunDefaults();
        this.initEvent();
    }

    /**
     * Refreshing on every resume picks up changes made in system screens, such as overlay, admin
     * or battery settings, when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.initUI();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

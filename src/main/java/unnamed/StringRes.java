/*
 * Names the string resource ids from the generated R class as plain int constants, so callers in
 * this package can refer to them without importing R; each field only copies an id and holds no
 * text.
 */
package unnamed;

import com.valvora.easytouch.R;

/**
 * The string ids that MainActivity shows; the texts are in res/values/strings.xml.
 */
public final class StringRes {
    /**
     * Each constant is assigned straight from R, so renaming or removing a string resource makes
     * this class fail to compile instead of failing at lookup time.
     */
    public static final int BUTTON_LATER = R.string.button_later;
    public static final int BUTTON_NEGATIVE = R.string.button_negative;
    public static final int BUTTON_OPEN_SETTINGS = R.string.button_open_settings;
    public static final int BUTTON_POSITIVE = R.string.button_positive;
    public static final int CONTENT_TOUCH_CLOSED = R.string.content_touch_closed;
    public static final int CONTENT_TOUCH_OPENED = R.string.content_touch_opened;
    public static final int DIALOG_MESSAGE = R.string.dialog_message;
    public static final int DIALOG_NOTE = R.string.dialog_note;
    public static final int DIALOG_TITLE = R.string.dialog_title;
    public static final int MESSAGE_ACCESSIBILITY = R.string.message_accessibility;
    public static final int MESSAGE_FLOAT_HINT = R.string.message_float_hint;
    public static final int MESSAGE_OVERLAY_STEP0 = R.string.message_overlay_step0;
    public static final int MESSAGE_OVERLAY_STEP1 = R.string.message_overlay_step1;
    public static final int MESSAGE_OVERLAY_STEP2 = R.string.message_overlay_step2;
    public static final int MESSAGE_SELECT_TYPE = R.string.message_select_type;
    /**
     * R.string.status_running and status_stopped are also the texts MainActivityTest looks for in
     * the float-service and device-admin rows.
     */
    public static final int STATUS_NOT_AUTHORIZED = R.string.status_not_authorized;
    public static final int STATUS_RUNNING = R.string.status_running;
    public static final int STATUS_STOPPED = R.string.status_stopped;
    public static final int TITLE_ACCESSIBILITY = R.string.title_accessibility;
    public static final int TITLE_FLOAT_HINT = R.string.title_float_hint;
    public static final int TITLE_OVERLAY = R.string.title_overlay;
    public static final int TOAST_ADMIN_REMOVED = R.string.toast_admin_removed;
    public static final int TOAST_NET_CONFIG_MISSING = R.string.toast_net_config_missing;
}

package unnamed;

/**
 * DEFAULT is the theme of the app's dialogs; NORMAL, WARNING and INFO are the icons a dialog shows.
 */
public final class DialogStyle {
    public static final int DEFAULT = android.R.style.Theme_Material_Light_Dialog_Alert;
    public static final int NORMAL = android.R.drawable.ic_dialog_info;
    public static final int WARNING = android.R.drawable.ic_dialog_alert;
    public static final int INFO = android.R.drawable.ic_menu_help;
}

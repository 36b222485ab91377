package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts with the application context that EasyTouchApp hands in at start.
 */
public final class ToastUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void showShort(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}

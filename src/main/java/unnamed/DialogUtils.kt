package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Builds the app's alert dialogs in a theme of DialogStyle; each is returned unshown. A button
 * whose text is null is left out, and one whose listener is null only dismisses the dialog.
 */
object DialogUtils {
    fun showDialog(
        context: Context, style: Int, title: String, message: String, icon: Int,
        positive: String, positiveListener: DialogInterface.OnClickListener?,
        negative: String?, negativeListener: DialogInterface.OnClickListener?
    ): AlertDialog = AlertDialog.Builder(context, style).setTitle(title).setMessage(message).setIcon(icon)
        .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener).create()

    fun showDialogTwoButtons(
        context: Context, style: Int, title: String, message: String,
        positive: String, positiveListener: DialogInterface.OnClickListener?,
        negative: String?, negativeListener: DialogInterface.OnClickListener?
    ): AlertDialog = showDialog(context, style, title, message, 0, positive, positiveListener, negative, negativeListener)

    /**
     * showDialogTwoButtons where bits 5, 6 and 7 of mask leave the positive listener, the negative
     * text and the negative listener at null.
     */
    @JvmStatic
    fun showDialogWithDefaults(
        utils: DialogUtils, context: Context, style: Int, title: String, message: String,
        positive: String, positiveListener: DialogInterface.OnClickListener?,
        negative: String?, negativeListener: DialogInterface.OnClickListener?, mask: Int, marker: Any?
    ): AlertDialog = utils.showDialogTwoButtons(
        context, style, title, message, positive,
        positiveListener.takeIf { mask and 32 == 0 },
        negative.takeIf { mask and 64 == 0 },
        negativeListener.takeIf { mask and 128 == 0 }
    )
}

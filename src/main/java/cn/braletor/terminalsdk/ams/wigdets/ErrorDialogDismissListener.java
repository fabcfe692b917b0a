/*
 * Passes each dismiss to the error window with the show time captured when that dialog was
 * created, so the window can ignore dismisses from replaced dialogs.
 */
package cn.braletor.terminalsdk.ams.wigdets;

import android.content.DialogInterface;

final class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {

    final AmsShowErrorWindow window;
    final long dismissTime;

    ErrorDialogDismissListener(AmsShowErrorWindow errorWindow, long dismissTime) {
        this.window = errorWindow;
        this.dismissTime = dismissTime;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        window.onDialogDismissed(dismissTime);
    }
}

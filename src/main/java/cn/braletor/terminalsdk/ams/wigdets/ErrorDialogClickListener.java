/*
 * Closes the dialog on a button press only at level 1; at other levels a click does nothing.
 */
package cn.braletor.terminalsdk.ams.wigdets;

import android.util.Log;
import android.view.View;

final class ErrorDialogClickListener implements View.OnClickListener {

    final AmsShowErrorWindow window;

    ErrorDialogClickListener(AmsShowErrorWindow errorWindow) {
        this.window = errorWindow;
    }

    @Override
    public final void onClick(View v) {
        if (window.floatDialog != null) {
            Log.d(window.TAG,"cibnFloatDialog.level---->" + window.floatDialog.level);
            if (window.floatDialog.level == 1) {
                window.floatDialog.dismiss();
                // Clearing the field marks this dismiss as final, so onDialogDismissed closes
                // instead of showing the dialog again.
                window.floatDialog = null;
            }
        }
    }

}

/*
 * Handles back on the action button by level. Level 3 consumes it, so the dialog stays. Levels 1
 * and 2 clear floatDialog and let the key pass on, so the resulting dismiss is treated as final.
 * Every key is logged.
 */
package cn.braletor.terminalsdk.ams.wigdets;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

final class ErrorDialogKeyListener implements View.OnKeyListener {

    final AmsShowErrorWindow window;

    final AmsAuthResultBean bean;

    ErrorDialogKeyListener(AmsShowErrorWindow window, AmsAuthResultBean bean) {

        this.window = window;
        this.bean = bean;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d(window.TAG, "keyCode---->" + keyCode + ";event.getAction()-----" +
                ">" + event.getAction());
        Log.d(window.TAG, "KeyEvent.KEYCODE_BACK---->" + KeyEvent.KEYCODE_BACK);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bean.getLevel() == 3 ) {

                return true;

            } else if (bean.getLevel() == 2 || bean.getLevel() == 1) {
                // Returning false lets the dialog handle back and dismiss itself, and
                // onDialogDismissed then sees a null floatDialog.
                window.floatDialog = null;
            }

        }
        return false;
    }
}

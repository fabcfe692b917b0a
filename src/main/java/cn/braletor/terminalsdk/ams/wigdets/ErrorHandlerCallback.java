/*
 * Runs on the error window's handler. Code 2000 writes the remaining seconds to the button and
 * saves them. Code 1000 shows "0s" and schedules ExitRunnable one second later. Returning false
 * also lets the Handler's own handleMessage run.
 */
package cn.braletor.terminalsdk.ams.wigdets;

import android.os.Handler;
import android.os.Message;

final class ErrorHandlerCallback implements Handler.Callback {

    final AmsShowErrorWindow window;

    ErrorHandlerCallback(AmsShowErrorWindow errorWindow) {
        this.window = errorWindow;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                window.actionButton.setText("0s" + "后应用将关闭");
                window.handler.postDelayed(new ExitRunnable(this), 1000L);
                break;
            case 2000:
                window.actionButton.setText(msg.arg1 + "s" + "后应用将关闭");
                window.countdownSeconds = msg.arg1;
                break;
        }

        return false;
    }
}

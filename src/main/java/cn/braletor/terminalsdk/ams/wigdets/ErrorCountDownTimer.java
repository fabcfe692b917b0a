/*
 * Counts 60 seconds in 985 ms steps and turns each step into a message for the error window's
 * handler. Each tick sends code 2000 with the whole seconds left, and the end sends code 1000.
 * Ticks are dropped while CibnBase.mContext is null.
 */
package cn.braletor.terminalsdk.ams.wigdets;

import android.os.CountDownTimer;
import android.os.Message;

import cn.braletor.terminalsdk.base.CibnBase;

final class ErrorCountDownTimer extends CountDownTimer {

    final AmsShowErrorWindow window;

    ErrorCountDownTimer(AmsShowErrorWindow errorWindow) {
        super(60000, 985);
        this.window = errorWindow;
    }

    @Override
    public final void onTick(long millisUntilFinished) {

        // offsets the 985 ms tick so the shown seconds round up
        final long tickOffset = 15;

        if (CibnBase.mContext != null) {

            Message msg = new Message();
            msg.what = 2000;
            // 15 is added before integer division: 58990 ms left becomes 59005 / 1000 = 59.
            msg.arg1 = (int) (millisUntilFinished + tickOffset) / 1000;
            window.handler.sendMessage(msg);

        }

    }

    @Override
    public final void onFinish() {
        window.handler.sendEmptyMessage(1000);
    }
}

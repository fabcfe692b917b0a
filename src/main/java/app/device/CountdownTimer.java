package app.device;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.obrilor.sdk.account.R;

/**
 * 验证码重新获取倒计时：60 秒内按钮不可用并显示剩余秒数
 */
public class CountdownTimer {

    private static final long DURATION = 60 * 1000;
    private static final long INTERVAL = 1000;

    private final Activity activity;
    private final Button button;
    private final CountDownTimer timer;

    public CountdownTimer(Activity activity, Button button) {
        this.activity = activity;
        this.button = button;
        this.timer = new CountDownTimer(DURATION, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountdownTimer.this.button.setText(CountdownTimer.this.activity.getString(
                        R.string.label_get_verifycode_again_timer, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public void cancel() {
        timer.cancel();
        finish();
    }

    private void finish() {
        button.setEnabled(true);
        button.setText(R.string.label_get_verifycode_again_final);
    }
}

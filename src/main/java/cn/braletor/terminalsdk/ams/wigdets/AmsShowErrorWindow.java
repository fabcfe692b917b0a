/*
 * Shows a full-screen black error screen with an auth message and one action button, and decides
 * what happens when that screen goes away. showErrorDialog builds the views, sets the button text
 * by level, and shows a CibnFloatDialog on the top activity, stamped with the show time. The
 * listener classes and the countdown timer reach back into the shared floatDialog, actionButton,
 * handler and countdownSeconds fields. When the dialog is dismissed, onDialogDismissed shows it
 * again while floatDialog still matches. Once a listener has cleared floatDialog, it instead calls
 * the close-shield listener or ends the process. Level 3 runs a 60 second countdown that ends the
 * process.
 */
package cn.braletor.terminalsdk.ams.wigdets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.terminalsdk.ams.AmsClient;
import cn.braletor.terminalsdk.base.CibnBase;
import cn.braletor.terminalsdk.base.config.Constant;
import cn.braletor.terminalsdk.base.utils.ActivityProxy;
import cn.braletor.terminalsdk.base.utils.ApolloUtils;
import cn.braletor.terminalsdk.base.utils.DisplayUtils;
import cn.braletor.terminalsdk.base.utils.Lg;
import cn.braletor.terminalsdk.bean.AmsAuthResultBean;

public class AmsShowErrorWindow {
    final String TAG = AmsShowErrorWindow.class.getSimpleName();
    /**
     * Lazily created shared instance; getInstance checks it once without and once with the class
     * lock, so concurrent first calls build only one.
     */
    public static AmsShowErrorWindow mAmsErrorView;
    private CountDownTimer countDownTimer;

    /**
     * Current dialog. The click and key listeners set it to null to mark a dismiss as final, and
     * onDialogDismissed reads that to choose between showing again and closing.
     */
    CibnFloatDialog floatDialog = null;

    public static AmsShowErrorWindow getInstance() {

        if (mAmsErrorView == null) {
            synchronized (AmsShowErrorWindow.class) {
                if (mAmsErrorView == null) {
                    mAmsErrorView = new AmsShowErrorWindow();
                }

            }
        }
        return mAmsErrorView;

    }

    /**
     * Copied from each showErrorDialog call; it picks the button colour and, on a final dismiss,
     * whether the shield listener runs or the process ends.
     */
    private boolean closable = false;

    /**
     * Set true on every show, even when no top activity was found, and cleared only in the closing
     * branch of onDialogDismissed.
     */
    private boolean dialogShown = false;

    /**
     * Activity the dialog was last shown on; isShow compares its class name with the current top
     * activity.
     */
    private Activity activity = null;

    /**
     * Id given to the message text so the button can be laid out below it.
     */
    private int viewId = 1000;

    /**
     * Same as the three-argument form with isClosable false, so a final dismiss ends the process.
     */
    public void init(Context context, AmsAuthResultBean amsAuthResultBean) {
        showErrorDialog(context, amsAuthResultBean, false);
    }

    public void init(Context context, AmsAuthResultBean amsAuthResultBean, boolean isClosable) {
        showErrorDialog(context, amsAuthResultBean, isClosable);

    }

    /**
     * Rebuilds the whole view tree on each call and stores a new dialog with a new time stamp, so
     * dismiss callbacks from earlier dialogs no longer match.
     */
    private void showErrorDialog(Context context, AmsAuthResultBean amsAuthResultBean, boolean isClosable) {
        closable = isClosable;

        Log.d(TAG, "cibnFloatDialog is null");
        RelativeLayout.LayoutParams relativeMatch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(relativeMatch);

        RelativeLayout.LayoutParams warpParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        warpParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Message is centred, with side and top margins each passed through
        // DisplayUtils.getPxOnHDpi.
        warpParams1.setMargins(DisplayUtils.getPxOnHDpi(160),DisplayUtils.getPxOnHDpi(304),DisplayUtils.getPxOnHDpi(160),0);
        TextView errorTextView = new TextView(context);
        errorTextView.setText(amsAuthResultBean.getMessage());
        errorTextView.setLineSpacing(DisplayUtils.getPxOnHDpi(28),(float) 1.0);
        errorTextView.setId(viewId);
        errorTextView.setTextColor(Color.parseColor("#e6FFFFFF"));
        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getPxOnHDpi(46));


        // One radius is used for all four corners. RoundRectShape takes an x and y radius per
        // corner, hence eight values. The zero inset and zero inner radii give a solid rounded
        // shape.
        int n = DisplayUtils.getPxOnHDpi(50);


        cornerRadii = new float[]{n, n, n, n, n, n, n, n};
        inset = new RectF(0, 0, 0, 0);
        innerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        RoundRectShape shape = new RoundRectShape(cornerRadii, inset, innerRadii);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        // Closable dialogs get an opaque blue button, others a half-transparent white one.
        if (isClosable) {
            drawable.getPaint().setColor(Color.parseColor("#477EF3"));
        } else {
            drawable.getPaint().setColor(Color.parseColor("#80ffffff"));
        }

        drawable.getPaint().setStyle(Paint.Style.FILL);

        RelativeLayout.LayoutParams warpParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        warpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        warpParams.addRule(RelativeLayout.BELOW, errorTextView.getId());
        warpParams.setMargins(0,DisplayUtils.getPxOnHDpi(150),0,0);
        actionButton = new Button(context);
        actionButton.setAllCaps(false);

        // Level 1 reads "return to app" and level 2 "press back to exit the app"; both stop any
        // countdown left from an earlier level 3 show. Level 3 starts or resumes the countdown.
        // Any other level leaves the button without text.
        if (amsAuthResultBean.getLevel() == 1) {
            cancelCountdown();
            actionButton.setText("返回应用");

        } else if (amsAuthResultBean.getLevel() == 2) {
            cancelCountdown();
            actionButton.setText("按返回键退出应用");

        } else if (amsAuthResultBean.getLevel() == 3) {
            textChange();
        }
        actionButton.setTextColor(Color.parseColor("#e6FFFFFF"));
        actionButton.setWidth(DisplayUtils.getPxOnHDpi(400));
        actionButton.setHeight(DisplayUtils.getPxOnHDpi(90));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getPxOnHDpi(42));
        actionButton.setBackground(drawable);
        // Both listeners act on the shared window; the key listener also keeps this call's bean to
        // decide how back is handled.
        actionButton.setOnClickListener(new ErrorDialogClickListener(this));
        actionButton.setOnKeyListener(new ErrorDialogKeyListener(this, amsAuthResultBean));
        relativeLayout.setBackgroundColor(Color.BLACK);
        relativeLayout.addView(errorTextView, warpParams1);
        relativeLayout.addView(actionButton, warpParams);
        Lg.d(TAG,"createDialogView ----> cibnFloatDialog is no null");

        // Without a top activity no dialog is shown here, but dialogShown and setShowMsg below
        // still run.
        activity = ActivityProxy.getTopAcitivty();
        if (activity != null) {

            floatDialog = new CibnFloatDialog.Builder(activity).create(relativeLayout);
            floatDialog.show();
            // The show time is stored on the dialog and in its dismiss listener. onDialogDismissed
            // shows the dialog again only when the two still match, so a dismiss from a dialog
            // that has since been replaced does nothing.
            long l = System.currentTimeMillis();
            floatDialog.time = l;
            floatDialog.level = amsAuthResultBean.getLevel();
            floatDialog.amsAuthResultBean = amsAuthResultBean;
            floatDialog.setOnDismissListener(new ErrorDialogDismissListener(this, l));
        }

        dialogShown = true;
        AmsClient.getInstance().setShowMsg();
    }

    //退出子应用时，弹窗被盖住后消失，再次进入重新弹出。
    public void isShow() {
        // If the dialog's activity is null, finishing, or not the same class as the top one,
        // onDialogDismissed gets the current dialog's own time. That matches, so the dialog is
        // rebuilt on the current top activity. Exceptions from this check are swallowed.
        if (dialogShown) {
            Activity topAcitivty = ActivityProxy.getTopAcitivty();
            try {
                if (activity == null || activity.isFinishing() || (topAcitivty != null && !activity.getClass().getName().equals(topAcitivty.getClass().getName()))) {
                    if (floatDialog != null) {
                        Lg.d(TAG, "dismiss-------cibnFloatDialog.time-->" + floatDialog.time);
                        onDialogDismissed(floatDialog.time);

                    }
                }
            } catch (Exception e) {

            }
            // setShowMsg is reported again only while the dialog is actually showing.
            if (floatDialog != null ) {
                if (floatDialog.isShowing()) {
                    AmsClient.getInstance().setShowMsg();
                }
            }
        }
    }

    public boolean isShowDialog() {
        return dialogShown;
    }

    // Shows the dialog again while it is still referenced; otherwise closes the shield or exits the app.
    final void onDialogDismissed(long time) {
        if (floatDialog != null) {
            Lg.d(TAG, "dismiss-------time-->" + time + "cibnFloatDialog.time---->" + floatDialog.time);
            // A mismatch means this callback came from an older dialog, so it is ignored.
            if (floatDialog.time == time) {
                showErrorDialog(CibnBase.mContext, floatDialog.amsAuthResultBean, closable);
            }
        } else {
            // Reached only after a listener cleared floatDialog; it resets state and stops the
            // countdown before closing.
            dialogShown = false;
            activity = null;
            floatDialog = null;
            cancelCountdown();
            Lg.d(TAG, "dismiss-------isClosable-->" + closable);
            if (closable) {
                if (closeShieldListener != null) {
                    closeShieldListener.onCloseShield();
                }

            } else {
                // Non-closable dialogs end the app by finishing all activities, killing this
                // process and exiting the VM.
                Log.d(TAG, "dismiss-------System.exit-->");
                ApolloUtils.finishAllAcitivity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    /**
     * Only one listener is kept, and a later closeShield call replaces it. With none set, a
     * closable final dismiss just resets state.
     */
    private CloseShieldLisitener closeShieldListener;

    public void closeShield(CloseShieldLisitener lisitener) {
        this.closeShieldListener = lisitener;
    }

    public  interface CloseShieldLisitener {
        void onCloseShield();

    }

    /**
     * Button from the latest show; the handler callback writes countdown text here, so the text
     * lands on the newest dialog.
     */
    Button actionButton;

    float cornerRadii[] = null;
    private RectF inset = null;
    private float innerRadii[] = null;
    /**
     * Same values as the 985 ms tick, the 60000 ms length and the 2000 and 1000 message codes,
     * which ErrorCountDownTimer and ErrorHandlerCallback write as literals.
     */
    private final long tickInterval = 985;
    private final long TIME = 60000;

    private final int SUCCESS = 2000;
    private final int dismissMessage = 1000;

    /**
     * Does nothing when no timer exists; nulling the field lets textChange start a fresh timer
     * later.
     */
    final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void textChange() {
        Log.d(TAG, "Constant.isFirst-------->" + Constant.isFirst);
        // Constant.isFirst is a shared flag cleared when the first timer starts. Later calls show
        // countdownSeconds, the last value the handler reported: a dialog rebuilt with 42 seconds
        // left reads "42s".
        if (Constant.isFirst) {
            actionButton.setText("60s后应用将关闭");
        } else {
            actionButton.setText(countdownSeconds + "s后应用将关闭");
        }
        // A running timer is kept, so rebuilding the dialog does not restart the 60 seconds.
        if (countDownTimer == null) {
            Constant.isFirst = false;
            countDownTimer = new ErrorCountDownTimer(this);
            countDownTimer.start();
        }

    }
    /**
     * Handler(Callback) binds to the looper of the thread that creates this instance; timer ticks
     * and the delayed exit are handled there.
     */
    Handler handler = new Handler(new ErrorHandlerCallback(this));

    /**
     * Remaining seconds last set by ErrorHandlerCallback, starting at 60.
     */
    int countdownSeconds = 60;


}

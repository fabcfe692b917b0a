/*
 * Hosts the SDK's login and pay screens as fragments inside one activity. onCreate reads the "op"
 * extra to show either a LoginFragment or a PayQrCodeFragment. It paints the container background
 * and corner images from values held in LoginPayState, and registers a receiver that closes the
 * activity when a pay-completed broadcast arrives. currentFragment tracks the last fragment shown,
 * and dispatchKeyEvent uses it to route menu and back keys to that screen. onDestroy undoes the
 * setup: it unregisters the receiver, closes any pay dialog, clears LoginPayState and dismisses
 * the progress dialog.
 */
package com.obrilor.sdk.internal.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account.LoginPayState;

import com.obrilor.sdk.account.R;
import com.obrilor.sdk.api.PayOrderData;
import com.obrilor.sdk.api.callback.IFunLoginCallback;
import com.obrilor.sdk.internal.ui.widget.LoadingDialog2;

public class BaseActivity extends FragmentActivity {
    /**
     * Order data from the "data" extra. It is set only when op is "pay" and stays null otherwise;
     * showPayFragment reuses it.
     */
    private PayOrderData payOrderData;
    private PayResultReceiver payResultReceiver;
    private LoadingDialog2 progressDialog;
    /**
     * Last fragment passed to showFragment or replaceFragment. Key handling and onDestroy branch
     * on its type.
     */
    private Fragment currentFragment;

    /**
     * Phone number from the "phone" extra. It is handed to every LoginFragment this activity
     * creates, so the username field can be prefilled.
     */
    private String phone;

    /**
     * 注册购买结果广播接收器
     */
    private void registerPayReceiver() {
        // Unregistering first means a repeated call replaces the receiver instead of leaving two
        // receivers registered for the same action.
        unregisterPayReceiver();
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrilor.sdk.ACTION_PAY_COMPLETED");
        registerReceiver(payResultReceiver, filter);
    }

    /**
     * 注销购买结果广播接收器
     */
    private void unregisterPayReceiver() {
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
    }

    /**
     * Adds a new pay fragment over the container using payOrderData, which is null unless the
     * activity was started with op "pay".
     */
    public void showPayFragment() {
        Fragment f = new PayQrCodeFragment(payOrderData);
        showFragment(f);
    }

    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.i("BaseActivity", "mReceiver.onReceive(), ntent == null");
                return;
            }

            // The activity finishes on this broadcast whether the "result" extra is true or false,
            // with false used when the extra is missing. The result only selects which string is
            // logged.
            if ("com.obrilor.sdk.ACTION_PAY_COMPLETED".equals(intent.getAction())) {
                boolean result = intent.getBooleanExtra("result", false);
                Log.i("BaseActivity", "action=" + intent.getAction()
                        + context.getString(result ? R.string.toast_pay_success : R.string.toast_pay_failed));
                BaseActivity.this.finish();
            }
        }
    }

    /**
     * Each id is a drawable or color resource. A bgResId of 0 or less falls back to
     * R.color.activity_bg. The top corners are added when their id is >= 0 and the bottom corners
     * only when it is > 0. For example, with all four ids 0, the top corners get R.drawable.left
     * and R.drawable.right, and no bottom images are added.
     */
    protected void setLayoutDecorations(int bgResId, int leftTopResId, int leftBottomResId, int rightTopResId, int rightBottomResId) {
        RelativeLayout layout = findViewById(R.id.base_container);
        layout.setBackgroundResource(bgResId > 0 ? bgResId : R.color.activity_bg);

        // left-top decoration
        if (leftTopResId >= 0) {
            RelativeLayout.LayoutParams paramsLeftTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsLeftTop.leftMargin = 0;
            paramsLeftTop.topMargin = 0;
            paramsLeftTop.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ImageView viewLeftTop = new ImageView(this);
            // An id of exactly 0 reaches this line and picks the default left drawable.
            viewLeftTop.setImageResource(leftTopResId > 0 ? leftTopResId : R.drawable.left);
            layout.addView(viewLeftTop, paramsLeftTop);
        }

        // left-bottom decoration
        if (leftBottomResId > 0) {
            RelativeLayout.LayoutParams paramsLeftBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsLeftBottom.leftMargin = 0;
            paramsLeftBottom.bottomMargin = 0;
            paramsLeftBottom.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsLeftBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ImageView viewLeftBottom = new ImageView(this);
            viewLeftBottom.setImageResource(leftBottomResId > 0 ? leftBottomResId : R.drawable.left);
            layout.addView(viewLeftBottom, paramsLeftBottom);
        }

        // right-top decoration
        if (rightTopResId >= 0) {
            RelativeLayout.LayoutParams paramsRightTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsRightTop.rightMargin = 0;
            paramsRightTop.topMargin = 0;
            paramsRightTop.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageView viewRightTop = new ImageView(this);
            viewRightTop.setImageResource(rightTopResId > 0 ? rightTopResId : R.drawable.right);
            layout.addView(viewRightTop, paramsRightTop);
        }

        // right-bottom decoration
        if (rightBottomResId > 0) {
            RelativeLayout.LayoutParams paramsRightBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsRightBottom.rightMargin = 0;
            paramsRightBottom.bottomMargin = 0;
            paramsRightBottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsRightBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ImageView viewRightBottom = new ImageView(this);
            viewRightBottom.setImageResource(rightBottomResId > 0 ? rightBottomResId : R.drawable.right);
            layout.addView(viewRightBottom, paramsRightBottom);
        }
    }

    /**
     * add places f on top of any fragment already in the container rather than removing it. The
     * commit runs asynchronously, but currentFragment is updated at once.
     */
    protected void showFragment(Fragment f) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.base_fragment_container, f)
                .commit();
        currentFragment = f;
    }

    /**
     * replace removes the fragments in the container before adding f. None of these transactions
     * go on the back stack.
     */
    protected void replaceFragment(Fragment f) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.base_fragment_container, f)
                .commit();
        currentFragment = f;
    }


    /**
     * The current dialog is always dismissed and dropped first, so at most one loading dialog is
     * held. showProgress(false) only hides it.
     */
    protected void showProgress(boolean visible) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (visible) {
            progressDialog = new LoadingDialog2(this);
            progressDialog.show();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key is consumed, for any action, while the pay screen is current and opens that
        // screen's agreement. On other screens it falls through to default handling.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_MENU && currentFragment instanceof PayQrCodeFragment) {
            ((PayQrCodeFragment) currentFragment).showAgreement();
            return true;
        }

        // On back-key down, the pay screen asks before exiting, and the register screen returns to
        // a fresh login screen prefilled with phone. The login screen reports a cancel with
        // CANCEL_CODE_EXIT to the login callback, then lets the key continue to default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (currentFragment instanceof PayQrCodeFragment) {
                ((PayQrCodeFragment) currentFragment).showExitDialog();
                return true;
            } else if (currentFragment instanceof RegisterFragment) {
                replaceFragment(new LoginFragment(phone));
                return true;
            } else if (currentFragment instanceof LoginFragment) {
                if (LoginPayState.INSTANCE.getLoginCallback() != null) {
                    LoginPayState.INSTANCE.getLoginCallback().onLoginCancel(IFunLoginCallback.CANCEL_CODE_EXIT);
                }
            }

        }

        // Every event not consumed above, including back-key up events, reaches the default
        // dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        // The five values read from LoginPayState are passed, in order, as the background id and
        // the left-top, left-bottom, right-top and right-bottom resource ids.
        setLayoutDecorations(LoginPayState.INSTANCE.getUserId(),
                LoginPayState.INSTANCE.getPayChannel(),
                LoginPayState.INSTANCE.getPayState(),
                LoginPayState.INSTANCE.getRequestCode(),
                LoginPayState.INSTANCE.getResultCode());

        Intent intent = getIntent();
        // op is compared ignoring case. A missing or unknown value shows no fragment, but the
        // receiver below is still registered.
        String op = intent.getStringExtra("op");
        phone = intent.getStringExtra("phone");

        Fragment f = null;
        if ("login".equalsIgnoreCase(op)) {
            f = new LoginFragment(phone);
            showFragment(f);
        } else if ("pay".equalsIgnoreCase(op)) {
            payOrderData = (PayOrderData) intent.getSerializableExtra("data");
            f = new PayQrCodeFragment(payOrderData);
            showFragment(f);
        }

        // Paired with unregisterPayReceiver in onDestroy.
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
        // Closes the pay screen's dialog before the shared state is cleared.
        if (currentFragment instanceof PayQrCodeFragment) {
            ((PayQrCodeFragment) currentFragment).closePayDialog();
        }
        LoginPayState.INSTANCE.clear();
        // Dismisses any loading dialog still showing, so it does not outlive the activity.
        showProgress(false);
    }


}

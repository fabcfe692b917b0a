/*
 * Runs a two-step phone-number form in one of three flows chosen by mModule: register, bind or
 * reset password. In the first step digits come only from a dial pad built in code. A TextWatcher
 * copies the field into mPhoneNumber and, at 11 characters, asks the server for the number's
 * state; the callback stores the result as a keyed tag on the submit button. The first submit
 * checks that tag, requests a code, and turns the field into a code field beside a password field.
 * The second submit sends number, password and code, and the callbacks report the result on the UI
 * thread.
 */
package com.obrilor.sdk.internal.ui;

import app.account.ResultCallback;
import app.account.model.result.LoginRequest;
import app.account.model.result.TokenResult;
import app.response.Common2Response;
import app.response.FunStateResponse;
import app.task.AccountService;
import app.device.Analytics;
import app.device.AppInfoUtils;
import app.device.CountdownTimer;
import app.device.DeviceUtils2;
import app.device.IconFontHelper;
import app.device.NetworkUtils;
import app.device.SystemProperties2;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obrilor.sdk.account.R;

import java.util.Locale;

/**
 * The host activity must be a BaseActivity, because every result handler and the submit path cast
 * getActivity() to it for the progress indicator and navigation.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * Carries two tags. The unkeyed tag holds the string resource id of the current step, which
     * onClick uses to dispatch. The tag keyed by btn_tag_state holds the phone check result: 2
     * means incomplete or unchecked, 3 means the number is rejected as registered, 4 means it is
     * rejected as unregistered, and 1 means it passed.
     */
    private Button bt_submit;
    /**
     * Used for the phone number in the first step and reused for the verification code in the
     * second, so mPhoneNumber, not this field, is the source of the number after the switch.
     */
    private EditText mEditText1;
    private EditText mEditText2;
    private TextView mTips;
    private TextView mPwdTips;
    private RelativeLayout mContainer;
    /**
     * Kept in a field so the code step can detach it before clearing the field; otherwise the
     * clear would overwrite mPhoneNumber.
     */
    private TextWatcher mListener;

    /**
     * Updated by the watcher and by the delete key; it stays fixed once the watcher is removed,
     * and every later request and the next screen use it. It is null when the two-argument
     * constructor is given no number.
     */
    private String mPhoneNumber = "";
    private Button mButton2;
    private int mPhoneState;
    /**
     * Created on the first submit and replaced on each resend; only the register and bind success
     * paths cancel it.
     */
    private CountdownTimer mCountdownTimer;

    /**
     * Selects the flow: 1 register, 2 bind, 3 reset password. With the no-argument constructor it
     * stays 0, so no title is set, phone checks change nothing, no code is sent and the second
     * step is labelled as set password.
     */
    private int mModule;


    public RegisterFragment() {
    }

    public RegisterFragment(int module) {
        this(module, null);
    }

    /**
     * Values are held only in fields; the single-argument form passes a null phone number, which
     * bindViews skips.
     */
    public RegisterFragment(int module, String phoneNumber) {
        this.mModule = module;
        this.mPhoneNumber = phoneNumber;
    }

    /**
     * The digit string goes into the view tag as well as the label, because onClick appends the
     * tag to the field. The size uses pixel units because callers pass values from
     * getDimensionPixelSize.
     */
    private Button createDigitButton(int id, String number, int textSize, ColorStateList color,
                                     int resId, View.OnClickListener listener) {
        Button dial = new Button(getActivity());
        dial.setText(number);
        dial.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        dial.setTextColor(color);
        dial.setTag(number);
        dial.setId(id);
        dial.setOnClickListener(listener);
        dial.setBackgroundResource(resId);
        return dial;
    }

    /**
     * Asynchronous. Only a successful reply changes the submit button's state tag, and onFailure
     * does nothing. For example, after typing 10 digits the tag is 2; if the check for the 11th
     * digit fails, it stays 2, and submit reports an invalid number.
     */
    private void checkPhoneState() {
        Log.i("RegisterFragment", "mPhoneNumber = " + mPhoneNumber);

        AccountService.getInstance().checkAccountState(new TokenResult(mPhoneNumber), new ResultCallback<FunStateResponse>() {
            @Override
            public void onSuccess(FunStateResponse data) {
                final FunStateResponse response = data;
                final Activity activity = getActivity();
                // The reply may arrive after the fragment has left its activity, so the result is
                // dropped rather than touching views.
                if (activity == null) {
                    Log.i("RegisterFragment", "checkPhoneNumberState(), getActivity() is null.");
                    return;
                }

                // Views may only be changed on the main thread, and the callback thread is not
                // guaranteed to be it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("RegisterFragment", "mModule = " + mModule + ", state = " + response.getState());

                        mPhoneState = response.getState();
                        // Module 1 rejects server states 3 and 2, module 2 rejects only 3, and
                        // module 3 rejects every state except 3 and 2. A rejection shows a tip and
                        // sets tag 3 or 4, and any other outcome falls through to accept.
                        if (mModule == 1) {
                            if (response.getState() == 3 ||
                                    response.getState() == 2) {
                                mTips.setText(R.string.tips_phone_registered);
                                mTips.setVisibility(View.VISIBLE);
                                bt_submit.setTag(R.integer.btn_tag_state, 3);
                                return;
                            }
                        } else if (mModule == 2) {
                            if (response.getState() == 3) {
                                mTips.setText(R.string.tips_phone_registered);
                                mTips.setVisibility(View.VISIBLE);
                                bt_submit.setTag(R.integer.btn_tag_state, 3);
                                return;
                            }
                        } else if (mModule == 3) {
                            if (response.getState() != 3 &&
                                    response.getState() != 2) {
                                mTips.setText(R.string.tips_phone_unregistered);
                                mTips.setVisibility(View.VISIBLE);
                                bt_submit.setTag(R.integer.btn_tag_state, 4);
                                return;
                            }
                        } else {
                            return;
                        }

                        // Reached only when the number is acceptable for the flow: the tip is
                        // hidden and tag 1 lets the first submit proceed.
                        mTips.setVisibility(View.GONE);
                        bt_submit.setTag(R.integer.btn_tag_state, 1);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
    }

    /**
     * Like the other result handlers, it checks the activity before posting and again inside the
     * runnable, because the fragment can detach in between.
     */
    private void showBoundFailure(final int errCode, final String msg) {
        final Activity activity = getActivity();
        if (activity == null) {
            Log.i("RegisterFragment", "onBoundFailed(), getActivity() is null.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    Log.i("RegisterFragment", "onBoundFailed(), run(), getActivity() is null.");
                    return;
                }

                ((BaseActivity) activity).showProgress(false);
                Toast.makeText(activity, "reguster failed, errCode=" + errCode, Toast.LENGTH_SHORT).show();
                Log.i("RegisterFragment", "onBoundFailed(), errCode=" + errCode + ", msg=" + msg);
            }
        });
    }

    /**
     * Sets up the first step: title by module, hints, the hidden password field, the dial pad and
     * the watcher. It runs from onCreateView, so it repeats whenever the view is recreated.
     */
    private void bindViews(View view) {
        TextView title = view.findViewById(R.id.setting_title);
        if (mModule == 1) {
            title.setText(R.string.label_account_register);
        } else if (mModule == 2) {
            title.setText(R.string.label_account_bound);

        } else if (mModule == 3) {
            title.setText(R.string.label_find_pwd);
        }

        TextView subtitle = view.findViewById(R.id.setting_subtitle);
        // The subtitle is cleared only when the brand property contains one of the three listed
        // substrings, compared in lower case; a null property leaves the layout text.
        String brand = SystemProperties2.get("ro.build.brand");
        if (brand != null && (brand.toLowerCase(Locale.getDefault()).contains("cvte")
                || brand.toLowerCase(Locale.getDefault()).contains("cultraview")
                || brand.toLowerCase(Locale.getDefault()).contains("toptech"))) {
            subtitle.setText("");

        } else if (DeviceUtils2.checkTvApp(getActivity())) { // for TV APK
            String func = AppInfoUtils.getChannel(getActivity());
            if (func != null && func.contains("obrilor")) {
            }
        }

        mEditText1 = view.findViewById(R.id.edittext_1);
        mEditText2 = view.findViewById(R.id.edittext_2);
        mTips = view.findViewById(R.id.edittext_1_tips);
        mPwdTips = view.findViewById(R.id.pwd_tips);

        mContainer = view.findViewById(R.id.dial_container);

        bt_submit = view.findViewById(R.id.button_1);
        mButton2 = view.findViewById(R.id.button_2);

        Resources resources = getResources();
        // Hints get an absolute pixel size through a span, so their size is set independently of
        // the text the user enters.
        int textHint = resources.getDimensionPixelSize(R.dimen.common_32px_text_size);

        SpannableString spannableString = new SpannableString(resources.getString(R.string.hint_register_input_username));
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(textHint, false);
        // The span covers the whole hint, from 0 to its length; wrapping it in a SpannedString
        // passes the hint on as an immutable copy.
        spannableString.setSpan(absoluteSizeSpan1, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText1.setHint(new SpannedString(spannableString));

        spannableString = new SpannableString(resources.getString(R.string.hint_input_password));
        absoluteSizeSpan1 = new AbsoluteSizeSpan(textHint, false);
        spannableString.setSpan(absoluteSizeSpan1, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText2.setHint(new SpannedString(spannableString));

        // Not focusable, so in the first step the number can only come from the dial pad buttons;
        // the code step turns focus back on.
        mEditText1.setFocusable(false);

        mEditText2.setVisibility(View.GONE);
        mPwdTips.setVisibility(View.GONE);

        // The unkeyed tag marks the first step, so the first submit takes the send-code branch in
        // onClick.
        bt_submit.setTag(R.string.label_get_verifycode);
        bt_submit.setOnClickListener(this);
        // Starts as incomplete; even a preset 11-digit number stays at 2 until the check below
        // replies with success.
        bt_submit.setTag(R.integer.btn_tag_state, 2);

        mButton2.setOnClickListener(this);

        setupDialPad();

        // The number is preset before the watcher is attached, so the check for a preset number
        // must be started here by hand.
        if (mPhoneNumber != null) {
            mEditText1.setText(mPhoneNumber);
            if (mPhoneNumber.length() == 11) {
                checkPhoneState();
            }
        }

        // At 0 to 10 characters the state is reset to 2, and exactly 11 starts a server check. The
        // dial pad never appends past 11, so longer input does not come from it.
        mListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs for dial pad appends and for the delete key's setText, so mPhoneNumber
                // follows every edit until the code step detaches this watcher.
                mPhoneNumber = editable.toString();
                int length = editable.length();
                if (length < 11) {
                    bt_submit.setTag(R.integer.btn_tag_state, 2);
                    mPhoneState = -1;
                } else if (length == 11) {
                    checkPhoneState();
                }
                Log.i("RegisterFragment", "1,mPhoneNumber = " + editable);
            }
        };
        mEditText1.addTextChangedListener(mListener);
    }

    /**
     * Modules 1 and 2 use sendFunCode and module 3 uses sendSmsCode; any other module sends
     * nothing. No callback is passed, so a failed send is not reported here.
     */
    private void sendVerifyCode(String phoneNumber) {
        if (mModule == 1 || mModule == 2) {
            TokenResult tokenRequest = new TokenResult(phoneNumber);
            AccountService.getInstance().sendFunCode(tokenRequest, null);
        } else if (mModule == 3) {
            TokenResult tokenRequest = new TokenResult(phoneNumber);
            AccountService.getInstance().sendSmsCode(tokenRequest, null);
        }
    }

    /**
     * Builds a grid of fixed-size buttons with relative rules: 1 to 6 form the first row, and 7,
     * 8, 9 and 0 sit below, starting under 1, followed by a wider delete key. Width and height
     * both come from editbox_height, so the digit keys are square.
     */
    private void setupDialPad() {

        Resources resources = getResources();
        int standardHeight = (resources.getDimensionPixelSize(R.dimen.editbox_height));
        int standardWidth = (resources.getDimensionPixelSize(R.dimen.editbox_height));
        int standardSpace = (resources.getDimensionPixelSize(R.dimen.dimen_012px));

        int textDigit = resources.getDimensionPixelSize(R.dimen.common_48px_text_size);
        ColorStateList colorStateList = resources.getColorStateList(R.drawable.selector_btn_color);

        Button digital = createDigitButton(R.id.digital_1, "1", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        // The first key has no anchor rule; alignWithParent lets it sit against the container.
        lp.alignWithParent = true;
        mContainer.addView(digital, lp);
        // Gives the pad initial focus so key navigation starts on the first digit.
        digital.requestFocus();

        digital = createDigitButton(R.id.digital_2, "2", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.digital_1);
        lp.leftMargin = standardSpace;
        mContainer.addView(digital, lp);

        digital = createDigitButton(R.id.digital_3, "3", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.digital_2);
        lp.leftMargin = standardSpace;
        mContainer.addView(digital, lp);

        digital = createDigitButton(R.id.digital_4, "4", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.digital_3);
        lp.leftMargin = standardSpace;
        mContainer.addView(digital, lp);

        digital = createDigitButton(R.id.digital_5, "5", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.digital_4);
        lp.leftMargin = standardSpace;
        mContainer.addView(digital, lp);

        digital = createDigitButton(R.id.digital_6, "6", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.digital_5);
        lp.leftMargin = standardSpace;
        mContainer.addView(digital, lp);

        digital = createDigitButton(R.id.digital_7, "7", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        // Starts the second row: BELOW places it under digit 1, and ALIGN_LEFT lines its left edge
        // up with the first column.
        lp.addRule(RelativeLayout.BELOW, R.id.digital_1);
        lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.digital_1);
        lp.topMargin = standardSpace;
        mContainer.addView(digital, lp);

        digital = createDigitButton(R.id.digital_8, "8", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.digital_7);
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.digital_7);
        lp.leftMargin = standardSpace;
        mContainer.addView(digital, lp);

        digital = createDigitButton(R.id.digital_9, "9", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.digital_8);
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.digital_8);
        lp.leftMargin = standardSpace;
        mContainer.addView(digital, lp);

        digital = createDigitButton(R.id.digital_0, "0", textDigit,
                colorStateList, R.drawable.selector_number_bg, this);
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.digital_9);
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.digital_9);
        lp.leftMargin = standardSpace;
        mContainer.addView(digital, lp);

        int dialTextSize = resources.getDimensionPixelSize(R.dimen.common_64px_text_size);
        // Only the delete key is wider; it keeps the shared height, so standardHeight is reused
        // below.
        standardWidth = (resources.getDimensionPixelSize(R.dimen.del_btn_width));

        // The label is a glyph from the icon font set on the next line, not a digit, so the tag is
        // never appended; onClick handles this id separately.
        Button dial = createDigitButton(R.id.dial_delete, "\ue7f4", dialTextSize,
                colorStateList, R.drawable.selector_number_bg, this);
        dial.setTypeface(IconFontHelper.getTypeface(getActivity()));
        lp = new RelativeLayout.LayoutParams(standardWidth, standardHeight);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.digital_0);
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.digital_0);
        lp.leftMargin = standardSpace;
        mContainer.addView(dial, lp);
    }

    /**
     * Chooses the toast by code: 427 selects the unregistered message, 400 the code-error message,
     * and any other value the general reset failure.
     */
    private void showFindPwdFailure(final int errCode, final String msg) {
        final Activity activity = getActivity();
        if (activity == null) {
            Log.i("RegisterFragment", "onFindPwdFailed(), getActivity() is null.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    Log.i("RegisterFragment", "onFindPwdFailed(), run(), getActivity() is null.");
                    return;
                }

                ((BaseActivity) activity).showProgress(false);

                int labelId = R.string.toast_reset_password_failed;
                if (errCode == 427) {
                    labelId = R.string.toast_reset_password_failed_unregister;
                } else if (errCode == 400) {
                    labelId = R.string.toast_reset_password_failed_code_err;
                }

                Toast.makeText(activity, labelId, Toast.LENGTH_SHORT).show();
                Log.i("RegisterFragment", "onRegisterFailed(), errCode=" + errCode + ", msg=" + msg);
            }
        });
    }

    /**
     * On success of the bind call, cancels the resend countdown and asks the host activity to show
     * its pay screen.
     */
    private void handleBoundSuccess() {
        final Activity activity = getActivity();
        if (activity == null) {
            Log.i("RegisterFragment", "onBoundSuccess(), getActivity() is null.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The countdown is cancelled before the activity check, so it stops even when the
                // fragment has already detached.
                if (mCountdownTimer != null) {
                    mCountdownTimer.cancel();
                }

                Activity activity = getActivity();
                if (activity == null) {
                    Log.i("RegisterFragment", "onBoundSuccess(), run(), getActivity() is null.");
                    return;
                }

                ((BaseActivity) activity).showProgress(false);
                ((BaseActivity) activity).showPayFragment();
            }
        });
    }

    /**
     * Chooses the toast by code: 439 selects the already-registered message, 428 the code-error
     * message, and any other value the general register failure.
     */
    private void showRegisterFailure(final int errCode, final String msg) {
        final Activity activity = getActivity();
        if (activity == null) {
            Log.i("RegisterFragment", "onRegisterFailed(), getActivity() is null.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    Log.i("RegisterFragment", "onRegisterFailed(), run(), getActivity() is null.");
                    return;
                }

                ((BaseActivity) activity).showProgress(false);

                int labelId = R.string.toast_register_failed;
                if (errCode == 439) {
                    labelId = R.string.toast_register_failed_registered;
                } else if (errCode == 428) {
                    labelId = R.string.toast_register_failed_code_err;
                }

                Toast.makeText(activity, labelId, Toast.LENGTH_SHORT).show();
                Log.i("RegisterFragment", "onRegisterFailed(), errCode=" + errCode + ", msg=" + msg);
            }
        });
    }

    /**
     * On success it replaces this screen with a login screen for the same number and shows a long
     * confirmation toast.
     */
    private void handleFindPwdSuccess() {
        final Activity activity = getActivity();
        if (activity == null) {
            Log.i("RegisterFragment", "onFindPwdSuccess(), getActivity() is null.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    Log.i("RegisterFragment", "onFindPwdSuccess(), run(), getActivity() is null.");
                    return;
                }

                ((BaseActivity) activity).showProgress(false);
                ((BaseActivity) activity).replaceFragment(new LoginFragment(mPhoneNumber));
                Toast.makeText(activity, R.string.toast_reset_password_success, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Cancels the resend countdown and opens the login screen with mPhoneNumber, which still holds
     * the number because the watcher was removed in the code step.
     */
    private void handleRegisterSuccess() {
        final Activity activity = getActivity();
        if (activity == null) {
            Log.i("RegisterFragment", "onRegisterSuccess(), getActivity() is null.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCountdownTimer != null) {
                    mCountdownTimer.cancel();
                }

                Activity activity = getActivity();
                if (activity == null) {
                    Log.i("RegisterFragment", "onRegisterSuccess(), run(), getActivity() is null.");
                    return;
                }

                ((BaseActivity) activity).showProgress(false);
                ((BaseActivity) activity).replaceFragment(new LoginFragment(mPhoneNumber));
            }
        });
    }

    /**
     * Dispatches on the view id. Digits and delete edit the number, button_1 runs the current step
     * named by its unkeyed tag, and button_2 resends the code.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Digit keys share one branch; the key's own tag supplies the appended character.
        if (R.id.digital_1 == id || R.id.digital_2 == id || R.id.digital_3 == id || R.id.digital_4 == id
                || R.id.digital_5 == id || R.id.digital_6 == id || R.id.digital_7 == id
                || R.id.digital_8 == id || R.id.digital_9 == id || R.id.digital_0 == id) {
            String value = mEditText1.getEditableText().toString();
            // Caps the number at 11 characters; presses after that are ignored. The append fires
            // the watcher, which starts the check when the length reaches exactly 11.
            if (value == null || value.length() < 11) {
                mEditText1.append((String) view.getTag());
            }
            Log.i("RegisterFragment", "2,mPhoneNumber = " + mPhoneNumber);
        } else if (R.id.dial_delete == id) {
            // Removes the last character. An empty field is left as is, so deleting never goes
            // below zero length.
            Editable editable = mEditText1.getEditableText();
            if (!TextUtils.isEmpty(editable)) {
                editable.delete(editable.length() - 1, editable.length());
                // setText fires the watcher, which also resets the state to 2 because the length
                // is now below 11; the tip is hidden so no stale message remains.
                mEditText1.setText(editable);
                mPhoneNumber = editable.toString();

                mTips.setVisibility(View.GONE);
                bt_submit.setTag(R.integer.btn_tag_state, 2);
            }
        } else if (R.id.button_1 == id) {
            // The network check comes first, so no state validation or request happens offline.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
                Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                return;
            }

            // Reading the unkeyed tag as an Integer relies on it always being set to a string
            // resource id, which bindViews and the send-code branch both do.
            int labelId = (Integer) view.getTag();
            if (labelId == R.string.label_get_verifycode) {
                // Tag 2 blocks every module; 3 blocks only modules 1 and 2; 4 blocks only module
                // 3. For example, module 2 with tag 4 passes, because only module 3 treats 4 as a
                // rejection.
                int phoneState = (Integer) view.getTag(R.integer.btn_tag_state);
                if (phoneState == 2) {
                    Toast.makeText(getActivity(), R.string.tips_phone_invalid, Toast.LENGTH_LONG).show();
                    return;
                } else if ((mModule == 1 ||
                        mModule == 2) && phoneState == 3) {
                    // The toast text is the registered tip with its first character removed.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.tips_phone_registered).substring(1), Toast.LENGTH_LONG).show();
                    return;
                } else if (mModule == 3 && phoneState == 4) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.tips_phone_unregistered).substring(1), Toast.LENGTH_LONG).show();
                    return;
                }

                // Hiding the container also hides the delete key, so from here on the field is
                // edited by normal input only.
                mContainer.setVisibility(View.GONE);
                // Must happen before the field is cleared; otherwise the watcher would set
                // mPhoneNumber to empty and reset the state, and the code request below would send
                // an empty number.
                mEditText1.removeTextChangedListener(mListener);
                mEditText1.setFocusable(true);
                mEditText1.setFocusableInTouchMode(true);
                Log.i("RegisterFragment", "mEditText1.setFocusable(true)");
                mEditText1.setText("");
                // Sent after the field is cleared, which is safe only because mPhoneNumber no
                // longer follows the field.
                sendVerifyCode(mPhoneNumber);
                mEditText1.requestFocus();

                Resources resource = getResources();
                int height = resource.getDimensionPixelSize(R.dimen.common_32px_text_size);
                // The code hint is formatted with the phone number, so the user sees which number
                // the code went to.
                SpannableString spannableString = new SpannableString(resource.getString(R.string.hint_input_funcode, mPhoneNumber));
                AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(height, false);
                spannableString.setSpan(absoluteSizeSpan1, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEditText1.setHint(new SpannedString(spannableString));

                mEditText2.setVisibility(View.VISIBLE);
                mEditText2.setText("");
                // Only the bind flow asks for an existing password; register and reset ask to set
                // one.
                if (mModule == 2) {
                    spannableString = new SpannableString(resource.getString(R.string.hint_input_password));
                } else {
                    spannableString = new SpannableString(resource.getString(R.string.hint_set_password));
                }

                absoluteSizeSpan1 = new AbsoluteSizeSpan(height, false);
                spannableString.setSpan(absoluteSizeSpan1, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mEditText2.setHint(new SpannedString(spannableString));

                // Retagging the submit button moves onClick to the second step; modules other than
                // 1 and 2 get the set-password step.
                if (mModule == 1) {
                    bt_submit.setText(R.string.label_register);
                    bt_submit.setTag(R.string.label_register);
                } else if (mModule == 2) {
                    bt_submit.setText(R.string.label_bound);
                    bt_submit.setTag(R.string.label_bound);
                } else {
                    bt_submit.setText(R.string.label_set_password);
                    bt_submit.setTag(R.string.label_set_password);
                }

                // Shows the resend button and starts a fresh countdown on it; button_2 clicks use
                // this timer.
                mButton2.setVisibility(View.VISIBLE);
                mCountdownTimer = new CountdownTimer(getActivity(), mButton2);
                mCountdownTimer.start();
            } else if (labelId == R.string.label_register) {
                // Repeats the network check after the outer one; the same pattern opens each
                // second-step branch.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
                    Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                    return;
                }

                // The code field must be non-empty, and the password must pass
                // DeviceUtils2.isValidPasswordLength; either failure toasts and returns before
                // progress is shown.
                final String funCode = mEditText1.getText().toString();
                String loginPwd = mEditText2.getText().toString();
                if (TextUtils.isEmpty(funCode)) {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_code, Toast.LENGTH_SHORT).show();
                    Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_register_code));
                    return;
                } else if (!DeviceUtils2.isValidPasswordLength(loginPwd)) {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_pwd,
                            Toast.LENGTH_SHORT).show();
                    Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_register_pwd));
                    return;
                }

                // The request combines the saved number with the password and code typed in the
                // second step.
                LoginRequest loginRequest = new LoginRequest(mPhoneNumber, loginPwd, funCode);
                // Success opens login and records the event; failure shows the mapped toast and
                // records the error code. Both handlers hop to the UI thread themselves.
                AccountService.getInstance().registerMac(loginRequest, new ResultCallback<Common2Response>() {
                    @Override
                    public void onSuccess(Common2Response data) {
                        handleRegisterSuccess();
                        Analytics.reportRegisterSuccess(getActivity(), mPhoneNumber);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        showRegisterFailure(errCode, msg);
                        Analytics.reportRegisterFailure(getActivity(), mPhoneNumber, errCode);
                    }
                });
            } else if (labelId == R.string.label_bound) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
                    Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                    return;
                }

                final String funCode = mEditText1.getText().toString();
                String loginPwd = mEditText2.getText().toString();
                if (TextUtils.isEmpty(funCode)) {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_code, Toast.LENGTH_SHORT).show();
                    Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_register_code));
                    return;
                } else if (!DeviceUtils2.isValidPasswordLength(loginPwd)) {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_pwd,
                            Toast.LENGTH_SHORT).show();
                    Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_register_pwd));
                    return;
                }

                LoginRequest loginRequest = new LoginRequest(mPhoneNumber, loginPwd, funCode);
                // The bind flow uses loginAccount; success goes to the pay screen and failure
                // toasts the raw error code.
                AccountService.getInstance().loginAccount(loginRequest, new ResultCallback<Common2Response>() {
                    @Override
                    public void onSuccess(Common2Response data) {
                        handleBoundSuccess();
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        showBoundFailure(errCode, msg);
                    }
                });
            } else if (labelId == R.string.label_set_password) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
                    Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                    return;
                }

                final String funCode = mEditText1.getText().toString();
                String loginPwd = mEditText2.getText().toString();
                if (TextUtils.isEmpty(funCode)) {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_code, Toast.LENGTH_SHORT).show();
                    Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_register_code));
                    return;
                } else if (!DeviceUtils2.isValidPasswordLength(loginPwd)) {
                    Toast.makeText(getActivity(), R.string.toast_invalid_register_pwd,
                            Toast.LENGTH_SHORT).show();
                    Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_register_pwd));
                    return;
                }

                LoginRequest loginRequest = new LoginRequest(mPhoneNumber, loginPwd, funCode);
                // The reset flow uses transferMacToPhone; success returns to login with a toast
                // and failure uses the reset-specific toast mapping.
                AccountService.getInstance().transferMacToPhone(loginRequest, new ResultCallback<Common2Response>() {
                    @Override
                    public void onSuccess(Common2Response data) {
                        handleFindPwdSuccess();
                        Analytics.reportResetPasswordSuccess(getActivity(), mPhoneNumber);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        showFindPwdFailure(errCode, msg);
                        Analytics.reportResetPasswordFailure(getActivity(), mPhoneNumber, errCode);
                    }
                });
            } else {
                // An unknown step tag returns before showProgress(true), so the progress indicator
                // is shown only after a request has been issued.
                return;
            }

            ((BaseActivity) getActivity()).showProgress(true);
        } else if (R.id.button_2 == id) {
            // Resend works only after the first submit has created mCountdownTimer; that timer is
            // cancelled and replaced so the countdown restarts.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), R.string.toast_invalid_network, Toast.LENGTH_SHORT).show();
                Log.i("RegisterFragment", "onClick(), " + getActivity().getString(R.string.toast_invalid_network));
                return;
            }

            sendVerifyCode(mPhoneNumber);
            mCountdownTimer.cancel();
            mCountdownTimer = new CountdownTimer(getActivity(), mButton2);
            mCountdownTimer.start();
        }
    }

    /**
     * Builds a new view each time and binds it, so fields such as mEditText1 always point at the
     * current view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View root = inflater.inflate(R.layout.fragment_register, container, false);
        bindViews(root);

        // The page-shown event is reported for modules 1 and 3 only; module 2 reports none.
        if (mModule == 1) {
            Analytics.reportRegisterPageShown(getActivity());
        } else if (mModule == 3) {
            Analytics.reportFindPwdPageShown(getActivity());
        }

        return root;
    }
}

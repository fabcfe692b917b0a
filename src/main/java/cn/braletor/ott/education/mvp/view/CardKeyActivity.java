/*
 * Redeems a card key, either by scanning a QR code built from app constants or by typing a code.
 * Typed codes are regrouped by a TextWatcher into blocks of four separated by dashes. Tapping the
 * request image checks the code for exactly 16 characters, sends it uppercased to
 * presenter.goCourse and disables the image. The image is re-enabled by every callback:
 * onVerificationSucceed, onSucceed, onVerificationError and onError. Verification results move on
 * to other screens through doAction with a Bundle, and activation results open dialogs. Entry and
 * exit are posted on EventBus as CardKeyMessageEvent true and false, and ClearDataEvent can clear
 * the field.
 */
package cn.braletor.ott.education.mvp.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.ActivateData;
import cn.braletor.ott.education.entity.VerificationData;
import cn.braletor.ott.education.event.CardKeyMessageEvent;
import cn.braletor.ott.education.event.ClearDataEvent;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.CardKeyContract;
import cn.braletor.ott.education.mvp.interactor.CardKeyModel;
import cn.braletor.ott.education.mvp.presenter.CardKeyPresenter;
import cn.braletor.ott.education.utils.ZXingUtils;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.CardKeyCourseDialog;
import cn.braletor.ott.education.widget.CardKeyErrorDialog;
import cn.braletor.ott.education.widget.CardKeyGradleDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     @desc 卡密课程兑换
 * </pre>
 */
public class CardKeyActivity extends BaseActivity<CardKeyContract.Presenter> implements CardKeyContract.View, View.OnClickListener, View.OnFocusChangeListener {

    private final static String TAG = CardKeyActivity.class.getSimpleName();
    private ImageView ivQr;
    private EditText editText;
    private ImageView ivRequest;
    private CardKeyCourseDialog cardKeyCourseDialog;
    private CardKeyGradleDialog cardKeyGradleDialog;
    private CardKeyErrorDialog cardKeyErrorDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_key;
    }

    @Override
    protected void initView() {
        ivQr = findViewById(R.id.iv_qr);
        editText = findViewById(R.id.et_course);
        ivRequest = findViewById(R.id.iv_course);
    }

    @Override
    protected void initListener() {
        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ivRequest.setOnClickListener(this);
        ivRequest.setOnFocusChangeListener(this);
        editText.setOnFocusChangeListener(this);
        // 限制输入
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-".toCharArray();
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        //给添加一个监听
        editText.addTextChangedListener(new TextWatcher() {
            // 输入之前的长度
            int beforeTextLength = 0;
            // 输入后的长度
            int onTextLength = 0;
            // 设置标记
            boolean isChanged = false;
            // 记录光标的位置
            int location = 0;
            // 将输入字符存为字节数组
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            // 记录分隔符个数
            int konggeNumberB = 0;

            //字符输入之前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // The 16 limit counts dashes as well, so once the text passes 16 characters, such
                // as 14 code characters plus three dashes, all three callbacks skip their work.
                if (s.length() > 16) {
                    return;
                }
                //上次旧数据的长度
                beforeTextLength = s.length();
                // 清空缓存
                if (buffer.length() > 0) {
                    // buffer is emptied here so that the append in onTextChanged leaves it holding
                    // exactly the new full text.
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                // Dashes in the old text are counted so the cursor can later be moved by only the
                // dashes newly added.
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == '-') {
                        konggeNumberB++;
                    }
                }
            }
            //字符正在变化
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.length() > 16) {
                    return;
                }
                //记录新的数据长度
                onTextLength = s.length();
                //buffer追加新数据
                buffer.append(s.toString());
                // Formatting is armed only when the length changed and the new text is longer than
                // three characters; every other change clears the flag.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 超过16位则不处理
                if (s.length() > 16) {
                    return;
                }
                if (isChanged) {
                    // Cursor position before regrouping, adjusted below.
                    location = editText.getSelectionEnd();
                    int index = 0;
                    //删除已有的分隔符
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == '-') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    // Dashes are inserted into the growing buffer at 4, 9 and 14, which falls
                    // after every fourth code character. For example, "ABCDEFGHIJKL" becomes
                    // "ABCD-EFGHIJKL" and then "ABCD-EFGH-IJKL"; i never reaches 14 because the
                    // length is 14. No trailing dash appears, since insertion needs i below the
                    // current length, so "ABCD" stays as it is.
                    int konggeNumberC = 0;
                    //重新插入分隔符
                    for (int i = 0; i < buffer.length(); i++) {
                        //判断的是4、9和14
                        if (i == 4 || i == 9 || i == 14) {
                            //插入分隔符
                            buffer.insert(i, '-');
                            //统计插入的分隔符个数
                            konggeNumberC++;
                        }
                    }
                    //比如之前的字符串长度3，操作过后4，那两者的差值为1，操作符还是停留之前3的位置
                    if (konggeNumberC > konggeNumberB) {
                        // 改变光标的位置
                        location += (konggeNumberC - konggeNumberB);
                    }

                    //赋值
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();

                    // Clamps the cursor into the range 0 to the new length.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // Replacing the text re-enters this watcher. Because isChanged is still true
                    // at that point, the nested onTextChanged clears it and the nested
                    // afterTextChanged does not regroup again.
                    s.replace(0, s.length(), str);
                    isChanged = false;
                }

            }
        });
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_KTVIP_SRDHM", "");
        // Paired with the false posted in onDestroy, this marks the span in which the redeem
        // screen is open.
        EventBus.getDefault().post(new CardKeyMessageEvent(true));
        String getcardKeyUrl;
        getcardKeyUrl = AppConstant.CARD_QRCODE_BASE_URL;
        // TextUtils.isEmpty also covers null, so a missing QR base falls back to CARD_BASE_URL.
        if (TextUtils.isEmpty(getcardKeyUrl)) {
            getcardKeyUrl = AppConstant.CARD_BASE_URL;
        }
        // The base is used as a plain prefix, so it needs its own trailing slash for "card/" to
        // form a path segment.
        getcardKeyUrl = getcardKeyUrl + "card/?memberCode=" + AppConstant.memberCode + "&serviceComboCode=" + AppConstant.comboCode + "&serviceGroupCode=" + AppConstant.serviceGroupCode;
        Log.e(TAG, "二维码url : " + getcardKeyUrl);
        // The QR bitmap is square, with both sides set to the px400 dimension.
        Bitmap bitmap = ZXingUtils.createQRImage(getcardKeyUrl, (int) getResources().getDimension(R.dimen.px400), (int) getResources().getDimension(R.dimen.px400));
        ivQr.setImageBitmap(bitmap);
    }

    @Override
    protected void initPresenter() {
        presenter = new CardKeyPresenter(this, new CardKeyModel());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_course:
                // Spaces at the ends and all dashes are dropped before the length check, so
                // "ABCD-EFGH-IJKL-MNOP" counts as 16 and is accepted.
                String code = editText.getText().toString().trim().replace("-", "");
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入兑换码", Toast.LENGTH_SHORT).show();
                } else if (code.length() < 16) {
                    Toast.makeText(this, "请输入完整兑换码", Toast.LENGTH_SHORT).show();
                } else if (code.length() > 16) {
                    Toast.makeText(this, "请输入正确兑换码", Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.getInstance().Click("EDU_KTVIP_LJDH", code.toUpperCase(),"",-1,-1);
                    showLoading();
                    presenter.goCourse(code.toUpperCase());
                    // Blocks repeat taps while a request is in flight; each presenter callback
                    // makes the image clickable again.
                    ivRequest.setClickable(false);
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_course:
                break;
        }
    }

    @Override
    public void onVerificationSucceed(VerificationData data, String code) {
        ivRequest.setClickable(true);
        hideLoading();
        // A reply with an empty commodity list is handled as a failed check, which shows the
        // message as a toast.
        if (data.getCommodityList().size() == 0) {
            onVerificationError("校验失败");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putSerializable("verificationData", data);
            // Routing: an unbound code opens OPEN_CARD_KEY_SELECT with isPrice true. A bound code
            // with asset type 0 opens OPEN_CARD_KEY_COURSE_SELECT with only the code and data. Any
            // other bound code opens OPEN_CARD_KEY_SELECT with isPrice false. Both
            // OPEN_CARD_KEY_SELECT cases also carry isPackage true.
            if (!data.isBind()) {
                bundle.putBoolean("isPrice", true);
            } else {
                if (data.getAssetType() == 0) {
                    doAction("OPEN_CARD_KEY_COURSE_SELECT", bundle);
                    return;
                }
                bundle.putBoolean("isPrice", false);
            }
            bundle.putBoolean("isPackage", true);
            doAction("OPEN_CARD_KEY_SELECT", bundle);
        }
    }

    @Override
    public void onSucceed(ActivateData data, int code) {
        ivRequest.setClickable(true);
        hideLoading();
        // 动作代码：
        // U：订购
        // M：证书补录
        if (code == 0) {
            // Code 0 shows the course dialog; any other value shows the non-course dialog.
            ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", data.getCommodityCode(),"U",-1,1);
            showCoursePointDialog(data);
        } else {
            ReportUtil.getInstance().Click("EDU_KTVIP_LJDH_RESULT", data.getCommodityCode(),"M",-1,1);
            showGradlePointDialog(data);
        }

    }

    @Override
    public void onVerificationError(String errorMsg) {
        ivRequest.setClickable(true);
        hideLoading();
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(ApiException e) {
        ivRequest.setClickable(true);
        hideLoading();
        // A netType of 0 is handled as offline and shows only the no_network string. Otherwise
        // server error codes map to toasts, with E0000003 and I0000001 sharing one message, and
        // any unlisted code opens the error dialog.
        if (AppConstant.netType != 0) {
            switch (e.getErrorCode()) {
                case "E0000001":
                    Toast.makeText(this, "卡号错误", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000002":
                    Toast.makeText(this, "兑换码错误", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000003":
                case "I0000001":
                    Toast.makeText(this, "已兑换，重复兑换", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000004":
                    Toast.makeText(this, "兑换码已失效", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000005":
                    Toast.makeText(this, "兑换码超过时效期！", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000006":
                    Toast.makeText(this, "账户未绑定渠道商！", Toast.LENGTH_SHORT).show();
                    break;
                case "E0000007":
                    Toast.makeText(this, "没有绑定的商品可供兑换！", Toast.LENGTH_SHORT).show();
                    break;
                case "I0000000":
                    Toast.makeText(this, "非法校验", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    showErrorDialog();
                    break;
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClear(ClearDataEvent event) {
        if (event.isClear()) {
            editText.setText("");
        }
        // getMessage must be non-null here; only "1" shows the success toast, independent of
        // whether the field was cleared.
        if (event.getMessage().equals("1")) {
            Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 兑换成功弹窗（非课程类）
     */
    private void showGradlePointDialog(ActivateData data) {
        // Each dialog is created once and reused, and setData runs before every show; all three
        // dialogs use the tag "point".
        if (cardKeyGradleDialog == null) {
            cardKeyGradleDialog = new CardKeyGradleDialog();
        }
        cardKeyGradleDialog.setData(data, false);
        cardKeyGradleDialog.show(getSupportFragmentManager(), "point");
    }

    /**
     * 兑换成功弹窗（课程类）
     */
    private void showCoursePointDialog(ActivateData data) {
        if (cardKeyCourseDialog == null) {
            cardKeyCourseDialog = new CardKeyCourseDialog();
        }
        cardKeyCourseDialog.setData(data, false);
        cardKeyCourseDialog.show(getSupportFragmentManager(), "point");
    }

    /**
     * 兑换失败弹窗
     */
    private void showErrorDialog() {
        if (cardKeyErrorDialog == null) {
            cardKeyErrorDialog = new CardKeyErrorDialog();
        }
        cardKeyErrorDialog.show(getSupportFragmentManager(), "point");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the end of the span opened in initData and reports the BACK click.
        EventBus.getDefault().post(new CardKeyMessageEvent(false));
        ReportUtil.getInstance().Click("BACK", "EDU_KTVIP", "",-1,-1);
    }
}

/*
 * Screen for editing a student's profile: nickname, sex, birth date and phone number, backed by a
 * presenter that loads and saves the record. initData asks the presenter for the current record,
 * which comes back through setStudentInfo and is kept in studentData. Sex, year, month and day are
 * picked from lazily built popups that write the chosen text straight into their TextViews.
 * Submitting validates the fields, then either saves directly or first signs in with an SMS code.
 * The presenter's success, error and countdown results come back through the View callbacks
 * further down.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.StudentData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.listener.PopOnclickListener;
import cn.braletor.ott.education.mvp.contract.StudentsDataContract;
import cn.braletor.ott.education.mvp.interactor.StudentModel;
import cn.braletor.ott.education.mvp.presenter.StudentPresenter;
import cn.braletor.ott.education.utils.StudentBirthDataUtils;
import cn.braletor.ott.education.utils.YkDateUtils;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.report.ReportUtil;
import cn.braletor.ott.education.widget.student.ExtendPopupWindow;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 学生信息修改
 */
public class StudentDataActivity extends BaseActivity<StudentsDataContract.Presenter> implements StudentsDataContract.View, View.OnClickListener, View.OnFocusChangeListener {

    private TextView tvId, tvSex, tvPhoneName,
            tvVerificationCode, tvCommint, tvFormatError, tvNameHint, tvYear, tvMonth, tvDay;
    private EditText etShowName, etPhoneName, etVerificationCode;
    private LinearLayout llVerificationCode;

    private ExtendPopupWindow popupSex, popupMenuYear, popupMenuMonth, popupMenuDay;
    /**
     * Last record delivered by the presenter; null until setStudentInfo runs, in which case the
     * submit path treats birthday and phone as changed.
     */
    private StudentData studentData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_students_data;
    }

    @Override
    protected void initPresenter() {
        presenter = new StudentPresenter(this, new StudentModel());
    }

    @Override
    protected void initView() {
        tvId = findViewById(R.id.tv_id);
        etShowName = findViewById(R.id.et_show_name);
        tvNameHint = findViewById(R.id.tv_name_hint);
        tvSex = findViewById(R.id.tv_sex);
        tvVerificationCode = findViewById(R.id.tv_student_verification_code);
        tvPhoneName = findViewById(R.id.tv_student_phoneName);
        etPhoneName = findViewById(R.id.et_student_phoneName);
        etVerificationCode = findViewById(R.id.et_student_verification_code);
        llVerificationCode = findViewById(R.id.ll_verification_code);
        tvCommint = findViewById(R.id.tv_student_commint);
        tvFormatError = findViewById(R.id.tv_format_error);
        tvYear = findViewById(R.id.tv_student_year);
        tvMonth = findViewById(R.id.tv_student_month);
        tvDay = findViewById(R.id.tv_student_day);
    }

    @Override
    protected void initListener() {
        tvSex.setOnClickListener(this);
        tvVerificationCode.setOnClickListener(this);
        tvCommint.setOnClickListener(this);
        tvYear.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        tvDay.setOnClickListener(this);

        tvSex.setOnFocusChangeListener(this);
        tvVerificationCode.setOnFocusChangeListener(this);
        tvCommint.setOnFocusChangeListener(this);
        tvYear.setOnFocusChangeListener(this);
        tvMonth.setOnFocusChangeListener(this);
        tvDay.setOnFocusChangeListener(this);

        // The hint under the nickname field is shown only while that field has focus; INVISIBLE
        // keeps its space so the layout does not shift.
        etShowName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvNameHint.setVisibility(View.VISIBLE);
                } else {
                    tvNameHint.setVisibility(View.INVISIBLE);
                }
            }
        });
        etPhoneName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Keeps the code button and code field unfocusable until the number could be complete
            // (more than 10 characters). For a shorter value such as "1381234" both stay disabled
            // and the format error is left as it was.
            @Override
            public void afterTextChanged(Editable editable) {
                String trim = editable.toString().trim();
                if (trim.length() > 10) {
                    if (isMobileNO(trim)) {
                        tvVerificationCode.setFocusable(true);
                        etVerificationCode.setFocusable(true);
                        tvFormatError.setVisibility(View.INVISIBLE);
                    } else {
                        tvVerificationCode.setFocusable(false);
                        etVerificationCode.setFocusable(false);
                        tvFormatError.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvVerificationCode.setFocusable(false);
                    etVerificationCode.setFocusable(false);
                }
            }
        });

        // On focus the cursor moves to the end of the text; on losing focus the whole trimmed
        // number is checked once more, so a partly typed number also shows the error.
        etPhoneName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etPhoneName.setSelection(etPhoneName.getText().toString().length());
            } else {
                String trim = etPhoneName.getText().toString().trim();
                //判断格式
                boolean isMobile = isMobileNO(trim);
                if (!isMobile) {
                    tvFormatError.setVisibility(View.VISIBLE);
                } else {
                    tvFormatError.setVisibility(View.INVISIBLE);
                }

            }
        });

        etVerificationCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etVerificationCode.setSelection(etVerificationCode.getText().toString().length());
            }
        });
        // Both code controls start unfocusable; only a valid phone number typed into etPhoneName
        // enables them.
        tvVerificationCode.setFocusable(false);
        etVerificationCode.setFocusable(false);
    }

    @Override
    protected void initData() {
        // Reports the screen opening with ReportUtil, then adapts the phone row to
        // AppConstant.hqhy_way before loading data.
        ReportUtil.getInstance().Open("EDU_BUT_UI_EDIT", "");
        if (!TextUtils.isEmpty(AppConstant.hqhy_way)) {
            int way = -1;
            // Maps the way strings "1", "2" and "3" to 0, 1 and 2. Any other value leaves -1, and
            // only 0 changes the layout.
            switch (AppConstant.hqhy_way) {
                case "1":
                    way = 0;
                    break;
                case "2":
                    way = 1;
                    break;
                case "3":
                    way = 2;
                    break;

            }


            switch (way) {
                // For way 0 the phone is shown read-only in tvPhoneName with the stored user name,
                // and the editable field and code row are hidden.
                case 0:
                    tvPhoneName.setVisibility(View.VISIBLE);
                    etPhoneName.setVisibility(View.GONE);
                    llVerificationCode.setVisibility(View.GONE);
                    tvPhoneName.setText(AppConstant.hqhy_userName);

                    break;

            }
        }

        etShowName.requestFocus();
        // Asks for the current record; the result arrives in setStudentInfo, which fills every
        // field.
        presenter.getStudentInfo();

    }

    /**
     * 性别
     */
    private void initPopuptWindow(Context context, View anchor, List<String> list) {
        // The sex popup is created once and reused. On later opens the list is refreshed, and
        // notifyData passes the current text so the popup can mark the current choice.
        if (popupSex == null) {
            popupSex = new ExtendPopupWindow(context, list, listener, anchor, 2);
        } else {
            popupSex.notifyList(list);
        }
        String s = tvSex.getText().toString();
        popupSex.notifyData(s);
        popupSex.show(anchor);
    }

    /**
     * Selection handler shared by the sex popup: closes it and copies the chosen name into tvSex;
     * code and pos are not used.
     */
    private PopOnclickListener listener = new PopOnclickListener() {

        @Override
        public void onClickItem(String name, String code, int pos) {
            popupSex.dissmiss();
            tvSex.setText(name);
        }
    };


    /**
     * 年份
     */
    private void initYearPopuptWindow(Context context, View anchor, List<String> list) {
        // Unlike the month and day pickers, an existing year popup is reused without refreshing
        // its list; only the current value is passed in.
        if (popupMenuYear == null) {
            popupMenuYear = new ExtendPopupWindow(context, list, yearListener, anchor, 1);
        }
        String s = tvYear.getText().toString();
        popupMenuYear.notifyData(s);
        popupMenuYear.show(anchor);
    }

    private PopOnclickListener yearListener = new PopOnclickListener() {

        @Override
        public void onClickItem(String name, String code, int pos) {
            popupMenuYear.dissmiss();
            tvYear.setText(name);
        }
    };

    /**
     * 月份
     */
    private void initMonthPopuptWindow(Context context, View anchor, List<String> list) {
        if (popupMenuMonth == null) {

            popupMenuMonth = new ExtendPopupWindow(context, list, monthListener, anchor, 1);
        } else {
            popupMenuMonth.notifyList(list);
        }
        String s = tvMonth.getText().toString();
        popupMenuMonth.notifyData(s);
        popupMenuMonth.show(anchor);
    }

    private PopOnclickListener monthListener = new PopOnclickListener() {

        @Override
        public void onClickItem(String name, String code, int pos) {
            popupMenuMonth.dissmiss();
            tvMonth.setText(name);
        }
    };

    /**
     * 日期
     */
    private void initDayPopuptWindow(Context context, View anchor, List<String> list) {
        // Days depend on the chosen year and month, so the list is rebuilt on every open (see the
        // tv_student_day click) and pushed into the reused popup.
        if (popupMenuDay == null) {
            popupMenuDay = new ExtendPopupWindow(context, list, dayListener, anchor, 1);
        } else {
            popupMenuDay.notifyList(list);
        }
        String s = tvDay.getText().toString();
        popupMenuDay.notifyData(s);
        popupMenuDay.show(anchor);
    }

    private PopOnclickListener dayListener = new PopOnclickListener() {

        @Override
        public void onClickItem(String name, String code, int pos) {
            popupMenuDay.dissmiss();
            tvDay.setText(name);
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_student_verification_code:

                // A code is requested only for a valid number of more than 10 characters;
                // otherwise the format error is shown and no request goes out.
                String trim = etPhoneName.getText().toString().trim();
                if (trim.length() > 10) {
                    if (isMobileNO(trim)) {
                        tvFormatError.setVisibility(View.INVISIBLE);
                        showLoading();
                        // The loading indicator shown here is hidden in setVerifyCode or onError.
                        presenter.getVerifyCode(trim);
                    } else {
                        tvFormatError.setVisibility(View.VISIBLE);
                    }

                } else {
                    tvFormatError.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_sex:
                initPopuptWindow(this, tvSex, StudentBirthDataUtils.getSexList());
                break;
            case R.id.tv_student_commint:

                // Submit path. It validates in order (nickname, birth date, one birthday change,
                // phone) and returns on the first failure with a toast or the format error.
                String name = etShowName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请输入你的昵称～", Toast.LENGTH_SHORT).show();
                    return;
                }
                int sex;
                // Only the exact text "女" maps to 2; any other text, including an empty one, is
                // sent as 1.
                if (TextUtils.equals("女", tvSex.getText().toString())) {
                    sex = 2;
                } else {
                    sex = 1;
                }

                // Joins the three picker texts, e.g. "2015", "03" and "09" become "2015-03-09".
                // setStudentInfo zero-pads month and day so this matches the stored format.
                String birthdayS = tvYear.getText().toString() + "-" + tvMonth.getText().toString() + "-" + tvDay.getText().toString();
                String s = "";
                if (!TextUtils.isEmpty(AppConstant.hqhy_way)) {
                    int way = -1;
                    // Same mapping as in initData, plus "7" for way 3. Only way 0 reads the
                    // read-only phone label; every other value reads the editable field. When
                    // hqhy_way is empty, s stays "" and fails the phone check below.
                    switch (AppConstant.hqhy_way) {
                        case "1":
                            way = 0;
                            break;
                        case "2":
                            way = 1;
                            break;
                        case "3":
                            way = 2;
                            break;
                        case "7":
                            way = 3;
                            break;
                    }


                    switch (way) {
                        case 0:
                            s = tvPhoneName.getText().toString();
                            break;
                        case 1:
                        case 2:
                        case 3:
                            s = etPhoneName.getText().toString();
                            break;
                        default:
                            s = etPhoneName.getText().toString();
                    }
                }

                // compareTime decides between the parsed birthday and today; when it returns false
                // the submission stops with the "not later than today" toast.
                Calendar calendarByHM = YkDateUtils.getCalendar(birthdayS, "yyyy-MM-dd");
                Calendar calendar = YkDateUtils.todayTime();
                boolean notLater = YkDateUtils.compareTime(calendarByHM, calendar);
                if (!notLater) {
                    Toast.makeText(this, "生日日期不可晚于当前日期哦～", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A changed birthday is refused when the record says it was already changed
                // (getIsChangeBirthday); an unchanged one always passes.
                if (studentData != null) {
                    if (!birthdayS.equals(studentData.getBirthday())) {
                        if (studentData.getIsChangeBirthday()) {
                            Toast.makeText(this, "生日一年只能修改一次", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                String birthday;
                // An unchanged birthday is sent as an empty string, so the save request carries a
                // date only when it differs from the loaded record.
                if (studentData != null) {
                    boolean equals = birthdayS.equals(studentData.getBirthday());
                    if (equals) {
                        birthday = "";
                    } else {
                        birthday = birthdayS;
                    }
                } else {
                    birthday = birthdayS;
                }


                boolean isMobile = isMobileNO(s);
                if (isMobile) {
                    tvFormatError.setVisibility(View.INVISIBLE);
                    // The SMS code step is skipped when the phone equals the one on record or
                    // hqhy_way is "1"; any other number must be confirmed through getPhoneLogin
                    // first.
                    if ((studentData != null && s.equals(studentData.getPhoneNumber())) || "1".equals(AppConstant.hqhy_way)) {
                        showLoading();
                        presenter.setStudentInfo(name, sex, birthday, s);// 系统后台登陆后直接修改用户信息
                    } else {
                        //手机号登陆后 修改用户信息
                        String phoneCode = etVerificationCode.getText().toString().trim();
                        if (phoneCode.equals("")) {
                            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //验证码登陆
                        presenter.getPhoneLogin(s, phoneCode, name, sex, birthday);
                    }
                } else {
                    //手机号格式错误
                    tvFormatError.setVisibility(View.VISIBLE);
                    return;
                }
                // The submit click is reported only after a save or phone-login request was sent;
                // every failed check returns before this line.
                ReportUtil.getInstance().Click("EDU_BUT_UI_SUBMIT", s, "", -1, -1);
                break;

            case R.id.tv_student_year:
                initYearPopuptWindow(this, tvYear, StudentBirthDataUtils.getYedarList());
                break;
            case R.id.tv_student_month:
                initMonthPopuptWindow(this, tvMonth, StudentBirthDataUtils.getMonthList());
                break;
            case R.id.tv_student_day:
                // The day list is built from whatever year and month text is on screen, so it
                // follows the current picks.
                String year = tvYear.getText().toString();
                String month = tvMonth.getText().toString();
                initDayPopuptWindow(this, tvDay, StudentBirthDataUtils.getDayList(year, month));
                break;

        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shared focus listener for the clickable labels; its switch has no cases, so focus
        // changes have no effect here.
        switch (v.getId()) {

        }
    }

    /**
     * Failures are routed by the request name in the exception. With no network
     * (AppConstant.isNetConnect false) an error popup is shown; otherwise a toast is chosen by
     * request and error code. Error codes other than those listed for the save and phone-verify
     * requests show nothing.
     */
    @Override
    public void onError(ApiException e) {
        hideLoading();
        String method = e.getErrorName();
        if (AppConstant.STUDENT_GET_VRIFYCODE.equals(method)) {
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.STUDENT_GET_VRIFYCODE, e.getErrorCode());
            } else {
                Toast.makeText(this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        } else if (AppConstant.STUDENT_STUDENT_INFO.equals(method)) {
            showErrorPop(AppConstant.STUDENT_STUDENT_INFO, e.getErrorCode());
        } else if (AppConstant.STUDENT_GRADE.equals(method)) {
            showErrorPop(AppConstant.STUDENT_GRADE, e.getErrorCode());
        } else if (AppConstant.STUDENT_POST_INFO.equals(method)) {
            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.STUDENT_POST_INFO, e.getErrorCode());
            } else {
                if ("A0100001".equals(e.getErrorCode())) {
                    Toast.makeText(this, "信息修改失败", Toast.LENGTH_SHORT).show();
                }
                if ("E0000012".equals(e.getErrorCode())) {
                    Toast.makeText(this, "手机号已被绑定", Toast.LENGTH_SHORT).show();
                }
            }

        } else if (AppConstant.STUDENT_PHONE_VRIFYCODE.equals(method)) {

            if (!AppConstant.isNetConnect) {
                showErrorPop(AppConstant.STUDENT_PHONE_VRIFYCODE, e.getErrorCode());
            } else {
                if ("E0000012".equals(e.getErrorCode())) {
                    Toast.makeText(this, "手机号已被绑定", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Fills the form from the loaded record and keeps it for later change checks. The cursor is
     * put after any existing nickname.
     */
    @Override
    public void setStudentInfo(StudentData data) {
        this.studentData = data;
        tvId.setText(data.getPhoneNumber());
        etShowName.setText(data.getShowName());
        String trim = etShowName.getText().toString();
        if (!TextUtils.isEmpty(trim)) {
            etShowName.setSelection(trim.length());
        }
        // A sex value of 1 shows "男"; any other value shows "女", which submits back as 2.
        if (data.getSex() == 1) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }

        // Calendar months are zero-based, hence the +1. Single digits are padded, so month 3 and
        // day 9 become "03" and "09", matching the yyyy-MM-dd text built on submit.
        Calendar calendar = YkDateUtils.getCalendarHMD(data.getBirthday());
        String year = calendar.get(Calendar.YEAR) + "";
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DATE) + "";

        if (month.length() != 2) {
            month = "0" + month;
        }
        if (day.length() != 2) {
            day = "0" + day;
        }

        tvYear.setText(year);
        tvMonth.setText(month);
        tvDay.setText(day);
        tvPhoneName.setText(data.getPhoneNumber());
        // Filling etPhoneName also fires its TextWatcher, so a valid stored number enables the
        // code controls right away.
        etPhoneName.setText(data.getPhoneNumber());

    }

    /**
     * Success callback for the save: sets the refresh flag, stores the new nickname in AppConstant
     * and YkSPUtil, and closes the screen.
     */
    @Override
    public void setTagSubject() {
        hideLoading();
        AppConstant.isRefresh = true;
        AppConstant.hqhy_userName = etShowName.getText().toString();
        YkSPUtil.put(getApplicationContext(), "hqhy_userName", AppConstant.hqhy_userName);
        Toast.makeText(this, "信息修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * After a code is sent, focus moves to the code field and the presenter starts the resend
     * countdown, which reports through updateResend.
     */
    @Override
    public void setVerifyCode(String data) {
        hideLoading();
        etVerificationCode.requestFocus();
        presenter.startReSendRn();

    }

    /**
     * Countdown tick from the presenter: while res is above 0 the button shows e.g. "59s后获取" and
     * cannot take focus; at 0 it offers resend again.
     */
    @Override
    public void updateResend(long res) {
        if (res == 0) {
            tvVerificationCode.setFocusable(true);
            tvVerificationCode.setText("重新发送");
        } else {
            tvVerificationCode.setFocusable(false);
            tvVerificationCode.setText(res + "s后获取");
        }
    }

    /**
     * Second step of the code sign-in: the profile save is sent with the values passed in here.
     * The token is not used by this method.
     */
    @Override
    public void setPhoneLogin(String token, String showName, int sex, String birthday, String phoneNumber) {
        showLoading();
        presenter.setStudentInfo(showName, sex, birthday, phoneNumber);
    }


    /**
     * 验证手机号码是否符合格式
     */
    private boolean isMobileNO(String mobiles) {

        // matches() needs the whole string to fit: 11 characters, a leading 1, a second character
        // from the listed set, then nine digits. "13812345678" passes; "12812345678" and a
        // 12-digit value fail.
        Pattern p = Pattern.compile("[1][3,4,5,6,7,8,9][0-9]{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Dismisses and drops all four popups when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupSex != null) {
            popupSex.dissmiss();
            popupSex = null;
        }
        if (popupMenuYear != null) {
            popupMenuYear.dissmiss();
            popupMenuYear = null;
        }
        if (popupMenuMonth != null) {
            popupMenuMonth.dissmiss();
            popupMenuMonth = null;
        }
        if (popupMenuDay != null) {
            popupMenuDay.dissmiss();
            popupMenuDay = null;
        }
    }
}

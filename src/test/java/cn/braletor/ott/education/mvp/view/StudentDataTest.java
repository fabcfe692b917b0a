package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.utils.YkSPUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** the student profile from the My tab's edit button: its checks, the SMS check of a new phone, the server's refusals */
@RunWith(RobolectricTestRunner.class)
public class StudentDataTest {

    private static final String PROFILE = "crm_api/member/studentInfo";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    /** the member's session, logged in by WeChat QR (hqhy_way 2: the phone is editable), and its profile screen */
    private StudentDataActivity open(String memberCode) {
        AppRunner.saveSession(memberCode);
        YkSPUtil.put(RuntimeEnvironment.getApplication(), "hqhy_way", "2");
        AppConstant.hqhy_way = "2";
        Bundle extras = new Bundle();
        extras.putString("action", "OPEN_STUDENT_DATA");
        StudentDataActivity screen = AppRunner.launch(StudentDataActivity.class, extras);
        AppRunner.runUntil("the profile", 5000, () -> standIns.backend().receivedPaths().contains(PROFILE)
                && ((TextView) screen.findViewById(R.id.tv_student_year)).length() > 0);
        return screen;
    }

    @Test
    public void theProfileIsChangedOnceAndItsBirthdayNotTwiceInAYear() {
        StudentDataActivity screen = open("M10001");
        assertEquals(Arrays.asList("小明", "男", "2015", "06", "01", "13800138000"), fields(screen));

        ((EditText) screen.findViewById(R.id.et_show_name)).setText("小明同学");
        pick(screen, R.id.tv_sex, "女");
        pick(screen, R.id.tv_student_year, "2016");
        submit(screen, "信息修改成功");
        assertTrue(screen.isFinishing());
        assertEquals("小明同学", AppConstant.hqhy_userName);

        screen = open("M10001");
        assertEquals(Arrays.asList("小明同学", "女", "2016", "06", "01", "13800138000"), fields(screen));
        pick(screen, R.id.tv_student_year, "2017");
        submit(screen, "生日一年只能修改一次");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theScreensChecksStopASubmitBeforeAnyRequest() {
        StudentDataActivity screen = open("M10001");
        EditText name = screen.findViewById(R.id.et_show_name);
        EditText phone = screen.findViewById(R.id.et_student_phoneName);
        View formatError = screen.findViewById(R.id.tv_format_error);

        name.setText("");
        submit(screen, "请输入你的昵称～");
        name.setText("小明");

        phone.setText("1380013800");
        screen.findViewById(R.id.tv_student_commint).performClick();
        assertTrue(formatError.isShown());
        // the check when the phone field loses focus
        phone.requestFocus();
        phone.setText("1381234");
        screen.findViewById(R.id.tv_student_commint).requestFocus();
        assertTrue(formatError.isShown());
        phone.requestFocus();
        phone.setText("13900139000");
        screen.findViewById(R.id.tv_student_commint).requestFocus();
        assertFalse(formatError.isShown());
        submit(screen, "请输入验证码");

        Calendar today = Calendar.getInstance();
        assumeFalse("no later day of this year to pick", today.get(Calendar.MONTH) == Calendar.DECEMBER && today.get(Calendar.DATE) == 31);
        pick(screen, R.id.tv_student_year, String.valueOf(today.get(Calendar.YEAR)));
        pick(screen, R.id.tv_student_month, "12");
        pick(screen, R.id.tv_student_day, "31");
        submit(screen, "生日日期不可晚于当前日期哦～");
        assertEquals(1, standIns.received(PROFILE));
    }

    @Test
    public void aNewPhoneIsSavedAfterItsSmsCode() {
        StudentDataActivity screen = open("M10001");
        ((EditText) screen.findViewById(R.id.et_student_phoneName)).setText("13900139000");
        sendCode(screen, "13900139000");
        submit(screen, "信息修改成功");

        screen = open("M10001");
        assertEquals("13900139000", fields(screen).get(5));
    }

    @Test
    public void aPhoneAnotherMemberHasIsRefused() {
        StudentDataActivity screen = open("M10002");
        ((EditText) screen.findViewById(R.id.et_show_name)).setText("小红");
        ((EditText) screen.findViewById(R.id.et_student_phoneName)).setText("13800138000");
        sendCode(screen, "13800138000");
        submit(screen, "手机号已被绑定");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aBirthdayChangedMeanwhileOnAnotherScreenIsRefusedByTheServer() {
        StudentDataActivity first = open("M10001");
        StudentDataActivity second = open("M10001");
        pick(first, R.id.tv_student_year, "2016");
        submit(first, "信息修改成功");

        pick(second, R.id.tv_student_year, "2014");
        submit(second, "信息修改失败");
        assertFalse(second.isFinishing());
    }

    /** nickname, sex, birthday, phone as shown */
    private static List<String> fields(StudentDataActivity screen) {
        int[] ids = {R.id.et_show_name, R.id.tv_sex, R.id.tv_student_year, R.id.tv_student_month, R.id.tv_student_day,
                R.id.et_student_phoneName};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            texts[i] = ((TextView) screen.findViewById(ids[i])).getText().toString();
        return Arrays.asList(texts);
    }

    /** opens the field's choice list and picks the value */
    private static void pick(StudentDataActivity screen, int field, String value) {
        screen.findViewById(field).performClick();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++)
            if (value.equals(choices.getAdapter().getItem(i)))
                choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
        assertEquals(value, ((TextView) screen.findViewById(field)).getText().toString());
    }

    /** asks for the SMS code of the phone and types the one the phone got */
    private void sendCode(StudentDataActivity screen, String phone) {
        View getCode = screen.findViewById(R.id.tv_student_verification_code);
        assertTrue(getCode.isFocusable());
        getCode.performClick();
        AppRunner.runUntil("the SMS code", 5000, () -> standIns.backend().smsCode(phone) != null);
        AppRunner.runUntil("the resend countdown", 5000, () -> !getCode.isFocusable());
        ((EditText) screen.findViewById(R.id.et_student_verification_code)).setText(standIns.backend().smsCode(phone));
    }

    private static void submit(StudentDataActivity screen, String toast) {
        ShadowToast.reset();
        screen.findViewById(R.id.tv_student_commint).performClick();
        AppRunner.runUntil(toast, 5000, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}

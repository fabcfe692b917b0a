package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.widget.CardKeyCourseDialog;
import cn.braletor.ott.education.widget.CardKeyDredgeSelectDialog;
import cn.braletor.ott.education.widget.CardKeyErrorDialog;
import cn.braletor.ott.education.widget.CardKeyGradleDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** a member redeems card keys of each kind on CardKeyActivity and the screens it opens */
@RunWith(RobolectricTestRunner.class)
public class CardKeyTest {

    /** the catalog's member with a 学前VIP in force, an expired 小学全科VIP and no courses */
    private static final String MEMBER = "M10003";

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Before
    public void reset() {
        AppRunner.saveSession(MEMBER);
    }

    @Test
    public void aKeyOfOneCourseOpensItAtOnceTheDeviceHearsOfItAndTheKeyIsUsedUp() {
        AppRunner.launch(GuideActivity.class, (Bundle) null); // starts AAAService; the device gets authorised
        AppRunner.runUntil("the device's init data", 10000, () -> !AppConstant.serviceGroupCode.isEmpty());
        CardKeyActivity screen = AppRunner.launch(CardKeyActivity.class, new Bundle());
        assertEquals(AppConstant.CARD_QRCODE_BASE_URL + "card/?memberCode=M10003&serviceComboCode=JLJY_TV"
                + "&serviceGroupCode=SG_JLJY_TV", AppRunner.scanQr(screen.findViewById(R.id.iv_qr)));
        // the screen has the service listen on the member's channel
        AppRunner.runUntil("the push connection", 10000,
                () -> standIns.backend().receivedPaths().contains("connection/websocket"));
        AppRunner.run(1000);

        type(screen, "JLCARDONECOURSE1");
        EditText field = screen.findViewById(R.id.et_course);
        assertEquals("JLCA-RDON-ECOU-RSE1", field.getText().toString());
        submit(screen);
        assertEquals(Arrays.asList("兑换成功", "课程已开通（编号：PKG_MATH3） 可前往“我的—我的课程”观看学习", "确定"),
                dialog(screen, CardKeyCourseDialog.class));
        AppRunner.runUntil("the pushed success", 10000, () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", field.getText().toString());

        type(screen, "JLCARDONECOURSE1");
        submit(screen);
        AppRunner.runUntil("the refusal", 5000, () -> "已兑换，重复兑换".equals(ShadowToast.getTextOfLatestToast()));

        MyCourseActivity courses = AppRunner.launch(MyCourseActivity.class, new Bundle());
        RecyclerView list = courses.findViewById(R.id.recyclerView_list);
        AppRunner.runUntil("my courses", 5000, () -> list.getAdapter() != null);
        assertEquals(Collections.singletonList(Collections.singletonList("三年级数学同步课")), AppRunner.itemTexts(list));
    }

    @Test
    public void aKeyBoundToGradesOpensTheChosenGradesVip() {
        CardKeyActivity screen = AppRunner.launch(CardKeyActivity.class, new Bundle());
        redeem(screen, "JLCARDVIPGRADES2");
        CardKeySelectActivity grades = (CardKeySelectActivity) AppRunner.follow(5000);
        assertEquals("请选择您要开通的年级，选择后不可更改",
                ((TextView) grades.findViewById(R.id.tv_card_select_title_two)).getText().toString());
        RecyclerView list = grades.findViewById(R.id.rv_card_select);
        assertEquals(Arrays.asList(Collections.singletonList("小学全科VIP"), Collections.singletonList("初中全科VIP")),
                AppRunner.itemTexts(list));

        AppRunner.item(list, 0).performClick();
        confirm(grades, "确定开通“小学全科VIP”的VIP会员吗？ 兑换后不可更改");
        assertEquals(Arrays.asList("兑换成功", "VIP会员已开通（编号：PKG_VIP_PRIMARY） 可观看所开通年级的全部VIP课程", "确定"),
                dialog(grades, CardKeyGradleDialog.class));

        MemberCenterActivity centre = AppRunner.launch(MemberCenterActivity.class, new Bundle());
        RecyclerView cards = centre.findViewById(R.id.rv_orders);
        AppRunner.runUntil("the cards", 5000, () -> cards.getAdapter() != null);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        assertEquals(Arrays.asList("小学全科VIP", "有效期至:  ",
                new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(nextYear.getTime()), "续费"),
                AppRunner.itemTexts(cards).get(1));
    }

    @Test
    public void aKeyBoundToCoursesOpensTheChosenCourse() {
        CardKeyActivity screen = AppRunner.launch(CardKeyActivity.class, new Bundle());
        redeem(screen, "JLCARDCOURSES003");
        CardKeyCourseSelectActivity choice = (CardKeyCourseSelectActivity) AppRunner.follow(5000);
        RecyclerView list = choice.findViewById(R.id.rv_card_select);
        assertEquals(Arrays.asList(Collections.singletonList("三年级数学同步课"), Collections.singletonList("八年级物理实验")),
                AppRunner.itemTexts(list));

        AppRunner.item(list, 1).performClick();
        confirm(choice, "确定兑换课程“八年级物理实验”吗？ 兑换后不可更改");
        assertEquals(Arrays.asList("兑换成功", "课程已开通（编号：PKG_PHY8） 可前往“我的—我的课程”观看学习", "确定"),
                dialog(choice, CardKeyCourseDialog.class));
        // the result left open when the screen is recreated is closed
        FragmentActivity recreated = (FragmentActivity) AppRunner.controller(choice).recreate().get();
        AppRunner.run(100);
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("point"));
    }

    @Test
    public void anUnboundKeyOpensTheChosenGradeForTheChosenTime() {
        CardKeyActivity screen = AppRunner.launch(CardKeyActivity.class, new Bundle());
        redeem(screen, "JLCARDVIPPRICES4");
        CardKeySelectActivity grades = (CardKeySelectActivity) AppRunner.follow(5000);
        AppRunner.item(grades.findViewById(R.id.rv_card_select), 0).performClick();
        CardKeyPriceSelectActivity prices = (CardKeyPriceSelectActivity) AppRunner.follow(5000);
        RecyclerView list = prices.findViewById(R.id.recyclerView_price);
        assertEquals(Arrays.asList(Arrays.asList("天卡", "使用期限30天"), Arrays.asList("年卡", "使用期限1年")),
                AppRunner.itemTexts(list));

        AppRunner.item(list, 1).performClick();
        confirm(prices, "确定开通“小学全科VIP”的VIP会员吗？ 兑换后不可更改");
        dialog(prices, CardKeyGradleDialog.class);
        AppRunner.dialogView(prices, "point").findViewById(R.id.btn_card_key_enter).performClick();
        assertTrue(prices.isFinishing());
    }

    @Test
    public void theKeyIsCheckedForLengthBeforeItIsSent() {
        CardKeyActivity screen = AppRunner.launch(CardKeyActivity.class, new Bundle());
        submit(screen);
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

        type(screen, "JLCA*RDONECOURSE"); // the field takes letters and digits only
        EditText field = screen.findViewById(R.id.et_course);
        assertEquals("JLCA-RDON-ECOU-RSE", field.getText().toString());
        submit(screen);
        assertEquals("请输入完整兑换码", ShadowToast.getTextOfLatestToast());

        field.setText("JLCARDONECOURSE12"); // pasted, the cursor after it
        field.setSelection(field.length());
        submit(screen);
        assertEquals("请输入正确兑换码", ShadowToast.getTextOfLatestToast());
        AppRunner.run(500);
        assertFalse(standIns.backend().receivedPaths().toString().contains("ccms_api"));
    }

    @Test
    public void aKeySignedWithoutTheDevicesComboIsRefused() {
        AppConstant.comboCode = null; // the key is then signed with nothing
        CardKeyActivity screen = AppRunner.launch(CardKeyActivity.class, new Bundle());
        redeem(screen, "JLCARDONECOURSE1");
        AppRunner.runUntil("the refusal", 5000, () -> "非法校验".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnreachableCardServerShowsTheErrorDialog() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConstant.CARD_BASE_URL = "https://localhost:" + closed.getLocalPort() + "/";
        }
        CardKeyActivity screen = AppRunner.launch(CardKeyActivity.class, new Bundle());
        redeem(screen, "JLCARDONECOURSE1");
        assertEquals(Arrays.asList("兑换失败", "兑换码暂时无法兑换，请核对兑换码后重试", "确定"),
                dialog(screen, CardKeyErrorDialog.class));
    }

    /** the member types the key on the remote and sends it */
    private static void redeem(CardKeyActivity screen, String key) {
        type(screen, key);
        submit(screen);
    }

    /** the member types the text on the remote's keys into the key field */
    private static void type(CardKeyActivity screen, String text) {
        screen.findViewById(R.id.et_course).requestFocus();
        for (char c : text.toCharArray())
            AppRunner.press(screen,
                    c == '*' ? KeyEvent.KEYCODE_STAR : KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c)));
    }

    /** the member moves down from the key field to the button and presses OK */
    private static void submit(CardKeyActivity screen) {
        screen.findViewById(R.id.et_course).requestFocus();
        AppRunner.press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        AppRunner.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** the confirmation dialog asks this, and the member confirms */
    private static void confirm(FragmentActivity screen, String question) {
        List<String> texts = dialog(screen, CardKeyDredgeSelectDialog.class);
        assertEquals(question, texts.get(0));
        AppRunner.dialogView(screen, "point").findViewById(R.id.btn_card_key_select_enter).performClick();
    }

    /** the shown texts of the screen's dialog of this kind, once it shows */
    private static List<String> dialog(FragmentActivity screen, Class<? extends DialogFragment> kind) {
        AppRunner.runUntil(kind.getSimpleName(), 5000, () -> {
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("point");
            return kind.equals(dialog == null ? null : dialog.getClass()) && dialog.getView() != null;
        });
        return AppRunner.shownTexts(AppRunner.dialogView(screen, "point"));
    }
}

package cn.braletor.ott.education.mvp.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppRunner;
import cn.braletor.ott.education.utils.YkSPUtil;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** the member's messages, paged as the focus nears the end; an unread one is reported and runs its action */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

    @Rule
    public final AppRunner.StandIns standIns = new AppRunner.StandIns();

    @Test
    public void messagesClearTheRedDotsPageOnAndAnUnreadOneIsReportedOnce() {
        AppRunner.saveSession("M10001");
        // the push service counted the messages it heard of for the red dots
        YkSPUtil.putInt(RuntimeEnvironment.getApplication(), "MESSAGE_OTHER", 2);
        YkSPUtil.putInt(RuntimeEnvironment.getApplication(), "MESSAGE_COUPON", 1);
        for (int week = 1; week <= 20; week++) {
            standIns.backend().publish("CRM_ALLUSERS", String.format("{\"title\":\"学习周报\",\"content\":\"第%d周学习周报已生成\","
                    + "\"actionType\":\"\",\"action\":\"\",\"isRead\":false,\"lifeCycle\":\"\","
                    + "\"serverTime\":\"2024-09-02 08:%02d:00\"}", week, week));
        }

        MyMessageActivivy messages = open();
        assertEquals(0, YkSPUtil.getInt(messages, "MESSAGE_OTHER"));
        assertEquals(0, YkSPUtil.getInt(messages, "MESSAGE_COUPON"));
        RecyclerView list = messages.findViewById(R.id.recyclerView_list);
        AppRunner.runUntil("the first page", 5000, () -> list.getAdapter().getItemCount() == 20);
        assertEquals(Arrays.asList("学习周报", "2024/09/02 08:20", "第20周学习周报已生成"), AppRunner.shownTexts(AppRunner.item(list, 0)));

        AppRunner.item(list, 18).requestFocus();
        AppRunner.runUntil("the second page", 5000, () -> list.getAdapter().getItemCount() == 23);
        assertEquals(Arrays.asList("新课上线", "2024/09/01 08:00", "三年级数学同步课已更新至第12课，快来学习吧", "按确认键查看详情"),
                AppRunner.shownTexts(AppRunner.item(list, 20)));
        assertEquals(Arrays.asList("系统维护通知", "2024/08/15 18:00", "9月5日凌晨2:00至4:00系统维护，期间暂停服务"),
                AppRunner.shownTexts(AppRunner.item(list, 22)));

        openDetail(list, 20);
        AppRunner.runUntil("the read report", 5000,
                () -> standIns.backend().receivedPaths().contains("crm_api/member/reportMsgStatus"));

        // opened again, the message is read: it runs its action without another report
        RecyclerView again = open().findViewById(R.id.recyclerView_list);
        AppRunner.runUntil("the first page", 5000, () -> again.getAdapter().getItemCount() == 20);
        AppRunner.item(again, 18).requestFocus();
        AppRunner.runUntil("the second page", 5000, () -> again.getAdapter().getItemCount() == 23);
        openDetail(again, 20);
        AppRunner.run(500);
        assertEquals(1, standIns.received("crm_api/member/reportMsgStatus"));
    }

    /** as MainActivity opens it for a pushed message's OPEN_MESSAGE (code: the message's action) */
    private static MyMessageActivivy open() {
        Bundle extras = new Bundle();
        extras.putString("code", "");
        extras.putString("action", "OPEN_MESSAGE");
        return AppRunner.launch(MyMessageActivivy.class, extras);
    }

    private static void openDetail(RecyclerView list, int position) {
        View item = AppRunner.item(list, position);
        item.requestFocus();
        item.performClick();
        Intent detail = AppRunner.nextStarted(1000);
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SER_MATH3", detail.getStringExtra("code"));
    }
}

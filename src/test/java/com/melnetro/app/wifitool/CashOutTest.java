/*
 * Walks the cash-out screen end to end against the server held by the standIn rule. The test
 * checks the four amount cells and the empty-records message, then the WeChat binding prompt for a
 * user without a code. It then checks the server's low-balance refusal, a 0.3 yuan cash-out that
 * succeeds after a red packet, and the one record it leaves, dated today. waitFor polls for each
 * asynchronous result, and cells reads one text view from every grid cell. The h2000dp qualifier
 * gives a screen tall enough for every grid cell and record row to be laid out as a child view.
 */
package com.melnetro.app.wifitool;

import static com.melnetro.app.wifitool.LaunchTest.launchToHome;
import static com.melnetro.app.wifitool.LaunchTest.waitFor;
import static com.melnetro.app.wifitool.Ui.tap;
import static com.melnetro.app.wifitool.Ui.text;
import static com.melnetro.app.wifitool.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melnetro.app.wifitool.StandInServerTest.Reply;
import com.melnetro.app.wifitool.activity.CashOutActivity;
import com.melnetro.app.wifitool.activity.CashOutRecordActivity;
import com.melnetro.app.wifitool.bean.ReceiveRedbagResBean;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Cash-out and its records, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CashOutTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void anAmountIsCashedOutOnceAfterBindingAndTheRecordsShowIt() throws Exception {
        WeChatSide.install();
        launchToHome(new Intent());
        CashOutActivity cashOut = Robolectric.buildActivity(CashOutActivity.class).setup().get();
        GridView grid = cashOut.findViewById(R.id.gridview);
        // The amounts arrive asynchronously; four child views means every amount cell has been
        // laid out.
        waitFor(() -> grid.getChildCount() == 4);
        assertEquals(List.of("0.3元", "1.5元", "5元", "20元"), cells(grid, R.id.amount_text));

        // No withdrawal yet: the records screen says so.
        tap(cashOut.findViewById(R.id.checkRecord_btn));
        Intent records = shadowOf(cashOut).getNextStartedActivity();
        // Robolectric does not launch the started activity, so the records screen is built from
        // the intent sent to it.
        Robolectric.buildActivity(CashOutRecordActivity.class, records).setup();
        waitFor(() -> toast().equals("暂无数据"));

        // 0.3 yuan needs no video; without a WeChat code the button asks to bind WeChat.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("已满足观看0个视频可提现(0/0)", text(cashOut, R.id.tip_text));
        assertTrue(cashOut.findViewById(R.id.cashout_now_btn).isEnabled());
        tap(cashOut.findViewById(R.id.cashout_now_btn));
        Dialog bind = Ui.dialog();
        assertEquals("提现前请绑定个人微信账号", text(bind.findViewById(R.id.tip_text)));
        tap(bind.findViewById(R.id.confirm_btn));
        assertEquals("snsapi_userinfo", new SendAuth.Req(WeChatSide.nextRequest()).scope);
        WeChatSide.replyLogin("cashout");
        // Binding finishes asynchronously; a non-empty stored OpenID is the sign that it is done.
        waitFor(() -> !UserPrefs.instance.getWxOpenId().isEmpty());

        // Bound but with no balance: the server's refusal shows.
        tap(cashOut.findViewById(R.id.cashout_now_btn));
        waitFor(() -> toast().equals("余额不足"));

        // With the red packet's 1 yuan it goes through, once a day.
        Reply<ReceiveRedbagResBean> red = new Reply<>();
        // Claims the red packet directly through the API and blocks on await until the reply
        // comes, so the balance is 1 yuan before the next tap.
        new WifiToolApi().receiveRedBag("test", red);
        red.await();
        tap(cashOut.findViewById(R.id.cashout_now_btn));
        waitFor(() -> toast().equals("提现成功"));
        waitFor(() -> cells(grid, R.id.status_text).get(0).equals("今日已提现"));
        // The button stays disabled because this amount may be cashed out only once a day.
        assertFalse(cashOut.findViewById(R.id.cashout_now_btn).isEnabled());
        // The 1 yuan red packet minus the 0.3 yuan cashed out leaves 0.7.
        assertEquals("现金币:0.7元", text(cashOut, R.id.cash_amount_text));

        // 1.5 yuan needs 5 videos; the two cash-out tries played two.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The tip reads watched/needed: 2 of 5 videos, so the button below is disabled.
        assertEquals("观看5个视频可提现(2/5)", text(cashOut, R.id.tip_text));
        assertFalse(cashOut.findViewById(R.id.cashout_now_btn).isEnabled());

        tap(cashOut.findViewById(R.id.checkRecord_btn));
        CashOutRecordActivity list = Robolectric.buildActivity(CashOutRecordActivity.class,
                shadowOf(cashOut).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.refreshview)).getRefreshableView();
        // Only the successful 0.3 yuan withdrawal is listed; the refused try left no record.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("0.3", text(rows.getChildAt(0).findViewById(R.id.amount_text)));
        // Today's date is formatted in the device's default time zone, the one SimpleDateFormat
        // uses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(rows.getChildAt(0).findViewById(R.id.date_text)));
    }

    /**
     * Collects the text of the view with the given id from each laid-out cell, in child order.
     */
    private static List<String> cells(GridView grid, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(text(grid.getChildAt(i).findViewById(id)));
        }
        return texts;
    }
}

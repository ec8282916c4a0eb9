package com.melnetro.app.wifitool;

import static com.melnetro.app.wifitool.LaunchTest.launchToHome;
import static com.melnetro.app.wifitool.LaunchTest.missionNames;
import static com.melnetro.app.wifitool.LaunchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melnetro.app.wifitool.StandInServerTest.Reply;
import com.melnetro.app.wifitool.activity.HomePageActivity;
import com.melnetro.app.wifitool.activity.QianDaoMvvmActivity;
import com.melnetro.app.wifitool.activity.TurntableActivity;
import com.melnetro.app.wifitool.activity.TurntableMvvmActivity;
import com.melnetro.app.wifitool.bean.LuckyDrawTimesResBean;
import com.melnetro.app.wifitool.dialog.GetCoinDialog;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.view.TurntableView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import backend.StandInServer;

/** The daily sign-in and the lucky wheel, opened from Home and driven by their own buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInAndLuckyWheelTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        home = launchToHome(new Intent());
    }

    @Test
    public void signInShowsTheDaySignedItsMissionPaysTheGoldAndTheSameDayAgainIsRefused() throws Exception {
        signInMissionButton().performClick();
        QianDaoMvvmActivity qiandao = started(QianDaoMvvmActivity.class);
        LinearLayout days = qiandao.findViewById(R.id.day_list_layout);
        TextView count = (TextView) ((ViewGroup) days.getParent()).getChildAt(0);
        waitFor(() -> days.getChildCount() == 7);
        assertEquals("[] 0", signed(days) + " " + count.getText());

        qiandao.findViewById(R.id.qiandao_btn).performClick();
        waitFor(() -> (signed(days) + " " + count.getText()).equals("[1] 1"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The sign-in's gold is its daily mission's, which Home now offers.
        waitFor(() -> missionNames(home).get(0).equals("每日签到 (1/1)"));
        signInMissionButton().performClick();
        receive(home, R.id.close_btn);
        waitFor(() -> UserPrefs.instance.getGold() == 200);

        qiandao.findViewById(R.id.qiandao_btn).performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[1] 1", signed(days) + " " + count.getText());
    }

    @Test
    public void aSignInAfterUserInfoWithoutDailyTasksCountsNothing() {
        // A null task list is stored as the text "null".
        UserPrefs.instance.saveUserInfo("{\"gold\":5,\"dailyTaskRecordList\":null}");
        UserPrefs.instance.completeDailyTask(1);
        assertEquals(null, UserPrefs.instance.getDailyTaskRecord());
    }

    @Test
    public void spinsStopOnTheDrawnPrizeFreeThenAfterAVideoAndTheButtonWorksAfterEachAndAfterAFailedOrUnfinishedVideo()
            throws Exception {
        // Four of the day's five free draws are spent; the next launch syncs the one left.
        for (int i = 0; i < 4; i++) {
            Reply<LuckyDrawTimesResBean> draw = new Reply<>();
            new WifiToolApi().updateLuckyDrawTimes("test", 1, draw);
            draw.await();
        }
        home = launchToHome(new Intent());
        int[] slot = {2};
        standIn.server().random = new Random() {
            @Override
            public int nextInt(int bound) {
                return slot[0];
            }
        };
        home.findViewById(R.id.turntable_btn).performClick();
        TurntableMvvmActivity wheel = started(TurntableMvvmActivity.class);
        TurntableView view = wheel.findViewById(R.id.turntableView);
        View button = wheel.findViewById(R.id.watchVideoBtn);
        View videoMark = wheel.findViewById(R.id.watchVideoImg);
        waitFor(() -> videoMark.getVisibility() == View.GONE);

        // After the opening interstitial, the free draw: slot 2 (金币 X 300). Closing the dialog receives it.
        button.performClick();
        spinTo(wheel, view, 2);
        assertEquals("恭喜获得 300 金币", prizeText(wheel));
        receive(wheel, R.id.close_btn);
        waitFor(() -> UserPrefs.instance.getGold() == 300);
        assertEquals(View.VISIBLE, videoMark.getVisibility());

        // None free left: a video that fails to play draws nothing; the next one draws slot 5 (金币 X 800).
        com.anythink.rewardvideo.api.ATRewardVideoAd.nextPlayFailure = "no fill";
        button.performClick();
        waitFor(() -> ShadowLog.getLogsForTag("AdManager").stream().anyMatch(log -> log.msg.endsWith("no fill")));
        // Nor does one closed before its reward.
        com.anythink.rewardvideo.api.ATRewardVideoAd.nextPlaySkipped = true;
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        slot[0] = 5;
        button.performClick();
        spinTo(wheel, view, 5);
        assertEquals("恭喜获得 800 金币", prizeText(wheel));
        // 双倍领取 plays another video and receives twice the prize.
        receive(wheel, R.id.confirm_layout);
        waitFor(() -> UserPrefs.instance.getGold() == 300 + 1600);
        assertEquals(4 + 2, UserPrefs.instance.getTotalTurntableCount());
    }

    @Test
    public void theActivityWheelSpinsAfterAVideoAndItsButtonWorksAfterAFailedOrUnfinishedVideo() throws Exception {
        UserPrefs.instance.setTurntableFreeCount(0);
        standIn.server().random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 5;
            }
        };
        TurntableActivity wheel = Robolectric.buildActivity(TurntableActivity.class).setup().get();
        View button = wheel.findViewById(R.id.watchVideoBtn);
        waitFor(button::isEnabled);
        com.anythink.rewardvideo.api.ATRewardVideoAd.nextPlayFailure = "no fill";
        button.performClick();
        waitFor(button::isEnabled);
        com.anythink.rewardvideo.api.ATRewardVideoAd.nextPlaySkipped = true;
        button.performClick();
        waitFor(button::isEnabled);
        // The draw's reply comes after the video closed.
        button.performClick();
        spinTo(wheel, wheel.findViewById(R.id.turntableView), 5);
        assertEquals("恭喜获得 800 金币", prizeText(wheel));
    }

    /** The screen Home started, which must be of this type. */
    private <T extends Activity> T started(Class<T> type) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for the prize dialog, then checks that the wheel stopped with config slot i under the pointer. */
    private static void spinTo(FragmentActivity wheel, TurntableView view, int i) throws InterruptedException {
        waitFor(() -> dialogView(wheel) != null);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The wheel's labels are in reverse config order; slice k has hue k * 45.
        assertEquals(Color.HSVToColor(new float[]{(8 - 1 - i) * 45f, 0.3f, 1f}),
                bitmap.getPixel(view.getWidth() / 2, (int) (view.getHeight() * 0.11)));
    }

    private static String prizeText(FragmentActivity activity) {
        return ((TextView) dialogView(activity).findViewById(R.id.receive_coin_amount_text)).getText().toString();
    }

    /** Waits for the prize dialog on this screen and taps one of its buttons once it shows. */
    private static void receive(FragmentActivity activity, int button) throws InterruptedException {
        waitFor(() -> dialogView(activity) != null && dialogView(activity).findViewById(button).getVisibility() == View.VISIBLE);
        dialogView(activity).findViewById(button).performClick();
        waitFor(() -> dialogView(activity) == null);
    }

    private static View dialogView(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GetCoinDialog && f.getView() != null) return f.getView();
        }
        return null;
    }

    /** The button of Home's first mission row, the daily sign-in. */
    private View signInMissionButton() {
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.refreshview)).getRefreshableView();
        for (int i = 0; ; i++) {
            View button = list.getChildAt(i).findViewById(R.id.handle_btn);
            if (button != null) return button;
        }
    }

    /** The days shown as signed. */
    private static String signed(LinearLayout days) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i).findViewById(R.id.day_text).isSelected()) s.append(s.length() > 1 ? "," : "").append(i + 1);
        }
        return s + "]";
    }
}

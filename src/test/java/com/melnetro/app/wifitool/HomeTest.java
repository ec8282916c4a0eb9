/*
 * Drives Home through its own buttons, dialogs, pull-to-refresh, lifecycle and events against the
 * server that the rule starts for each test. Each test launches Home with LaunchTest.launchHome,
 * acts on views or on the dialog fragments found by find and dialog, and then waits, with waitFor
 * or by idling the main looper in 50 ms steps, for the asynchronous server replies to reach the
 * screen or UserPrefs. Server-side time is moved with server.clockShiftMillis, and device time
 * with ShadowSystemClock. The received map is shared state: tests fill it with per-uid byte
 * counts, and the next speed-up reports them. The helpers row, find and dialog only see views that
 * are laid out or added, so each check comes after the matching wait.
 */
package com.melnetro.app.wifitool;

import static com.melnetro.app.wifitool.LaunchTest.launchHome;
import static com.melnetro.app.wifitool.LaunchTest.missionNames;
import static com.melnetro.app.wifitool.LaunchTest.waitFor;
import static com.melnetro.app.wifitool.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimationHandler;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshTest;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melnetro.app.wifitool.StandInServerTest.Reply;
import com.melnetro.app.wifitool.activity.CashOutActivity;
import com.melnetro.app.wifitool.activity.HomePageActivity;
import com.melnetro.app.wifitool.activity.QianDaoMvvmActivity;
import com.melnetro.app.wifitool.activity.WebViewActivity;
import com.melnetro.app.wifitool.bean.ReceiveRedbagResBean;
import com.melnetro.app.wifitool.bean.SignInResBean;
import com.melnetro.app.wifitool.dialog.BubbleGuideDialog;
import com.melnetro.app.wifitool.dialog.GameGuideDialog;
import com.melnetro.app.wifitool.dialog.GetCoinDialog;
import com.melnetro.app.wifitool.dialog.RedBagDialog;
import com.melnetro.app.wifitool.dialog.RedbagTimeGuideDialog;
import com.melnetro.app.wifitool.dialog.SpeedUpGuideDialog;
import com.melnetro.app.wifitool.dialog.SpeedupLimitDialog;
import com.melnetro.app.wifitool.dialog.WabaoStrategyDialog;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.update.UpdateDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

/**
 * Home's jobs, through its own buttons and events, against the stand-in server. The activities
 * and the framework's base run on Robolectric's clock, so game time and idle time can pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", instrumentedPackages = {"com.melnetro.app.wifitool.activity", "com.melnetro.module.framework.base"})
public class HomeTest {
    /** Wi-Fi bytes received today, by uid, as the system's network statistics report them. */
    private final Map<Integer, Long> received = new HashMap<>();
    // The Robolectric application, used for the package manager, the activity manager, SPUtils and
    // this app's own uid.
    private final Context app = RuntimeEnvironment.getApplication();
    // Starts a fresh server for each test; setUp takes it from here.
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();
    private StandInServer server;

    // Network statistics are served from the received map for received bytes and from an empty map
    // for the second argument, so traffic counts only once a test adds entries to received.
    @Before
    public void setUp() throws Exception {
        server = standIn.server();
        NetworkStatsSide.serve(received, Collections.emptyMap());
    }

    // Pulling the list down must reload login and the header from the server and then collapse the
    // refresh header.
    @Test
    public void pullToRefreshReloadsTheLoginAndTheHeaderAndEnds() throws Exception {
        HomePageActivity home = launchHome(new Intent()).get();
        assertEquals("现金币:0.0元", text(home, R.id.cash_amount_text));
        // The red packet is claimed through the API, behind Home's back, so the header still shows
        // 0.0 until a refresh reloads it.
        Reply<ReceiveRedbagResBean> red = new Reply<>();
        new WifiToolApi().receiveRedBag("test", red);
        red.await();

        PullToRefreshRecyclerView list = home.findViewById(R.id.refreshview);
        View refreshHeader = list.getChildAt(0);
        PullToRefreshTest.drag(list, 10, 300);
        // While the refresh runs, the header stays open at 60 pixels.
        assertEquals(60, refreshHeader.getHeight());
        // The refresh has ended when the header has collapsed to 0 and the countdown shows the new
        // packet's time, just under 30 minutes.
        waitFor(() -> text(home, R.id.countdown_text).startsWith("00:29:") && refreshHeader.getHeight() == 0);
        assertEquals("现金币:1.0元", text(home, R.id.cash_amount_text));
    }

    // Cashing out with no WeChat bound must first bind through a WeChat login, and only then open
    // the cash-out page.
    @Test
    public void cashOutWithoutWeChatBindsThroughWeChatThenOpensCashOut() throws Exception {
        WeChatSide.install();
        HomePageActivity home = launchHome(new Intent()).get();
        home.findViewById(R.id.cash_out_btn).performClick();
        // Gives the dialog fragment two 50 ms steps on the main looper to be added before it is
        // looked up.
        idle(100);
        // The bind prompt is shown with SpeedupLimitDialog, so that is the type searched for.
        View bind = dialog(home, SpeedupLimitDialog.class);
        assertEquals("提现前请绑定个人微信账号", text(bind.findViewById(R.id.tip_text)));
        bind.findViewById(R.id.confirm_btn).performClick();
        // Binding asks WeChat for user info, not just the base scope.
        assertEquals("snsapi_userinfo", new SendAuth.Req(WeChatSide.nextRequest()).scope);
        // The login reply's code is stored, and the profile it brings sets a nickname that begins
        // with the WeChat user prefix.
        WeChatSide.replyLogin("c0de");
        waitFor(() -> UserPrefs.instance.getNickname().startsWith("微信用户"));
        assertEquals("c0de", UserPrefs.instance.getWxCode());
        // Once the account is bound, the same button goes straight to the cash-out page with no
        // prompt.
        home.findViewById(R.id.cash_out_btn).performClick();
        assertEquals(CashOutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // Claims a due packet, waits out the next countdown in real time and claims again, then taps
    // the tip during the countdown to speed it up by five minutes.
    @Test
    public void redPacketIsClaimedAtZeroAndSpedUpBefore() throws Exception {
        // The user joins the server half an hour back. The second packet then falls due as long
        // after the first is claimed as Home took to launch (5 s at least), so that a slow or busy
        // machine still shows its countdown before it runs out.
        server.clockShiftMillis = -30 * 60 * 1000L;
        // The launch time is measured so the clock shift below can be widened by however long the
        // launch really took.
        long launched = System.currentTimeMillis();
        HomePageActivity home = launchHome(new Intent()).get();
        // Example: if the launch took 2 s, the max picks 5000 and the shift moves from -1,800,000
        // to -1,795,000 ms; if it took 7 s, it moves by 7000 ms instead.
        server.clockShiftMillis += Math.max(5000, System.currentTimeMillis() - launched);
        // The packet is already due, because the user joined the server half an hour back.
        assertEquals("可领取", text(home, R.id.redbagTip_text));
        home.findViewById(R.id.redbagTip_text).performClick();
        // Lets the red-packet dialog fragment attach before its confirm button is clicked.
        idle(100);
        dialog(home, RedBagDialog.class).findViewById(R.id.confirm_btn).performClick();
        // A non-empty countdown shows that the claim answered and the next packet's countdown has
        // started.
        waitFor(() -> !text(home, R.id.countdown_text).isEmpty());
        // Runs 2.5 s of main-looper time before the cash header is read, so the first packet's 1.0
        // shows there.
        idle(2500);
        assertEquals("现金币:1.0元", text(home, R.id.cash_amount_text));
        // Setting the shift back to zero moves the server's clock forward, which makes the second
        // packet due a few seconds after the first claim.
        server.clockShiftMillis = 0;

        // The countdown runs out on screen; once the packet is due by the clock, the tip claims it.
        Thread.sleep(Math.max(0, UserPrefs.instance.getRedMoneyInfo().endTime * 1000L - System.currentTimeMillis()));
        waitFor(() -> text(home, R.id.redbagTip_text).equals("可领取"));
        home.findViewById(R.id.redbagTip_text).performClick();
        idle(100);
        dialog(home, RedBagDialog.class).findViewById(R.id.confirm_btn).performClick();
        // The countdown for the next packet starts just under 30 minutes, which shows that the
        // second claim went through.
        waitFor(() -> text(home, R.id.countdown_text).startsWith("00:29:"));
        assertTrue(UserPrefs.instance.getCash() > 100);

        // Tapping the tip while a countdown runs speeds the packet up instead of claiming it.
        home.findViewById(R.id.redbagTip_text).performClick();
        // A speed-up takes five minutes off, so the countdown drops from 00:29 to 00:24.
        waitFor(() -> text(home, R.id.countdown_text).startsWith("00:24:"));
        assertEquals("已加速5分", ShadowToast.getTextOfLatestToast());
    }

    // Traffic seen by the network statistics reaches the server on each speed-up; the header then
    // shows used megabytes, progress and the speed-up count, and after five speed-ups the button
    // is swapped.
    @Test
    public void trafficReachesTheServerAndTheHeaderShowsProgressAndSpeedUps() throws Exception {
        // A second installed app that requests INTERNET; its uid 10123 is the key under which its
        // received bytes are put below.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.video";
        other.requestedPermissions = new String[]{Manifest.permission.INTERNET};
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.uid = 10123;
        shadowOf(app.getPackageManager()).installPackage(other);
        HomePageActivity home = launchHome(new Intent()).get();
        // No speed-ups have been used at launch, out of the five allowed.
        assertEquals("进度加速(0/5)", text(home, R.id.speedup_text));

        // Since the start's report the other app received 10 MB and this one 2 MB; a speed-up
        // reports it: 2 points a MB of others' traffic, 10 of its own, 5 to 15 for the video.
        received.put(10123, 10L << 20);
        // 2L << 20 is 2 × 1,048,576 bytes, 2 MB, credited to this app's own uid.
        received.put(app.getApplicationInfo().uid, 2L << 20);
        home.findViewById(R.id.speedup_layout).performClick();
        waitFor(() -> text(home, R.id.speedup_text).equals("进度加速(1/5)"));
        // Used traffic is both apps together: 10 MB plus 2 MB is 12.0 MB.
        assertEquals("已消耗：12.0 MB", text(home, R.id.xiaohao_text));
        // The toast is reduced to its digits to read the points that were added.
        int added = Integer.parseInt(ShadowToast.getTextOfLatestToast().replaceAll("\\D", ""));
        // Worked range: 10 MB × 2 = 20, plus 2 MB × 10 = 20, gives 40, and the video adds 5 to 15,
        // so 45 to 55.
        assertTrue(added >= 45 && added <= 55);
        idle(2500);
        // Progress started at 0, so after 2.5 s of idling the percentage equals the points just
        // added.
        assertEquals("金币生成进度\n" + added + "%", text(home, R.id.percent_text));

        // After five speed-ups the tap button takes the speed-up's place.
        for (int i = 2; i <= 5; i++) {
            // Each of the four remaining speed-ups is waited for before the next, because each tap
            // needs the previous reply.
            home.findViewById(R.id.speedup_layout).performClick();
            // A fresh local for each pass, so the lambda below captures an effectively final
            // value.
            String done = "进度加速(" + i + "/5)";
            waitFor(() -> text(home, R.id.speedup_text).equals(done));
        }
        // The speed-up layout is made invisible rather than gone, so it keeps its place while the
        // tap button shows there.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.speedup_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.continue_click_btn).getVisibility());
    }

    // Collects one bubble by closing its coin dialog, which gives the plain amount, and one
    // through the confirm layout, which doubles it after a video.
    @Test
    public void bubblesAreCollectedNormallyOnCloseAndDoubledAfterAVideo() throws Exception {
        HomePageActivity home = launchHome(new Intent()).get();
        // 20 MB of this app's own traffic gives enough for two bubbles after one speed-up.
        received.put(app.getApplicationInfo().uid, 20L << 20);
        home.findViewById(R.id.speedup_layout).performClick();
        waitFor(() -> home.findViewById(R.id.bubble_2_text).getVisibility() == View.VISIBLE);
        // The first bubble's text must show a countdown under one hour before it is tapped.
        waitFor(() -> text(home, R.id.bubble_1_text).matches("00:59:\\d\\d"));

        int normal = openBubble(home);
        // Closing the coin dialog still collects the bubble at its plain amount.
        dialog(home, GetCoinDialog.class).findViewById(R.id.close_btn).performClick();
        // Gold starts at 0, so it equals the plain amount; the second bubble leaving view shows
        // the bubbles have moved up one place.
        waitFor(() -> UserPrefs.instance.getGold() == normal && home.findViewById(R.id.bubble_2_text).getVisibility() != View.VISIBLE);
        int doubled = openBubble(home);
        dialog(home, GetCoinDialog.class).findViewById(R.id.confirm_layout).performClick();
        // Example: with 30 from the first bubble and 25 shown on the second, gold must reach 30 +
        // 2 × 25 = 80.
        waitFor(() -> UserPrefs.instance.getGold() == normal + 2 * doubled);
        idle(2500);
        // The coin header begins with the same total, and an approximate cash value follows the ≈
        // sign.
        assertTrue(text(home, R.id.coin_amount_text).startsWith("金币:" + (normal + 2 * doubled) + "≈"));
    }

    // Each mission row's button opens its task or claims its reward, and the video mission's
    // progress updates in place.
    @Test
    public void missionsGoToTheirTaskOrClaimTheirRewardAndFollowProgressEvents() throws Exception {
        HomePageActivity home = launchHome(new Intent()).get();
        // The sign-in mission that has not been done opens the sign-in page.
        row(home, "每日签到").findViewById(R.id.handle_btn).performClick();
        assertEquals(QianDaoMvvmActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(home, "玩小游戏10分钟").findViewById(R.id.handle_btn).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The video mission starts no activity; its progress event moves the row's count to 1/5.
        row(home, "观看视频").findViewById(R.id.handle_btn).performClick();
        waitFor(() -> missionNames(home).contains("观看视频 (1/5)"));

        // Signing in through the API makes the sign-in mission claimable on the next launch.
        Reply<SignInResBean> signIn = new Reply<>();
        new WifiToolApi().signIn("test", signIn);
        signIn.await();
        // A new Home loads the missions again, so the row reflects the sign-in.
        HomePageActivity again = launchHome(new Intent()).get();
        assertEquals("领奖励", text(row(again, "每日签到").findViewById(R.id.handle_btn)));
        row(again, "每日签到").findViewById(R.id.handle_btn).performClick();
        waitFor(() -> find(again, GetCoinDialog.class) != null);
        assertEquals("恭喜获得 200 金币", text(dialog(again, GetCoinDialog.class).findViewById(R.id.receive_coin_amount_text)));
        dialog(again, GetCoinDialog.class).findViewById(R.id.confirm_layout).performClick();
        // The row turns to claimed once the reward is stored, so gold is read only after this
        // wait.
        waitFor(() -> text(row(again, "每日签到").findViewById(R.id.handle_btn)).equals("已领取"));
        assertEquals(400, UserPrefs.instance.getGold());
    }

    // A game opens in the web page, back walks the page's history before it closes, and the minute
    // played is reported to the game mission.
    @Test
    public void gamesOpenTheirPageWhoseBackWalksHistoryAndTheirTimeIsReported() throws Exception {
        // The controller is kept so Home can be paused while the game runs and resumed when it
        // ends.
        ActivityController<HomePageActivity> home = launchHome(new Intent());
        home.get().findViewById(R.id.xiaoxiao_image).performClick();
        Intent game = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(server.baseUrl() + "game/1.html", game.getStringExtra("url"));
        // Home is paused as if the game page covered it; its resume below is what reports the play
        // time.
        home.pause();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, game).setup();
        // The page adds its web view as the first child of the content layout.
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(R.id.content_layout)).getChildAt(0);
        assertEquals(server.baseUrl() + "game/1.html", shadowOf(web).getLastLoadedUrl());
        // The player follows a link to a second page.
        shadowOf(web).pushEntryToHistory(server.baseUrl() + "game/1.html");
        shadowOf(web).pushEntryToHistory(server.baseUrl() + "game/2.html");
        // With history to go back to, back goes back in the web view and leaves the page open.
        back(page.get());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.get().isFinishing());

        // 61 s on the clock is enough for one full minute of play.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        // The second back finishes the page.
        back(page.get());
        assertTrue(page.get().isFinishing());
        page.pause();
        home.resume();
        // Resuming Home reports the time, which counts one of the mission's ten minutes.
        waitFor(() -> missionNames(home.get()).contains("玩小游戏10分钟 (1/10)"));
        // The stored play time is back to zero once it has been reported.
        assertEquals(0, UserPrefs.instance.getTotalGameOnlineInterval());
    }

    // From step 0, the guide moves through the red packet, the countdown, the speed-up, the bubble
    // and the game, each in its own dialog; it does not come back on the next launch, and the
    // strategy dialog still opens from the header.
    @Test
    public void newbieGuideStepsThroughItsDialogsOnceAndTheStrategyOpensFromTheHeader() throws Exception {
        // The step is set back to 0 before launch; otherwise a guide finished by an earlier launch
        // in this process would not show.
        restartGuide();
        HomePageActivity home = launchHome(new Intent()).get();
        waitFor(() -> find(home, RedBagDialog.class) != null);
        // The hand icon shows only in the guide's version of the red-packet dialog.
        assertEquals(View.VISIBLE, dialog(home, RedBagDialog.class).findViewById(R.id.hand_icon).getVisibility());
        dialog(home, RedBagDialog.class).findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> find(home, RedbagTimeGuideDialog.class) != null);
        assertEquals("现金币:1.0元", text(home, R.id.cash_amount_text));
        dialog(home, RedbagTimeGuideDialog.class).findViewById(R.id.countdown_text).performClick();
        // The countdown tap speeds up the packet, and only then does the speed-up guide open.
        waitFor(() -> "已加速5分".equals(ShadowToast.getTextOfLatestToast()) && find(home, SpeedUpGuideDialog.class) != null);
        dialog(home, SpeedUpGuideDialog.class).findViewById(R.id.speedup_btn).performClick();
        waitFor(() -> home.findViewById(R.id.bubble_1_text).getVisibility() == View.VISIBLE);
        dialog(home, BubbleGuideDialog.class).findViewById(R.id.bubble_text).performClick();
        waitFor(() -> find(home, GetCoinDialog.class) != null);
        // Cancelling the coin dialog still collects the bubble, which the gold check below shows.
        dialog(home, GetCoinDialog.class).findViewById(R.id.cancel_btn).performClick();
        waitFor(() -> find(home, GameGuideDialog.class) != null);
        assertTrue(UserPrefs.instance.getGold() > 0);
        dialog(home, GameGuideDialog.class).findViewById(R.id.game_image).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Tapping the game in the last guide leaves the step at 5.
        assertEquals(5, UserPrefs.instance.getNewerGuideStep());
        idle(100);
        // The time guide from earlier in the run is no longer added.
        assertNull(find(home, RedbagTimeGuideDialog.class));

        HomePageActivity next = launchHome(new Intent()).get();
        // Half a second is enough for the red-packet guide to have appeared if the step still
        // called for it.
        idle(500);
        assertNull(find(next, RedBagDialog.class));
        next.findViewById(R.id.read_strategy_btn).performClick();
        idle(100);
        assertNotNull(find(next, WabaoStrategyDialog.class));
    }

    // Rebinding the header does not pile up animations, and a tapped guide stops its pulse.
    @Test
    public void aRebindAndAClosedGuideLeaveNoAnimationRunning() throws Exception {
        HomePageActivity home = launchHome(new Intent()).get();
        // Frames now come only as the clock moves (else Robolectric runs an animation to its end at
        // once), so endless ones keep running. A rebound header replaces its animations.
        ShadowChoreographer.setPaused(true);
        // Item 0 of the refreshable list's adapter is the header, so rebinding it recreates its
        // animations.
        RecyclerView.Adapter<?> list = ((PullToRefreshRecyclerView) home.findViewById(R.id.refreshview)).getRefreshableView().getAdapter();
        list.notifyItemChanged(0);
        idle(50);
        // The count after one rebind is the baseline; a second rebind that added animations
        // instead of replacing them would raise it.
        int running = AnimationHandler.getAnimationCount();
        list.notifyItemChanged(0);
        idle(50);
        assertEquals(running, AnimationHandler.getAnimationCount());

        BubbleGuideDialog.newInstance().showDialog(home);
        GameGuideDialog.newInstance().showDialog(home);
        // Runs 300 ms so both guides are shown and their pulse animations have started.
        idle(300);
        // A tap closes each guide, and its pulse stops with it.
        View bubble = dialog(home, BubbleGuideDialog.class).findViewById(R.id.bubble_text);
        View game = dialog(home, GameGuideDialog.class).findViewById(R.id.game_image);
        bubble.performClick();
        game.performClick();
        idle(100);
        // Scales are read after the taps have closed the guides; a pulse still running would
        // change them over the next 300 ms.
        float bubbleScale = bubble.getScaleX(), gameScale = game.getScaleX();
        idle(300);
        // A delta of 0 demands exactly the same scale, so any movement of the animation fails.
        assertEquals(bubbleScale, bubble.getScaleX(), 0f);
        assertEquals(gameScale, game.getScaleX(), 0f);
    }

    // The version check at splash stores a newer version, Home offers it in a dialog, and
    // confirming starts the download with a progress view.
    @Test
    public void splashVersionCheckOffersANewerVersionOnHomeAndConfirmDownloadsIt() throws Exception {
        // The server reports versionCode 2 with this name, description and download URL.
        server.version.addProperty("versionCode", 2);
        server.version.addProperty("version", "1.1.0");
        server.version.addProperty("description", "修复了已知问题");
        server.version.addProperty("url", server.baseUrl() + "app.apk");
        launchHome(new Intent());
        // The check stores the server's versionCode under app_versionCode; 0 is the default if
        // nothing was stored.
        assertEquals(2, new SPUtils(app).getInt("app_versionCode", 0));
        // Each launch offers it once; the first may have come before the check answered.
        launchHome(new Intent());
        // The latest dialog must be the update dialog that this second launch shows.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog);
        assertEquals("v1.1.0", text(update.findViewById(com.melnetro.module.framework.R.id.version_name)));
        assertEquals("修复了已知问题", text(update.findViewById(com.melnetro.module.framework.R.id.umeng_update_content)));
        // Confirming the update replaces the dialog with one that holds the download progress
        // view.
        update.findViewById(com.melnetro.module.framework.R.id.umeng_update_id_ok).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.melnetro.module.framework.R.id.progress_download));
    }

    // Returning to Home shows a splash ad that clears itself, and two minutes without touch show a
    // full-screen ad whose close resets showFull.
    @Test
    public void returningShowsASplashAdAndIdlingAFullScreenAd() throws Exception {
        ActivityController<HomePageActivity> home = launchHome(new Intent());
        FrameLayout splashAd = home.get().findViewById(R.id.splash_ad_container);
        // The activity manager is set to report no running processes before Home stops and comes
        // back.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        home.pause().stop();
        home.restart().start().resume();
        // On return the splash ad container holds one view, and 100 ms later it is empty again.
        assertEquals(1, splashAd.getChildCount());
        idle(100);
        assertEquals(0, splashAd.getChildCount());

        // Two minutes without a touch.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(121));
        // Tasks run one at a time, at most 10000, and stop as soon as showFull is set, so the flag
        // is seen before the ad's close clears it again.
        for (int i = 0; i < 10000 && !home.get().showFull; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(home.get().showFull);
        // Idling lets the full-screen ad show and close, which the next check relies on.
        idle(100);
        // The full-screen ad showed, and its close (Home's listener) clears the flag.
        assertFalse(home.get().showFull);
        // Its start and end reach the ad log (9 and 8), beside Home's log of the splash after login (0, no splash ad).
        waitFor(() -> server.adLogs(UserPrefs.instance.getUin()).containsAll(List.of(0, 9, 8)));
    }

    /** Taps the first bubble; the coin dialog shows the bubble's gold, which it returns. */
    private static int openBubble(HomePageActivity home) throws InterruptedException {
        // The bubble's gold is in the coin dialog, which opens asynchronously, hence the wait.
        home.findViewById(R.id.bubble_1_text).performClick();
        waitFor(() -> find(home, GetCoinDialog.class) != null);
        // All non-digits are stripped, so the number must be the only digits in the text; "获得 35
        // 金币" gives 35.
        return Integer.parseInt(text(dialog(home, GetCoinDialog.class).findViewById(R.id.receive_coin_amount_text)).replaceAll("\\D", ""));
    }

    /** Puts the newbie guide back to its first step (the app only moves it on). */
    private static void restartGuide() throws ReflectiveOperationException {
        // The prefs are reached by reflection because UserPrefs exposes no setter that moves the
        // guide step back.
        Field prefs = UserPrefs.class.getDeclaredField("wifiToolPrefs");
        prefs.setAccessible(true);
        ((SPUtils) prefs.get(UserPrefs.instance)).putInt("NEWER_GUIDE_STEP", 0);
    }

    // RecyclerView keeps only laid-out rows as children, so a mission that is not on screen makes
    // this throw; the name must start with the mission followed by " (", as the progress suffix
    // does.
    private static View row(HomePageActivity home, String mission) {
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.refreshview)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name_text);
            if (name != null && name.getText().toString().startsWith(mission + " (")) return list.getChildAt(i);
        }
        throw new AssertionError("no mission " + mission);
    }

    /** The view of the shown dialog of this type, or null. */
    private static View find(HomePageActivity home, Class<? extends Fragment> type) {
        // Only a fragment that is added and has a view counts; a dismissed dialog fragment of the
        // same type is skipped.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return f.getView();
        }
        return null;
    }

    // The assertion message is the dialog's simple class name, so a failure names the dialog that
    // was missing from the screen.
    private static View dialog(HomePageActivity home, Class<? extends Fragment> type) {
        View view = find(home, type);
        assertNotNull(type.getSimpleName(), view);
        return view;
    }

    // Both the down and the up event are sent because the page handles back as a full key press.
    private static void back(WebViewActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // Steps 50 ms at a time so timers due in between run in order; the total rounds up to whole
    // steps, so 120 gives three steps, 150 ms.
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}

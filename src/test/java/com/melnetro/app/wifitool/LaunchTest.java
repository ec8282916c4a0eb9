/*
 * Robolectric tests of the launch path, run against a StandInServer that each test starts fresh
 * and stops afterwards. launchHome builds the splash, waits for it to start Home, builds Home from
 * that intent and waits until Home lists missions. waitFor does all waiting by stepping the main
 * looper and sleeping, which lets background replies arrive. LaunchApp and SignInAndLuckyWheelTest
 * reuse the static helpers. Because UserPrefs is cleared in setUp, the first launch in each test
 * logs in as a new user.
 */
package com.melnetro.app.wifitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melnetro.app.wifitool.StandInServerTest.Reply;
import com.melnetro.app.wifitool.activity.HomePageActivity;
import com.melnetro.app.wifitool.activity.SplashActivity;
import com.melnetro.app.wifitool.bean.MyRecruitMemberInfo;
import com.melnetro.app.wifitool.bean.ReceiveRedbagResBean;
import com.melnetro.app.wifitool.bean.ReceiveTaskRewardResBean;
import com.melnetro.app.wifitool.bean.SignInResBean;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.config.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The launch job: permissions, connect, Home's login and what Home shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LaunchTest {
    /**
     * Granted before launch so the splash has no need to ask; the denied-permission test leaves
     * them ungranted.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private final WifiToolApi api = new WifiToolApi();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        Constants.cachedUrl = server.baseUrl();
        // Starts each test with no stored uin, so the first launch creates a new user on this
        // server.
        UserPrefs.instance.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launchConnectsAndHomeShowsTheBalanceAndMissionsTheStandInHolds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launchToHome(new Intent());
        String uin = UserPrefs.instance.getUin();
        assertFalse(uin.isEmpty());

        // The user earns on the server: the red packet (100 fen) and the sign-in task doubled.
        Reply<ReceiveRedbagResBean> red = new Reply<>();
        // The red packet reply is awaited only later, so its request runs alongside sign-in;
        // sign-in itself is awaited before the task reward is claimed.
        api.receiveRedBag("test", red);
        Reply<SignInResBean> signIn = new Reply<>();
        api.signIn("test", signIn);
        signIn.await();
        Reply<ReceiveTaskRewardResBean> task = new Reply<>();
        api.receiveDailyTaskReward("test", 1, 2, task);
        assertEquals(400, task.await().value.gold);
        assertEquals(100, red.await().value.redMoney);

        // A second launch with the stored uin goes straight to Home, which shows the new balance.
        HomePageActivity home = launchToHome(new Intent());
        assertEquals(uin, UserPrefs.instance.getUin());
        // The displayed figures are derived from the server's amounts: 400 gold shows as 0.04
        // yuan, that is 10000 gold to 1 yuan, and the 100-fen packet shows as 1.0.
        assertEquals("金币:400≈0.04元", text(home, R.id.coin_amount_text));
        assertEquals("现金币:1.0元", text(home, R.id.cash_amount_text));
        // Sign-in shows 1/1 because it was completed above; the other missions have no progress
        // yet.
        assertEquals(List.of("每日签到 (1/1)", "观看视频 (0/5)", "玩小游戏10分钟 (0/10)", "玩小游戏30分钟 (0/30)"),
                missionNames(home));
    }

    @Test
    public void deniedPermissionsShowTheSettingsDialogAndBackFinishes() {
        device();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With nothing granted, the splash requests the permissions, and this request is answered
        // as denied.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The callback is invoked directly with every permission denied, as the system would
        // deliver it.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(16061, settings.requestCode);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.intent.getComponent().getClassName());
        // No uin has been stored, because the permission step blocked login.
        assertTrue(UserPrefs.instance.getUin().isEmpty());
        // Building the holder activity from the started intent is what shows the settings dialog
        // that the following lines check.
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings.intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("开启读写手机存储权限"));

        // Back on the splash, with the dialog still up, finishes the splash.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anInviteLinkIsStoredAndHomesLoginBindsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launchToHome(new Intent());
        String inviter = UserPrefs.instance.getUin();
        String inviterKey = UserPrefs.instance.getSessionKey();

        // A new install opened by the invite link.
        UserPrefs.instance.clear();
        // The invite link carries the inviter's uin as inviteCode.
        launchToHome(new Intent(Intent.ACTION_VIEW, Uri.parse("wifitool://invite?inviteCode=" + inviter)));
        String invitee = UserPrefs.instance.getUin();
        assertNotEquals(inviter, invitee);
        // Waits until the stored parent uin reads empty before querying the inviter's members.
        waitFor(() -> UserPrefs.instance.getParentUin().isEmpty());

        // Switches back to the inviter, because api calls go out as the uin and key held in
        // UserPrefs.
        UserPrefs.instance.setUin(inviter);
        UserPrefs.instance.setSessionKey(inviterKey);
        Reply<MyRecruitMemberInfo> members = new Reply<>();
        api.getMyRecruitMembers("test", members);
        assertEquals(1, members.await().value.Num);
        assertEquals(invitee, members.value.Members.get(0).uin);
    }

    /** Starts the splash with this intent and Home as the splash asks, once Home's missions show. */
    static HomePageActivity launchToHome(Intent intent) throws InterruptedException {
        // Returns the resumed Home activity from the controller.
        return launchHome(intent).get();
    }

    /** The same, giving Home's controller (to pause and resume it). */
    static ActivityController<HomePageActivity> launchHome(Intent intent) throws InterruptedException {
        // The ANDROID_ID must be in place before the splash runs its version check.
        device();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash starts Home only after its asynchronous work, so the test polls for the
        // started intent.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("adInfo"));
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, next).setup();
        // Home counts as loaded once at least one mission row has been laid out.
        waitFor(() -> missionNames(home.get()).size() > 0);
        return home;
    }

    /** A device has an ANDROID_ID (the splash's version check sends it); Robolectric's has none. */
    static void device() {
        // Written to this application's settings store, where the app's own reads of ANDROID_ID
        // find it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    static List<String> missionNames(HomePageActivity home) {
        // Only the rows laid out as children are read, so the list is empty until Home has drawn
        // its missions.
        RecyclerView list = ((PullToRefreshRecyclerView) home.findViewById(R.id.refreshview)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name_text);
            // Rows without a name_text view are skipped.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    static String text(HomePageActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Runs the main looper in short steps (Home's timers and animators never end) until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds: 50 ms of looper time plus 20 ms of real sleep each, which comes to
        // about 6 s of real time and 15 s of looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checked once more, so a condition that never held fails with "in time".
        assertTrue("in time", done.getAsBoolean());
    }
}

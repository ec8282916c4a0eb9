/*
 * Walks the earn-together page through one inviter and one invited friend against the rule's
 * server, with the WeChat side faked by WeChatSide. The inviter launches, sees five empty invite
 * slots, binds WeChat through the login request and shares the invite page, whose link carries the
 * inviter's uin. Prefs are then cleared and the app is relaunched from that link, so a new user
 * signs in and earns through the API. Restoring the inviter's uin and session key makes the next
 * page load show the friend and the inviter's 10% share. Collecting it moves the income into the
 * inviter's gold. open() waits for the invite list, and slots() counts the empty places in it.
 */
package com.melnetro.app.wifitool;

import static com.melnetro.app.wifitool.LaunchTest.launchToHome;
import static com.melnetro.app.wifitool.LaunchTest.waitFor;
import static com.melnetro.app.wifitool.Ui.tap;
import static com.melnetro.app.wifitool.Ui.text;
import static com.melnetro.app.wifitool.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.melnetro.app.wifitool.StandInServerTest.Reply;
import com.melnetro.app.wifitool.activity.EarnTogetherActivity;
import com.melnetro.app.wifitool.bean.ReceiveTaskRewardResBean;
import com.melnetro.app.wifitool.bean.SignInResBean;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Earn together: the invite tip, friends and their income, collecting it, inviting through WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EarnTogetherTest {
    /**
     * Gives each test its own server, which WifiToolApi and the activities talk to.
     */
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void invitingSharesThePageAndAFriendsIncomeIsCollectedAfterAVideo() throws Exception {
        // Installs the fake WeChat before launch, so that the app's WeChat calls land in
        // WeChatSide's request queue.
        WeChatSide.install();
        launchToHome(new Intent());
        // The inviter's uin and session key are saved here because UserPrefs is cleared below for
        // the friend, and they are put back before the inviter's second look at the page.
        String uin = UserPrefs.instance.getUin();
        String sessionKey = UserPrefs.instance.getSessionKey();

        // No friends yet: five free invite slots.
        EarnTogetherActivity alone = open();
        assertEquals("0", text(alone, R.id.friendNum_text));
        // With no friends, all five invite slots show the plus view that slots() counts.
        assertEquals(5, slots(alone, R.id.plus_layout));
        assertEquals(View.GONE, alone.findViewById(R.id.friendsList_layout).getVisibility());

        // Inviting needs WeChat bound first, then shares the invite page to a chat.
        tap(alone.findViewById(R.id.inviteFriends_btn));
        // The first tap on invite does not share yet: with no WeChat account bound, it shows the
        // bind prompt dialog.
        Dialog bind = Ui.dialog();
        assertEquals("邀请前请绑定个人微信账号", text(bind.findViewById(R.id.tip_text)));
        tap(bind.findViewById(R.id.confirm_btn));
        // The first request sent to WeChat is the login authorization, and it must carry a state
        // value.
        assertNotNull(new SendAuth.Req(WeChatSide.nextRequest()).state);
        WeChatSide.replyLogin("inviter");
        // Binding finishes asynchronously once the stored open id is no longer empty; inviting
        // again before then would show the bind prompt a second time.
        waitFor(() -> !UserPrefs.instance.getWxOpenId().isEmpty());
        tap(alone.findViewById(R.id.inviteFriends_btn));
        // With WeChat bound, the same button now sends a share request instead of a login request.
        SendMessageToWX.Req share = new SendMessageToWX.Req(WeChatSide.nextRequest());
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        assertEquals("流量不用钱，和好友一起赚！", share.message.title);
        // The invite code in the shared link is the inviter's uin, and more query parameters
        // follow the ampersand.
        assertTrue(((WXWebpageObject) share.message.mediaObject).webpageUrl
                .startsWith("http://share.example/wifi/h5_share/?inviteCode=" + uin + "&"));

        // A friend joins through the link and earns 400 gold: 10% of it is the inviter's income.
        UserPrefs.instance.clear();
        // Relaunching from the invite link as a fresh user is what ties the new account to the
        // inviter's uin on the server.
        launchToHome(new Intent(Intent.ACTION_VIEW, Uri.parse("wifitool://invite?inviteCode=" + uin)));
        waitFor(() -> UserPrefs.instance.getParentUin().isEmpty());
        // The friend's sign-in and daily task reward are made straight through the API, which are
        // the 400 gold that the inviter's 10% share is taken from.
        WifiToolApi api = new WifiToolApi();
        Reply<SignInResBean> signIn = new Reply<>();
        api.signIn("test", signIn);
        signIn.await();
        Reply<ReceiveTaskRewardResBean> task = new Reply<>();
        api.receiveDailyTaskReward("test", 1, 2, task);
        task.await();
        // Putting the inviter's identity back makes the page built below load the inviter's
        // friends and income, not the friend's.
        UserPrefs.instance.setUin(uin);
        UserPrefs.instance.setSessionKey(sessionKey);

        EarnTogetherActivity earn = open();
        assertEquals("1", text(earn, R.id.friendNum_text));
        // 10% of the friend's 400 gold is 40, the income waiting to be collected.
        assertEquals("40", text(earn, R.id.profitValue_text));
        // One of the five slots now holds the friend, so four plus slots remain.
        assertEquals(4, slots(earn, R.id.plus_layout));
        ViewGroup ranking = earn.findViewById(R.id.profits_layout);
        // The first ranking row is the friend, with the same +40, and it carries the top marker.
        assertEquals("+40", text(ranking.getChildAt(0).findViewById(R.id.profit_text)));
        assertEquals(View.VISIBLE, ranking.getChildAt(0).findViewById(R.id.top_image).getVisibility());

        // Collecting succeeds asynchronously, so the test waits for the success toast before
        // reading the page.
        tap(earn.findViewById(R.id.getProfit_btn));
        waitFor(() -> toast().equals("领取成功"));
        assertEquals("0", text(earn, R.id.profitValue_text));
        // The inviter started this test with no gold, so 40 after collecting is exactly the
        // collected income.
        assertEquals(40, UserPrefs.instance.getGold());
        assertTrue(text(Ui.dialog().findViewById(R.id.receive_coin_amount_text)).contains("40"));
    }

    /**
     * Builds and fully sets up a new activity, then waits until the invite list has its five
     * children, because the data arrives from the server after setup returns.
     */
    private static EarnTogetherActivity open() throws InterruptedException {
        EarnTogetherActivity earn = Robolectric.buildActivity(EarnTogetherActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) earn.findViewById(R.id.inviteList_layout)).getChildCount() == 5);
        // The invite tip is read only once the list has filled, because both come from the same
        // server reply.
        assertEquals("拉新5人，共享好友每日10%收益", text(earn, R.id.invite_tip_text));
        return earn;
    }

    /**
     * Counts the children of the invite list that contain a view with this id; with
     * R.id.plus_layout, that gives the number of invite slots no friend fills yet.
     */
    private static int slots(EarnTogetherActivity earn, int id) {
        ViewGroup list = earn.findViewById(R.id.inviteList_layout);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) n++;
        }
        return n;
    }
}

package com.melnetro.app.wifitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melnetro.app.wifitool.activity.WebViewActivity;
import com.melnetro.app.wifitool.activity.WechatLoginActivity;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.dispatch.UrlDispatcher;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** What the app dispatches to ActionRouter (registered at start): login, statistics and web. */
@RunWith(RobolectricTestRunner.class)
public class ActionRouterTest {
    private final List<Object> answers = new ArrayList<>();
    /**
     * In these tests each answer is "1" on success or "0" for a login left without a reply.
     */
    private final UrlDispatcher.ResultCallback callback = (result, context) -> answers.add(result.get("response"));
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loginOpensTheWeChatLoginWhoseCodeAnswersOneAndLeavingAnswersZero() throws Exception {
        WeChatSide.install();
        UrlDispatcher.dispatchNow("native://login/?act=index", host, callback);
        ActivityController<WechatLoginActivity> login = Robolectric.buildActivity(WechatLoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        assertEquals("snsapi_userinfo", new SendAuth.Req(WeChatSide.nextRequest()).scope);
        WeChatSide.replyLogin("relogin");
        assertEquals("relogin", UserPrefs.instance.getWxCode());
        // The WeChat reply alone must store the code and finish the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(login.get()).getResultCode());
        assertTrue(login.get().isFinishing());
        login.destroy();
        assertEquals(List.of("1"), answers);

        UrlDispatcher.dispatchNow("native://login/?act=index", host, callback);
        // Destroying the login screen with no WeChat reply is the leaving case, and it answers
        // "0".
        Robolectric.buildActivity(WechatLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().destroy();
        assertEquals(List.of("1", "0"), answers);
    }

    @Test
    public void theLoginLogIsTrackedAndAnswered() {
        UrlDispatcher.dispatchNow("native://statistics/?act=AddLoginLog&loginType=1", host, callback);
        assertEquals(List.of("1"), answers);
    }

    @Test
    public void aWebPageOpensInTheWebScreenWithItsQuery() {
        UrlDispatcher.dispatchNow("https://example.test/page?uin=10000001", host, callback);
        // A plain https URL is not handled in place: it starts the web screen on host.
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.test/page?uin=10000001", web.getStringExtra("url"));
        assertEquals(List.of("1"), answers);
    }
}

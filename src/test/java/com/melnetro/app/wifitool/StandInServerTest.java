package com.melnetro.app.wifitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.melnetro.app.wifitool.bean.AllUserGameInfoBean;
import com.melnetro.app.wifitool.bean.BaseDataResult;
import com.melnetro.app.wifitool.bean.CheckLoginResultBean;
import com.melnetro.app.wifitool.bean.ConnectResultBean;
import com.melnetro.app.wifitool.bean.GlobalCfgBean;
import com.melnetro.app.wifitool.bean.SignInResBean;
import com.melnetro.app.wifitool.bean.WxLoginResultBean;
import com.melnetro.app.wifitool.cipher.AesCipher;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.config.Constants;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.StandInServer;

/** The stand-in backend, reached through WifiToolApi as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private final WifiToolApi api = new WifiToolApi();
    private final Gson gson = new Gson();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; baseUrl carries the real one, and writing it
        // to cachedUrl points the app's calls at this server.
        server = StandInServer.start(0);
        Constants.cachedUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void connectGivesAUinWhosePskSealsTheNextCall() throws Exception {
        connect();
        Reply<String> config = new Reply<>();
        api.getConfigInfo("tag", "GlobalCfg", config);
        assertEquals(5, gson.fromJson(config.await().value, GlobalCfgBean.class).fissionNumLimit);
    }

    @Test
    public void checkLoginOpensWithItsTmpKeyAndGivesTheSessionKeyOfTheNextCall() throws Exception {
        String psk = connect();
        String sessionKey = login();
        // A key different from the psk shows that checklogin issued a new one, and info can only
        // be read if the server sealed it with that new key.
        assertNotEquals(psk, sessionKey);
        AllUserGameInfoBean info = info(sessionKey);
        // A user who has just logged in counts one login day and starts with 100 red money.
        assertEquals(1, info.loginDays);
        assertEquals(100, info.redMoneyInfo.redMoney);
    }

    @Test
    public void signInAddsTodayOnceAndGetInfoCryptShowsIt() throws Exception {
        connect();
        String sessionKey = login();
        // Today's local midnight as epoch seconds, the form the signin list holds; it is computed
        // in the same JVM and zone as the server.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        Reply<SignInResBean> first = new Reply<>();
        api.signIn("tag", first);
        assertEquals(List.of(today), first.await().value.signin);
        assertEquals(List.of(today), info(sessionKey).signInfo);

        Reply<SignInResBean> second = new Reply<>();
        api.signIn("tag", second);
        // A second sign-in on the same day comes back through onFailure, not onSuccess, with code
        // 1 and the server's message.
        assertEquals(1, second.await().error.getCode());
        assertEquals("今天已经签到过了", second.error.getMessage());
    }

    @Test
    public void anUnknownUinGetsItsMessageInOnFailure() throws Exception {
        // This fresh server has issued no uin 42, so the call fails with code 2 whatever session
        // key is sent.
        UserPrefs.instance.setUin("42");
        UserPrefs.instance.setSessionKey(UUID.randomUUID().toString().replace("-", ""));
        Reply<SignInResBean> reply = new Reply<>();
        api.signIn("tag", reply);
        assertEquals(2, reply.await().error.getCode());
        assertEquals("用户不存在", reply.error.getMessage());
    }

    /** Splash's connect: the reply opens with the psk, which becomes the session key. */
    private String connect() throws Exception {
        // A UUID without its dashes is 32 hex characters, used as the key.
        String psk = UUID.randomUUID().toString().replace("-", "");
        Reply<BaseDataResult> reply = new Reply<>();
        api.connectWifi("tag", psk, reply);
        // The reply is opened with the psk that was just sent, so connect's key is the caller's
        // own choice.
        String json = new AesCipher("", psk).decrypt(reply.await().value.getEncrypt());
        UserPrefs.instance.setUin(gson.fromJson(json, ConnectResultBean.class).tmp_uin);
        UserPrefs.instance.setSessionKey(psk);
        return psk;
    }

    /** Home's guest wxlogin, then checklogin with a fresh tmp_key; returns the new session key. */
    private String login() throws Exception {
        // The wxlogin payload is sealed, and its reply opened, with the key that connect stored.
        AesCipher current = new AesCipher(WX_APP_ID, UserPrefs.instance.getSessionKey());
        Map<String, Object> body = new HashMap<>();
        body.put("uin", UserPrefs.instance.getUin());
        body.put("encrypt", current.encrypt("{\"code\":\"\"}"));
        Reply<BaseDataResult> wx = new Reply<>();
        api.wxLogin("tag", gson.toJson(body), wx);
        // The reply holds the uin and login ticket that checklogin needs.
        WxLoginResultBean ticket = gson.fromJson(current.decrypt(wx.await().value.getEncrypt()), WxLoginResultBean.class);

        String tmpKey = UUID.randomUUID().toString().replace("-", "");
        Reply<BaseDataResult> check = new Reply<>();
        api.checkLogin("tag", tmpKey, ticket.uin, ticket.loginTicket, check);
        // The checklogin reply is opened with the fresh tmpKey, not the old session key.
        String json = new AesCipher(WX_APP_ID, tmpKey).decrypt(check.await().value.getEncrypt());
        String sessionKey = gson.fromJson(json, CheckLoginResultBean.class).sessionKey;
        // Later calls such as signIn and getInfoCrypt run under this new key.
        UserPrefs.instance.setSessionKey(sessionKey);
        return sessionKey;
    }

    private AllUserGameInfoBean info(String sessionKey) throws Exception {
        Reply<BaseDataResult> reply = new Reply<>();
        api.getInfoCrypt("tag", reply);
        // The caller must pass the key the server sealed with; an older key would not open the
        // reply.
        String json = new AesCipher(WX_APP_ID, sessionKey).decrypt(reply.await().value.getEncrypt());
        return gson.fromJson(json, AllUserGameInfoBean.class);
    }

    /**
     * A one-shot callback: exactly one of value or error is set, and then await returns.
     */
    static class Reply<T> extends SimpleResponseCallback<T> {
        /**
         * A count of 1 releases await on the first answer, whether it is a success or a failure.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        T value;
        RequestError error;

        @Override
        public void onSuccess(T result) {
            value = result;
            done.countDown();
        }

        @Override
        public void onFailure(RequestError e) {
            error = e;
            done.countDown();
        }

        Reply<T> await() throws InterruptedException {
            // A call that never answers fails the test after 10 s instead of hanging it.
            assertTrue("the call answered", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }
}

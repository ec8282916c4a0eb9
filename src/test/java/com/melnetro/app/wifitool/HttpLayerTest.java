/*
 * Tests the client's request framing and reply handling against a MockWebServer. setUp points
 * Constants.cachedUrl at the server and stores a session key and uin, which every request made
 * here reads. One test checks a real API call's framed body. Others check that AesCipher opens a
 * sealed reply, how postRawJson reports success, refusal, unparseable and unreachable replies, and
 * how a ResponseParser without a type reads JSON.
 */
package com.melnetro.app.wifitool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.melnetro.app.wifitool.bean.DoCashOutResBean;
import com.melnetro.app.wifitool.cipher.AesCipher;
import com.melnetro.app.wifitool.util.HttpHelper;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.config.Constants;
import com.melnetro.module.framework.http.ReloginTest.Recorder;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.ResponseParser;
import com.melnetro.module.framework.http.SimpleResponseCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Frames;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The HTTP and crypto layer that every server call goes through. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    /**
     * The session key that both sides share: setUp stores it for the app, and the test side uses
     * it to open request frames and seal reply frames.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The app builds request URLs from this base, so requests go to the mock server; cashOut's
        // request lands on /cash/cash and postRawJson's on /x.
        Constants.cachedUrl = server.url("/").toString();
        // The uin shows in the outer request body, and the key is needed to open its encrypt
        // field, so both must be set before any call.
        UserPrefs.instance.setSessionKey(KEY);
        UserPrefs.instance.setUin("1001");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void commonParamsBodyOpensToTheCallFields() throws Exception {
        // A reply is queued only so the call can complete; the callbacks are empty because the
        // test checks only the request that was sent.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        new WifiToolApi().cashOut("tag", 3, new SimpleResponseCallback<DoCashOutResBean>() {
            @Override
            public void onSuccess(DoCashOutResBean result) {
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        // takeRequest returns null if nothing arrives within 10 seconds, so a call that never went
        // out fails on getPath.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getPath().startsWith("/cash/cash?timestamp="));
        JSONObject outer = new JSONObject(request.getBody().readUtf8());
        assertEquals("1001", outer.getString("uin"));
        // The inner JSON holds the call's own argument (index 3 from cashOut) together with the
        // common fields appId, appVersion and versioncfg.
        JSONObject inner = new JSONObject(Frames.openRequest(KEY, "YOUR_WECHAT_APP_ID", outer.getString("encrypt")));
        assertEquals(3, inner.getInt("index"));
        assertEquals("YOUR_WECHAT_APP_ID", inner.getString("appId"));
        assertEquals("1.0.0", inner.getString("appVersion"));
        assertEquals("1.0.2", inner.getString("versioncfg"));
    }

    @Test
    public void aesCipherReadsTheReplyFrame() throws Exception {
        String frame = Frames.sealReply(KEY, "YOUR_WX_APP_ID", "{\"tmp_uin\":\"7\"}");
        assertEquals("{\"tmp_uin\":\"7\"}", new AesCipher("YOUR_WX_APP_ID", KEY).decrypt(frame));
        // another appId is refused
        assertNull(new AesCipher("OTHER_APP_ID", KEY).decrypt(frame));
        // a changed HMAC gives ""
        String text = new String(Base64.decode(frame, Base64.DEFAULT));
        // Writing '1' when the last character is '0', and '0' otherwise, always changes it, so the
        // frame no longer matches its HMAC.
        char last = text.charAt(text.length() - 1);
        String tampered = text.substring(0, text.length() - 1) + (last == '0' ? '1' : '0');
        // Re-encoded with Base64 so decrypt gets input in the form it normally takes; the expected
        // "" differs from the null a wrong appId gives.
        assertEquals("", new AesCipher("YOUR_WX_APP_ID", KEY).decrypt(Base64.encodeToString(tampered.getBytes(), Base64.DEFAULT)));
    }

    @Test
    public void postRawJsonDeliversEachKindOfReply() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"gold\":5}}"));
        Recorder ok = post();
        // The data arrives as a Map in which the number 5 reads as the Double 5.0.
        assertEquals(5.0, ((Map) ok.result.getData()).get("gold"));
        assertNull(ok.error);

        server.enqueue(new MockResponse().setBody("{\"code\":3,\"message\":\"今日已领取\"}"));
        Recorder refused = post();
        assertNull(refused.result);
        assertEquals(3, refused.error.getCode());
        assertEquals("今日已领取", refused.error.getMessage());

        // The expected code 200 equals the mock reply's default HTTP status.
        server.enqueue(new MockResponse().setBody("not json"));
        Recorder garbled = post();
        assertNull(garbled.result);
        assertEquals(200, garbled.error.getCode());

        // After shutdown, the connection itself fails, and that failure is reported as -200.
        server.shutdown();
        Recorder unreachable = post();
        assertEquals(-200, unreachable.error.getCode());
    }

    @Test
    public void aParserWhoseTypeWasNotSetReadsTheJson() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        // A plain OkHttp call gives the parser a raw Response without going through HttpHelper.
        Response reply = new OkHttpClient().newCall(new Request.Builder().url(server.url("/")).build()).execute();
        assertEquals(0.0, ((Map) new ResponseParser<>().convertResponse(reply)).get("code"));
    }

    /**
     * Each post sends one request and reads the recorder only after await returns, so the replies
     * are used in the order they were queued.
     */
    private Recorder post() throws InterruptedException {
        Recorder recorder = new Recorder();
        HttpHelper.postRawJson("tag", Constants.cachedUrl + "x", "{}", recorder);
        recorder.await();
        return recorder;
    }
}

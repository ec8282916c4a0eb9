/*
 * Tests of HttpUtils and HttpHelper against a MockWebServer that Constants.cachedUrl points at,
 * with a stored account and password and a fake "login" native handler. Each test queues replies
 * in the order the client is expected to ask. A code 6 reply leads to a sign-in at /user/SignIn,
 * then a single retry of the first request with the new token. Recorder captures the typed result,
 * the error and onFinish, and its await pumps the main looper. forgetLastSignIn resets
 * ReloginTask's static last-login time so the next code 6 really signs in.
 */
package com.melnetro.module.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnetro.app.wifitool.util.HttpHelper;
import com.melnetro.module.framework.base.Md5Util;
import com.melnetro.module.framework.bean.DataResult;
import com.melnetro.module.framework.bean.User;
import com.melnetro.module.framework.config.Constants;
import com.melnetro.module.framework.dispatch.UrlDispatcher;
import com.melnetro.module.framework.util.UserPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** HttpUtils' requests and the relogin that a code-6 reply starts. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {
    /**
     * A new server per test, shut down in tearDown, so queued replies never leak between tests.
     */
    private MockWebServer server;
    /**
     * Filled by the fake login screen; left empty means the login screen was never asked for.
     */
    private final HashMap<String, String> loginAsked = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Every URL here is built from this base, so both the request and the sign-in it triggers
        // hit the mock server.
        Constants.cachedUrl = server.url("/").toString();
        // This account and the password below are what the sign-in body is expected to carry.
        UserPrefs.instance.saveUserInfo("{\"account\":\"13800000000\"}");
        UserPrefs.instance.setPassword("secret");
        // The last-login time is static and outlives a test, so it is reset to make the first code
        // 6 lead to a sign-in.
        forgetLastSignIn();
        // the app's login screen, answering "not logged in"
        HashMap<String, UrlDispatcher.NativeHandler> handlers = new HashMap<>();
        handlers.put("login", (params, context, callback) -> {
            loginAsked.putAll(params);
            // Answering with a null result stands for the user not logging in.
            callback.onResult(null, context);
        });
        UrlDispatcher.setNativeHandlers(handlers);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void codeSixSignsInAgainAndRetriesOnce() throws Exception {
        // Three replies consumed in order: the code 6, the sign-in granting token T2, and the
        // retried request's data.
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"token\":\"T2\",\"usersGuid\":\"g1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"n\":1}}"));
        HashMap<String, String> params = new HashMap<>();
        params.put("x", "1");
        Recorder recorder = new Recorder();
        HttpUtils.postJson("tag", Constants.cachedUrl + "a/b", params, recorder);
        recorder.await();
        // The JSON number 1 is read back as a double, hence 1.0.
        assertEquals(1.0, recorder.result.getData().get("n"));
        assertNull(recorder.error);
        // Before any sign-in the token is empty, so the query ends in "token=".
        assertEquals("/a/b?token=", take().getPath());
        RecordedRequest signIn = take();
        assertTrue(signIn.getPath().startsWith("/user/SignIn"));
        JSONObject login = new JSONObject(signIn.getBody().readUtf8());
        assertEquals("13800000000", login.getString("account"));
        // The sign-in sends the MD5 of the stored password, URL-encoded.
        assertEquals(URLEncoder.encode(Md5Util.md5("secret"), "utf-8"), login.getString("password"));
        RecordedRequest retry = take();
        // The retry carries the token from the sign-in reply and the original form body.
        assertEquals("/a/b?token=T2", retry.getPath());
        assertTrue(retry.getBody().readUtf8().contains("x=1"));

        // HttpHelper's raw-JSON path: status 6 resends the same body (the last sign-in is recent)
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"status\":6}"));
        // Only two replies are queued, no sign-in, since the raw path is expected to resend
        // without signing in.
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        Recorder raw = new Recorder();
        HttpHelper.postRawJson("tag", Constants.cachedUrl + "c", "{\"q\":1}", raw);
        raw.await();
        assertEquals("{\"q\":1}", take().getBody().readUtf8());
        assertEquals("{\"q\":1}", take().getBody().readUtf8());
        // a second code 6 on the retry fails instead of signing in again
        assertEquals(6, raw.error.getCode());
        // Five requests in all: three from the first call and the two raw posts.
        assertEquals(5, server.getRequestCount());

        // an upload, of one file or of a list, is sent again with its files and the new token
        File image = File.createTempFile("shot", ".jpg");
        // Plain text file content, so the resent multipart body can be searched for it.
        Files.write(image.toPath(), "jpeg bytes".getBytes());
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        // No sign-in reply is queued; the earlier sign-in still falls inside the window, so the
        // upload is simply resent.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        Recorder upload = new Recorder();
        HttpHelper.postFile("tag", Constants.cachedUrl + "up", new HashMap<>(), "img", image, upload);
        upload.await();
        // Drops the first upload to reach the resent one.
        take();
        String resent = take().getBody().readUtf8();
        assertTrue(resent.contains("jpeg bytes") && resent.contains("T2"));
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        Recorder uploads = new Recorder();
        HttpHelper.postFiles("tag", Constants.cachedUrl + "up", new HashMap<>(), "img", Collections.singletonList(image), uploads);
        // the client ends the first request too, before the relogin resends it
        uploads.await();
        // onFinish runs for the first request and again after the resend, so the flag is cleared
        // to wait for the second one.
        uploads.finished = false;
        uploads.await();
        take();
        resent = take().getBody().readUtf8();
        assertTrue(resent.contains("jpeg bytes") && resent.contains("T2"));

        // a GET without params is retried too
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"n\":2}}"));
        Recorder get = new Recorder();
        // Null params must still be retried, with the token as the only query value.
        HttpUtils.get("tag", Constants.cachedUrl + "d", null, get);
        get.await();
        assertEquals(2.0, get.result.getData().get("n"));

        // an upload is resent with its file
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        Recorder resend = new Recorder();
        HttpUtils.uploadFile("tag", Constants.cachedUrl + "e", new HashMap(), "image", image, resend);
        resend.await();
        // Skips the GET's two requests and the first upload, so the next one is the resent upload.
        for (int i = 0; i < 3; i++) take();
        assertTrue(take().getBody().readUtf8().contains("jpeg"));
    }

    @Test
    public void aSignInReplyThatIsNoJsonEndsInFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        Recorder recorder = new Recorder();
        // Posting straight to the sign-in URL: its HTML reply cannot be parsed and must end in an
        // error.
        HttpUtils.postJson("tag", Constants.cachedUrl + "user/SignIn", new HashMap<>(), recorder);
        recorder.await();
        assertNotNull(recorder.error);
    }

    @Test
    public void failedReloginEndsInFailureAndFinish() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        // The sign-in is refused with code 2, so the relogin fails.
        server.enqueue(new MockResponse().setBody("{\"code\":2,\"message\":\"wrong password\"}"));
        Recorder refused = new Recorder();
        HttpUtils.postJson("tag", Constants.cachedUrl + "a", new HashMap<>(), refused);
        refused.await();
        // A refused sign-in opens the login screen with act=index; the fake answers null, so the
        // request fails with no result.
        assertEquals("index", loginAsked.get("act"));
        assertNotNull(refused.error);
        assertNull(refused.result);

        // the sign-in request itself fails: no login screen, the request still ends
        loginAsked.clear();
        // Reset again so this second code 6 leads to a sign-in attempt rather than a plain resend.
        forgetLastSignIn();
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        // The sign-in itself fails at HTTP level with status 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        Recorder broken = new Recorder();
        HttpUtils.postJson("tag", Constants.cachedUrl + "a", new HashMap<>(), broken);
        broken.await();
        assertNotNull(broken.error);
        assertTrue(loginAsked.isEmpty());
    }

    @Test
    public void aUsersLargeNumberKeepsEveryDigit() {
        User user = new User();
        // A double such as 12345678.5 must come back as "12345678": every integer digit, no
        // exponent form, the fraction dropped.
        user.put("id", 12345678.5);
        assertEquals("12345678", user.getValue("id"));
    }

    @Test
    public void getSendsItsParamsAndANetworkFailureEndsTheRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "2");
        Recorder ok = new Recorder();
        HttpUtils.get("tag", Constants.cachedUrl + "list", params, ok);
        ok.await();
        // GET params go into the query string.
        assertEquals("/list?page=2", take().getPath());

        // HttpHelper's GET sends them too, and after a relogin the new token, also without params
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"token\":\"T2\",\"usersGuid\":\"g1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        Recorder helper = new Recorder();
        HttpHelper.get("tag", Constants.cachedUrl + "list", params, helper);
        helper.await();
        // HttpHelper's first try sends the params with no token in the path.
        assertEquals("/list?page=2", take().getPath());
        take();
        // After the skipped sign-in, the retry's path carries token=T2.
        assertTrue(take().getPath().contains("token=T2"));
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        Recorder bare = new Recorder();
        HttpHelper.get("tag", Constants.cachedUrl + "list", null, bare);
        bare.await();
        take();
        // Without params the token is the query's only entry.
        assertEquals("/list?token=T2", take().getPath());

        // With the server gone the request fails at network level, which the client reports as
        // code -200.
        server.shutdown();
        Recorder failed = new Recorder();
        HttpUtils.get("tag", Constants.cachedUrl + "list", params, failed);
        failed.await();
        assertEquals(-200, failed.error.getCode());
    }

    /** A sign-in within the last 20 s is trusted and skipped. */
    private static void forgetLastSignIn() throws Exception {
        // The field is private and static, so it is set by reflection on the class, with a double
        // zero.
        Field last = ReloginTask.class.getDeclaredField("lastLoginTime");
        last.setAccessible(true);
        last.set(null, 0d);
    }

    private RecordedRequest take() throws InterruptedException {
        // Waits at most 10 s; on timeout this returns null and the caller's next access fails the
        // test.
        return server.takeRequest(10, TimeUnit.SECONDS);
    }

    /** Records a request's result, error and end. */
    public static class Recorder extends TypedRequest<DataResult<Map>> {
        public DataResult<Map> result;
        public RequestError error;
        /**
         * volatile because onFinish can run on another thread than the one polling in await.
         */
        volatile boolean finished;

        @Override
        public void onResponse(DataResult<Map> value, Call call, Response response) {
            result = value;
        }

        @Override
        public void onFailure(RequestError e) {
            error = e;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        /** Runs the main looper (relogin answers there) until the request has finished. */
        public void await() throws InterruptedException {
            // Up to 200 rounds of 50 ms, about 10 s, idling the looper each round so work posted
            // there can finish.
            for (int i = 0; i < 200 && !finished; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Fails with this message if onFinish never ran in time.
            assertTrue("onFinish ran", finished);
        }
    }
}

/*
 * Guards the environment selector test with a ProxySelector installed for its duration. The
 * selector records any request to a 172.16. host and routes it to a closed local port, while other
 * hosts use the system selector. tearDown restores the base URL and the proxy selector, then fails
 * the test if any such request was recorded. The test clicks each environment choice and checks
 * both the resulting base URL and that the stored user is cleared.
 */
package com.melnetro.app.wifitool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.melnetro.app.wifitool.activity.SelectEnvironmentActivty;
import com.melnetro.app.wifitool.activity.SplashActivity;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.config.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The environment selector only sets the base URL: nothing here makes a request, and the splash
 * it opens is not started. While the test runs, a request any thread might still make to the
 * private addresses is sent to a closed local port instead, and fails the test.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectEnvironmentTest {
    /**
     * Captured when the test instance is created, before the activity changes it, so tearDown can
     * restore it.
     */
    private final String baseUrl = Constants.cachedUrl;
    /**
     * Kept to route every other host normally and to be reinstated afterwards.
     */
    private final ProxySelector system = ProxySelector.getDefault();
    /**
     * Copy-on-write because select can be called from any thread making a request.
     */
    private final List<URI> privateRequests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // String.valueOf turns a null host into "null", so URIs without a host go to the
                // system selector.
                if (!String.valueOf(uri.getHost()).startsWith("172.16.")) return system.select(uri);
                privateRequests.add(uri);
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void tearDown() {
        Constants.cachedUrl = baseUrl;
        // Restored before the assertion, so a failing check still leaves the global state as it
        // was.
        ProxySelector.setDefault(system);
        assertEquals(List.of(), privateRequests);
    }

    @Test
    public void eachChoiceSetsTheBaseUrlAndAnotherBackendForgetsTheUser() {
        signedIn();
        // Merely opening the selector sets the default URL and clears uin and wx code; the
        // concatenation is empty only if both are empty.
        SelectEnvironmentActivty select = Robolectric.buildActivity(SelectEnvironmentActivty.class).setup().get();
        assertEquals("http://172.16.15.137:7072/", Constants.cachedUrl);
        assertEquals("", UserPrefs.instance.getUin() + UserPrefs.instance.getWxCode());

        // Parallel arrays: clicking choices[i] must set urls[i].
        int[] choices = {R.id.d_rb, R.id.online_test_rb, R.id.online_rb};
        String[] urls = {"http://172.16.15.45:7072/", "https://test-api.example/", "https://api.example/"};
        for (int i = 0; i < choices.length; i++) {
            // Signed in again before each click, so every choice is checked for clearing the user.
            signedIn();
            select.findViewById(choices[i]).performClick();
            assertEquals(urls[i], Constants.cachedUrl);
            assertEquals("", UserPrefs.instance.getUin() + UserPrefs.instance.getWxCode());
        }

        // Reopened, the saved choice stands and the same backend keeps the user.
        signedIn();
        // Reopened after the last choice, the saved URL matches, so uin 10000001 is kept.
        SelectEnvironmentActivty again = Robolectric.buildActivity(SelectEnvironmentActivty.class).setup().get();
        assertEquals("https://api.example/", Constants.cachedUrl);
        assertEquals("10000001", UserPrefs.instance.getUin());
        // The go button starts the splash; only its intent is checked, so no request is made.
        again.findViewById(R.id.go_btn).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static void signedIn() {
        UserPrefs.instance.setUin("10000001");
        UserPrefs.instance.setWxCode("code");
    }
}

package com.melnetro.app.wifitool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.melnetro.app.wifitool.activity.SelectEnvironmentActivty;
import com.melnetro.app.wifitool.activity.SplashActivity;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.config.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The environment selector only sets the base URL: nothing here makes a request, and the splash
 * it opens is not started, so nothing goes to the addresses it names.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectEnvironmentTest {
    private final String baseUrl = Constants.cachedUrl;

    @After
    public void tearDown() {
        Constants.cachedUrl = baseUrl;
    }

    @Test
    public void eachChoiceSetsTheBaseUrlAndAnotherBackendForgetsTheUser() {
        signedIn();
        SelectEnvironmentActivty select = Robolectric.buildActivity(SelectEnvironmentActivty.class).setup().get();
        assertEquals("http://172.16.15.137:7072/", Constants.cachedUrl);
        assertEquals("", UserPrefs.instance.getUin() + UserPrefs.instance.getWxCode());

        int[] choices = {R.id.d_rb, R.id.online_test_rb, R.id.online_rb};
        String[] urls = {"http://172.16.15.45:7072/", "https://test-api.example/", "https://api.example/"};
        for (int i = 0; i < choices.length; i++) {
            signedIn();
            select.findViewById(choices[i]).performClick();
            assertEquals(urls[i], Constants.cachedUrl);
            assertEquals("", UserPrefs.instance.getUin() + UserPrefs.instance.getWxCode());
        }

        // Reopened, the saved choice stands and the same backend keeps the user.
        signedIn();
        SelectEnvironmentActivty again = Robolectric.buildActivity(SelectEnvironmentActivty.class).setup().get();
        assertEquals("https://api.example/", Constants.cachedUrl);
        assertEquals("10000001", UserPrefs.instance.getUin());
        again.findViewById(R.id.go_btn).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private static void signedIn() {
        UserPrefs.instance.setUin("10000001");
        UserPrefs.instance.setWxCode("code");
    }
}

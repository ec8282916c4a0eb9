package com.melnetro.app.wifitool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.melnetro.app.wifitool.activity.HomePageActivity;
import com.melnetro.module.framework.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Launches the app under Robolectric against the running stand-in server (config.json's AppIp,
 * or -Dapp.url) and prints what Home shows. Run by README's launch command, not by the suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Constants.cachedUrl = System.getProperty("app.url", Constants.cachedUrl);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        HomePageActivity home = LaunchTest.launchToHome(new Intent());
        System.out.println("Home at " + Constants.cachedUrl);
        System.out.println(LaunchTest.text(home, R.id.coin_amount_text));
        System.out.println(LaunchTest.text(home, R.id.cash_amount_text));
        for (String mission : LaunchTest.missionNames(home)) System.out.println("任务: " + mission);
    }
}

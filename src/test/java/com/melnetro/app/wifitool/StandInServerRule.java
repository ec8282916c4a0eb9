package com.melnetro.app.wifitool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.config.Constants;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;

/** A screen test's stand-in server: the app points at it, with no user yet, the guide done and its launch permissions granted. */
final class StandInServerRule extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() throws Exception {
        server = StandInServer.start(0);
        Constants.cachedUrl = server.baseUrl();
        UserPrefs.instance.clear();
        // The newbie guide is done (HomeTest plays it); its stage is kept apart from the user's prefs.
        while (UserPrefs.instance.getNewerGuideStep() < 5) UserPrefs.instance.incrementNewerGuideStep();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    StandInServer server() {
        return server;
    }

    @Override
    protected void after() {
        server.stop();
    }
}

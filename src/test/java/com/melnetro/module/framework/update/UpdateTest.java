/*
 * Robolectric tests of the update flow. The first test gives the activity a package signature
 * through ShadowPackageManager, serves two apk bodies from a MockWebServer, and registers archive
 * info for the paths the downloads are expected to use. Confirming the dialog starts a download
 * with a progress dialog; awaitDownload polls until it closes. The test then checks the file and
 * the install intent, and that an apk signed differently is deleted and not installed. The second
 * test checks that a forced dialog hides ignore and cannot be cancelled, and that ignore closes an
 * optional one.
 */
package com.melnetro.module.framework.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.melnetro.module.framework.R;
import com.melnetro.module.framework.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The update: the dialog, the apk download with progress, and the hand-over to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** FileProvider keeps the roots it read first, but each test has folders of its own. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is private and static, so it is reached by reflection and cleared before each
        // test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void confirmDownloadsTheApkAndInstallsOnlyOneSignedLikeTheApp() throws Exception {
        MockWebServer server = new MockWebServer();
        // The two replies are consumed in order by the two downloads, 2.0 then 2.1.
        server.enqueue(new MockResponse().setBody("apk 2.0"));
        server.enqueue(new MockResponse().setBody("apk 2.1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The installed app's signature; the server's 2.0 apk carries it, its 2.1 apk another.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // "0a0b" is the app's signature; the archive checks below compare against it.
        pm.getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        // The expected download path: the external download folder, then the app name and the
        // version, with ".apk".
        File good = new File(dir, AppInfo.INSTANCE.getAppName() + "2.0.apk");
        File other = new File(dir, AppInfo.INSTANCE.getAppName() + "2.1.apk");
        pm.setPackageArchiveInfo(good.getAbsolutePath(), archive(activity.getPackageName(), "0a0b"));
        pm.setPackageArchiveInfo(other.getAbsolutePath(), archive(activity.getPackageName(), "0c0d"));

        // 0 gives an optional dialog; the second test shows that 1 gives a forced one.
        UpdateDialog dialog = new UpdateDialog(activity, "修复了已知问题", 0, "2.0");
        dialog.setConfirmListener(() -> new UpdateManager(activity, "2.0", server.url("/app.apk").toString()).showUpdateDialog());
        dialog.show();
        // The version is shown with a "v" prefix.
        assertEquals("v2.0", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        Dialog progress = awaitDownload();
        // A finished download leaves the bar at 100.
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress_download)).getProgress());
        assertEquals("apk 2.0", new String(Files.readAllBytes(good.toPath())));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over as a content URI of the app's own FileProvider.
        assertEquals(activity.getPackageName() + ".FileProvider", install.getData().getAuthority());
        // The read grant lets the installer open that URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        new UpdateManager(activity, "2.1", server.url("/app.apk").toString()).showUpdateDialog();
        awaitDownload();
        // The 2.1 archive's signature does not match, so the file is removed and no install is
        // started.
        assertFalse(other.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        server.shutdown();
    }

    @Test
    public void forcedDialogHidesIgnoreAndAnOptionalOneIsDismissedByIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialog forced = new UpdateDialog(activity, "", 1, "2.0");
        assertEquals(View.GONE, forced.findViewById(R.id.umeng_update_id_ignore).getVisibility());
        // A forced update cannot be cancelled.
        assertFalse(shadowOf(forced).isCancelable());

        boolean[] ignored = new boolean[1];
        UpdateDialog optional = new UpdateDialog(activity, "", 0, "2.0");
        optional.setIgnoreListener(() -> ignored[0] = true);
        optional.show();
        optional.findViewById(R.id.umeng_update_id_ignore).performClick();
        // Ignore both closes the dialog and calls its listener.
        assertFalse(optional.isShowing());
        assertTrue(ignored[0]);
    }

    private static PackageInfo archive(String packageName, String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(signature)};
        return info;
    }

    /** Waits until the progress dialog that the download shows is dismissed; returns it. */
    private static Dialog awaitDownload() throws InterruptedException {
        // The latest dialog is the progress dialog the download opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Up to 500 rounds of 10 ms, about 5 s, while the download's updates are run on the main
        // looper.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        return progress;
    }
}

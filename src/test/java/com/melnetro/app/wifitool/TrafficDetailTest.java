/*
 * Plays the traffic detail flow in Robolectric on a screen 2000 dp tall. While the usage-stats app
 * op is ignored, both Home's dialog and the detail screen start the usage access settings. Once
 * the op is allowed, two fake apps are installed, NetworkStatsSide serves set per-uid wifi and
 * mobile bytes, and the list must show the app itself first and the others by traffic, each with
 * its share. StandInServerRule provides the backend and prefs. A second test checks that
 * TrafficStatsHelper reports -1 for mobile traffic without the phone-state permission.
 */
package com.melnetro.app.wifitool;

import static com.melnetro.app.wifitool.LaunchTest.launchToHome;
import static com.melnetro.app.wifitool.LaunchTest.waitFor;
import static com.melnetro.app.wifitool.Ui.tap;
import static com.melnetro.app.wifitool.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnetro.app.wifitool.activity.HomePageActivity;
import com.melnetro.app.wifitool.activity.StreamDetailActivity;
import com.melnetro.app.wifitool.util.TrafficStatsHelper;
import com.melnetro.app.wifitool.util.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Traffic detail: usage access asked for, then the apps by received traffic with their shares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TrafficDetailTest {
    /**
     * 1 << 20 is 1,048,576 bytes, so the byte counts below read as whole MB.
     */
    private static final long MB = 1 << 20;
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void usageAccessIsAskedForThenAppsAreListedByTrafficWithTheirShares() throws Exception {
        // Without usage access Home's dialog asks for it, and the detail screen opens its settings.
        usageAccess(AppOpsManager.MODE_IGNORED);
        HomePageActivity home = launchToHome(new android.content.Intent());
        // Confirming Home's dialog is what sends the user to the usage access settings.
        tap(Ui.dialog().findViewById(R.id.confirm_btn));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // A detail screen opened while access is still ignored starts the same settings page by
        // itself.
        StreamDetailActivity denied = Robolectric.buildActivity(StreamDetailActivity.class).setup().get();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(denied).getNextStartedActivity().getAction());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        Context app = RuntimeEnvironment.getApplication();
        int ownUid = app.getApplicationInfo().uid;
        // The uids 20002 and 20001 are the keys used in the traffic maps, and each label is the
        // name its row shows.
        install("com.example.news", "News", 20002);
        install("com.example.video", "Video", 20001);
        // Wifi is 4 + 10 + 1 = 15 MB and mobile is 1 MB, which gives the 16.0 MB total for today;
        // News shows 1 + 1 = 2.0 MB.
        Map<Integer, Long> wifi = Map.of(ownUid, 4 * MB, 20001, 10 * MB, 20002, MB);
        Map<Integer, Long> mobile = Map.of(20002, MB);
        // A progress of 3000 points divides to no finite decimal.
        waitFor(() -> UserPrefs.instance.getGlobalConfigInfo() != null);
        UserPrefs.instance.setGlobalConfigInfo("{\"netFlowProgress\":3000,\"netFlowProportion\":10,"
                + "\"netFlowOutProportion\":2,\"netFlowOutInWifiProportion\":0.5}");

        // The stats are served before the detail screen is built, so its first query already sees
        // them.
        NetworkStatsSide.serve(wifi, mobile);
        StreamDetailActivity detail = Robolectric.buildActivity(StreamDetailActivity.class).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerview);
        // Rows can appear showing "+0%" before their shares are filled in, so the wait covers both
        // the row count and the first share.
        waitFor(() -> list.getChildCount() == 3 && !text(list.getChildAt(0).findViewById(R.id.plus_text)).equals("+0%"));
        assertEquals("16.0 MB", text(detail, R.id.today_data_text));
        // Own app first with the others' wifi half; others by traffic with their other half.
        assertEquals(List.of("WIFI挖宝 4.0 MB +3413%", "Video 10.0 MB +341%", "News 2.0 MB +68%"), rows(list));
    }

    @Test
    public void mobileTotalWithoutPhoneStatePermissionIsMinusOne() {
        Context app = RuntimeEnvironment.getApplication();
        // Phone-state permission is taken away only at the TelephonyManager shadow.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        TrafficStatsHelper stats = new TrafficStatsHelper(app.getSystemService(NetworkStatsManager.class), app);
        // -1 is different from any real byte count, including 0.
        assertEquals(-1, stats.getMobileTraffic(TrafficStatsHelper.TrafficType.ALL));
    }

    private static void usageAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    private static void install(String packageName, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * One "name used share" string per laid-out row, in child order.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row.findViewById(R.id.name_text)) + " " + text(row.findViewById(R.id.used_text)) + " "
                    + text(row.findViewById(R.id.plus_text)));
        }
        return rows;
    }
}

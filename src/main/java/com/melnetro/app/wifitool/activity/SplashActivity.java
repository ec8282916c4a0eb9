/*
 * Runs the launch screen: it loads version data, gets permissions, signs the device in, and may
 * show a splash ad before opening the home page. onCreate stores the update fields in preferences
 * through loadVersionInfo, starts the permission check, and reads install and wake-up data. Once
 * storage and phone-state permissions are granted, initAfterPermissions signs the device in, reads
 * the OAID, preloads ads and sets the push click handler. navigateToHome does nothing unless both
 * adFinished and connected are true. connectServer and the ad dismiss and error callbacks each
 * call it, so whichever of them finishes last opens the home page.
 */
package com.melnetro.app.wifitool.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.bean.BaseDataResult;
import com.melnetro.app.wifitool.bean.ConnectResultBean;
import com.melnetro.app.wifitool.bean.OpenInstallParam;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.AppConstants.UpdateKeys;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.cipher.AesCipher;
import com.melnetro.module.framework.FrameApplication;
import com.melnetro.module.framework.base.BaseActivity;
import com.melnetro.module.framework.bean.VersionInfoBean;
import com.melnetro.module.framework.config.PermissionConfig;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.melnetro.module.framework.util.AppInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lib.oaid.MiitHelper;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, ATSplashAdListener {

    /**
     * Holds the splash ad view; showSplashAd sizes its layout params to the full display and
     * passes that size to the ad SDK.
     */
    private FrameLayout splashContainer;
    /**
     * Set to 6 when an ad is shown and 13 when no ad is available, then sent to the home page; it
     * stays 0 if neither callback fires.
     */
    private int adType;
    private SPUtils spUtils;
    /**
     * Created in showSplashAd, so it is null when no ad was requested; onDestroy checks for that.
     */
    private ATSplashAd adController;
    /**
     * Metadata of the ad that was shown; navigateToHome copies its fields into the extra it sends.
     */
    private ATAdInfo adData;
    private WifiToolApi api = new WifiToolApi();

    private String adSource = "";
    /**
     * Together with connected, this decides whether navigateToHome may proceed; it starts true and
     * the ad dismiss and error callbacks set it to true again.
     */
    private boolean adFinished = true;
    /**
     * Set only after a stored uin is found or the connect response is decrypted and saved.
     */
    private boolean connected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher intent delivered to a task that is already running carries this flag, so
        // finishing here stops a second splash from stacking on top of the live app.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentViewWithLoading(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            resetStatusBarDefault();
        }
        spUtils = new SPUtils(getContext());
        // Resets the per-launch flags in preferences; other screens read them.
        spUtils.putBoolean("home_ad_show", false);
        spUtils.putBoolean("update_show", true);
        splashContainer = findViewById(R.id.splash_container);
        // Two calls start here: the version request is asynchronous, while the permission check
        // can call initAfterPermissions at once if the permissions are already held.
        loadVersionInfo();
        checkStoragePermissions();
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

        // Install data arrives as JSON; if parsing fails, param stays null and the invite code is
        // skipped.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                String bindData = appData.getData();
                OpenInstallParam param = null;
                try {
                    param = new Gson().fromJson(bindData, new TypeToken<OpenInstallParam>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Only a non-empty invite code is saved as the parent uin.
                if (EmptyUtils.isNotEmpty(param) && !TextUtils.isEmpty(param.inviteCode)) {
                    UserPrefs.instance.setParentUin(param.inviteCode);
                }
            }
        });
    }

    private void loadVersionInfo() {
        // The same tag plus suffix is cancelled in onDestroy, so a late response is dropped after
        // the activity is gone.
        api.getVersionInfo(tag + "_donot_relogin", new SimpleResponseCallback<VersionInfoBean>() {
            @Override
            public void onSuccess(VersionInfoBean versionInfo) {
                SPUtils spUtils = new SPUtils(getContext());
                // Update fields are stored as plain preference values for later screens to read.
                spUtils.putString(UpdateKeys.forcedUpdate, versionInfo.constraintUpdate);
                spUtils.putString(UpdateKeys.downloadUrl, versionInfo.url);
                spUtils.putString(UpdateKeys.intro, versionInfo.description);
                spUtils.putString(UpdateKeys.versionName, versionInfo.version);
                spUtils.putInt(UpdateKeys.versionCode, versionInfo.versionCode);
                // Accepts either "1" or "true". The container is shown and the ad is requested
                // after a 1000 ms delay on the UI thread; for any other value the container is
                // hidden and no ad is requested.
                if (TextUtils.equals("1", versionInfo.opentToutiao) || TextUtils.equals("true", versionInfo.opentToutiao)) {
                    runOnUiThread(() -> {
                        setViewVisibility(R.id.splash_container, View.VISIBLE);
                        new Handler().postDelayed(() -> {
                            showSplashAd();
                        }, 1000);
                    });
                } else {
                    runOnUiThread(() -> {
                        setViewVisibility(R.id.splash_container, View.GONE);
                    });
                }

                // Only this success path dismisses the loading view; onFailure just logs.
                dismissLoadingView();
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "getAppConf===" + error.getMessage());
            }
        });
    }

    private void connectServer() {
        // A stored uin means this device already has a server identity, so no request is made and
        // navigation is attempted at once.
        if(!StringUtils.isEmpty(UserPrefs.instance.getUin())){
            connected = true;
            navigateToHome();
            return;
        }
        // A random UUID with its four hyphens removed gives a 32-character hex key, for example
        // "3f2a…9c" at 32 chars. It is used to decrypt the reply and later saved as the session
        // key.
        String clientKey = UUID.randomUUID().toString().replace("-", "");
        api.connectWifi(tag, clientKey, new SimpleResponseCallback<BaseDataResult>() {
            @Override
            public void onSuccess(BaseDataResult result) {
                // The encrypted payload is decrypted with the client key and parsed as
                // ConnectResultBean; its tmp_uin becomes the stored uin.
                AesCipher aesCipher = new AesCipher("", clientKey);
                String response = aesCipher.decrypt(result.getEncrypt());
                ConnectResultBean resultBean = new Gson().fromJson(response, ConnectResultBean.class);
                UserPrefs.instance.setUin(resultBean.tmp_uin);
                UserPrefs.instance.setSessionKey(clientKey);
                connected = true;
                navigateToHome();
            }

            @Override
            public void onFailure(RequestError error) {
                // On failure, connected stays false, so this path never opens the home page.
                showToast("服务器连接出错：" + error.getMessage());
                Log.e(tag, error.getMessage());
            }
        });
    }

    /**
     * The OAID arrives through a callback and is saved to preferences; exceptions from
     * getDeviceIds are printed and ignored so startup continues.
     */
    private void initOaid() {
        MiitHelper oaidHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void onIdsAvailable(@NonNull String oaid) {
                UserPrefs.instance.setDeviceOaid(oaid);
            }

            @Override
            public void onSupport(boolean supported) {
            }
        });
        try {
            oaidHelper.getDeviceIds(FrameApplication.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early until both flags are true. It then serializes the ad metadata map to JSON in
     * the "adInfo" extra and finishes, so Back from the home page does not return here.
     */
    private void navigateToHome() {
        if (!adFinished || !connected) return;
        Intent intent = new Intent(this, HomePageActivity.class);
        Map<String, Object> adInfo = new HashMap<>();
        adInfo.put("adType", adType);
        // adData is null when no ad was shown or after onNoAdError; then the map holds only
        // adType.
        if (adData != null) {
            adInfo.put("destoon_ad_place", adData.getTopOnPlacementId());
            adInfo.put("adunit_format", adData.getTopOnAdFormat());
            adInfo.put("network_type", adData.getAdNetworkType());
            adInfo.put("network_placement_id", adData.getNetworkPlacementId());
            adInfo.put("network_firm_id", adData.getNetworkFirmId());
            adInfo.put("adsource_id", adData.getAdsourceId());
            adInfo.put("adsource_index", adData.getAdsourceIndex());
            adInfo.put("adsource_price", adData.getEcpm());
            adInfo.put("adsource_isheaderbidding", adData.isHeaderBiddingAdsource());
            adInfo.put("publisher_revenue", adData.getPublisherRevenue());
            adInfo.put("precision_ecpm", adData.getEcpmPrecision());
            adInfo.put("", adData.getEcpmLevel());
        }
        intent.putExtra("adInfo", new Gson().toJson(adInfo));
        startActivity(intent);
        finish();
    }

    private void initPushAgent() {
        // Registers a push notification click handler whose custom-action callback is empty.
        PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {

            }
        });
    }

    private void showSplashAd() {
        adSource = "";
        adSource = adSource.split(",")[5];
        // Each orientation branch locks to the sensor variant of the current orientation and sizes
        // the container to the full display; an undefined orientation is treated as portrait.
        ViewGroup.LayoutParams layoutParams = splashContainer.getLayoutParams();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        }
        // This activity is passed as the listener, so onAdLoaded, onAdShow, onAdDismiss and
        // onNoAdError drive the flow from here.
        adController = new ATSplashAd(this, adSource, null, this, 5000);
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", layoutParams.width);
        localExtra.put("key_height", layoutParams.height);
        adController.setLocalExtra(localExtra);
        // A cached ad is shown at once; otherwise loadAd runs and onAdLoaded shows the ad when it
        // arrives.
        if (adController.isAdReady()) {
            adController.show(this, splashContainer);
        } else {
            adController.loadAd();
        }
        ATSplashAd.checkSplashDefaultConfigList(this, adSource, null);
    }

    /**
     * Starts background loading of reward video, interstitial, full-screen and native ads through
     * the AdManager singleton.
     */
    private void initServices() {
        AdManager.getInstance().loadRewardVideo();
        AdManager.getInstance().loadInterstitial();
        AdManager.getInstance().loadFullScreenAd();
        AdManager.getInstance().loadNativeAd(getContext());
    }

    /**
     * connectServer runs first because it alone can unlock navigation; the other calls run without
     * waiting for a result.
     */
    private void initAfterPermissions() {
        connectServer();
        initOaid();
        initServices();
        initPushAgent();
    }

    /**
     * EasyPermissions calls this method again once every permission asked for under 16061 is
     * granted. The settings dialog and onActivityResult reuse the same code.
     */
    @AfterPermissionGranted(16061)
    private void checkStoragePermissions() {
        String[] perms = null;
        // The two branches differ only in the array that is requested; the granted check below
        // tests STORAGE_PERMISSIONS and phonePermissions in both cases.
        if ("".equalsIgnoreCase(Build.MANUFACTURER)) {
            perms = new String[PermissionConfig.MANUFACTURER_PERMISSIONS.length + phonePermissions.length];
            System.arraycopy(PermissionConfig.MANUFACTURER_PERMISSIONS, 0, perms, 0, PermissionConfig.MANUFACTURER_PERMISSIONS.length);
            System.arraycopy(phonePermissions, 0, perms, PermissionConfig.MANUFACTURER_PERMISSIONS.length, phonePermissions.length);
        } else {
            perms = new String[PermissionConfig.STORAGE_PERMISSIONS.length + phonePermissions.length];
            System.arraycopy(PermissionConfig.STORAGE_PERMISSIONS, 0, perms, 0, PermissionConfig.STORAGE_PERMISSIONS.length);
            System.arraycopy(phonePermissions, 0, perms, PermissionConfig.STORAGE_PERMISSIONS.length, phonePermissions.length);
        }
        // When both sets are already held, setup runs at once; otherwise the system dialog opens
        // and its results come back through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(getContext(), PermissionConfig.STORAGE_PERMISSIONS) && EasyPermissions.hasPermissions(getContext(), phonePermissions)) {
            // Have permissions, do the thing!
            initAfterPermissions();
        } else {
            // Request the permissions
            EasyPermissions.requestPermissions(this, "需要获取权限", 16061, perms);
        }
    }

    /**
     * An instance field initializer runs before onCreate, so this array is set by the time
     * checkStoragePermissions reads it.
     */
    private final String[] phonePermissions = {Manifest.permission.READ_PHONE_STATE};

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    /**
     * Storage is checked before phone state, so at most one settings dialog appears. Request code
     * 16061 makes onActivityResult re-run the check on return; if both are in fact held, setup
     * continues.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        if (!EasyPermissions.hasPermissions(getContext(), PermissionConfig.STORAGE_PERMISSIONS)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("")
                    .setRationale("" + AppInfo.INSTANCE.getAppName() + "-权限中开启读写手机存储权限，以正常使用" + AppInfo.INSTANCE.getAppName() + "")
                    .setPositiveButton("")
                    .setNegativeButton("")
                    .setRequestCode(16061)
                    .build()
                    .show();
        } else if (!EasyPermissions.hasPermissions(getContext(), phonePermissions)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("")
                    .setRationale("" + AppInfo.INSTANCE.getAppName() + "-权限中开启获取电话和手机识别码权限，以正常使用" + AppInfo.INSTANCE.getAppName() + "")
                    .setPositiveButton("")
                    .setNegativeButton("")
                    .setRequestCode(16061)
                    .build()
                    .show();
        } else {
            initAfterPermissions();
        }
    }

    @Override
    public void onAdLoaded() {
        // Runs only for ads loaded through loadAd; a cached ad was already shown in showSplashAd.
        adController.show(this, splashContainer);
    }

    @Override
    public boolean isLoginRequired() {
        // The splash screen runs before any sign-in, so it must not require login.
        return false;
    }

    @Override
    public void onAdDismiss(ATAdInfo adData) {
        adFinished = true;
        navigateToHome();
    }

    @Override
    public void onAdShow(ATAdInfo adData) {
        // The shown ad's info is kept for navigateToHome, and adType 6 marks that an ad was
        // displayed.
        adType = 6;
        this.adData = adData;
    }

    @Override
    public void onNoAdError(AdError error) {
        Log.e(tag, "" + error.getFullErrorInfo());
        adFinished = true;
        // adType 13 and a null adData tell the home page that no ad was shown; navigation then
        // proceeds without waiting for an ad.
        adType = 13;
        adData = null;
        navigateToHome();
    }

    @Override
    public void onAdClick(ATAdInfo adData) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the version request by its tag so its callback cannot touch a destroyed
        // activity.
        OkGo.getInstance().cancelTag(tag + "_donot_relogin");
        wakeUpAdapter = null;
        // onDestory is the ad SDK's own method name; it runs only if an ad was requested.
        if (adController!=null)adController.onDestory();
    }

    /**
     * The wake-up callback is empty; it is passed on launch and for each new intent, and onDestroy
     * sets it to null.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData data) {
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to this existing instance are also passed to the wake-up handler.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 16061 are forwarded, which is the code
        // checkStoragePermissions uses.
        if (requestCode == 16061) {
            // Forward results to EasyPermissions
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        // Rationale accepted
    }

    /**
     * Declining the rationale dialog closes the screen, because startup cannot go on without the
     * permissions.
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        // Rationale denied
        dismissAndFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings screen re-runs the check, which may now find the
        // permissions granted; request code 1 closes the screen instead.
        if (requestCode == 16061) {
            // Returned from the app settings screen
            checkStoragePermissions();
        } else if (requestCode == 1) {
            dismissAndFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes through dismissAndFinish, not the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果是返回键
            dismissAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

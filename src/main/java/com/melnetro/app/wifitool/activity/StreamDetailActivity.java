/*
 * Lists the Wi-Fi and mobile traffic of each installed app that requests INTERNET, as read through
 * NetworkStatsManager, sorted by total use. This app's own row is pinned first. onCreate checks
 * the usage-stats app op. Without it, the usage access settings screen opens and nothing loads.
 * With it, buildAppUsageList runs on an RxJava io thread and the observer fills appUseStreams on
 * the main thread. Once rows exist, the header shows the total, and loadGlobalConfig reads four
 * ratios from UserPrefs or the network; updatePercentages turns those ratios into each row's
 * additionPercent. onPrepared separately shows a splash ad in its own container.
 */
package com.melnetro.app.wifitool.activity;

import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.google.gson.Gson;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.adapter.AppStreamViewHolder;
import com.melnetro.app.wifitool.bean.AppUseStreamBean;
import com.melnetro.app.wifitool.bean.GlobalCfgBean;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.CommonUtils;
import com.melnetro.app.wifitool.util.TrafficStatsHelper;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.base.BaseActivity;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private EfficientRecyclerAdapter adapter;
    private WifiToolApi api = new WifiToolApi();
    /**
     * Backing list for the adapter. Index 0 is always this app's own row, with no logo or name;
     * the rest follow in descending total bytes. onNext and updatePercentages mutate it and then
     * notify the adapter.
     */
    private List<AppUseStreamBean> appUseStreams = new ArrayList<>();
    /**
     * Written on the io thread by buildAppUsageList before the list is emitted, and read on the
     * main thread in onNext.
     */
    private long totalBytes = 0;
    private double netFlowOutInWifiProportion;
    private double netFlowOutProportion;
    private double netFlowProportion;
    /**
     * Stays 0 until a config is applied. updatePercentages returns early while it is 0 or less,
     * since it is used as a divisor.
     */
    private int netFlowProgress = 0;

    private void initViews() {
        ImageView headBgImg = findView(R.id.head_bg_image);
        // Makes the header image the status bar height plus 200dp, so the image runs under the
        // status bar while its visible part stays 200dp tall.
        int headImgH = BarUtils.getStatusBarHeight(getContext()) + SizeUtils.dp2px(getContext(), 200);
        headBgImg.getLayoutParams().height = headImgH;

        RelativeLayout titleLayout = findView(R.id.title_bar_layout);
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        // Pushes the title bar down by the status bar height so it doesn't sit beneath the status
        // bar.
        titleLayoutParams.topMargin = BarUtils.getStatusBarHeight(getContext());

        findViewById(R.id.back_btn).setOnClickListener(v -> dismissAndFinish());

        recyclerView = findView(R.id.recyclerview);
        setupVerticalRecycler(recyclerView, false, ContextCompat.getColor(getContext(), R.color.white));
        // The adapter is built over the appUseStreams field, which is why later code refills that
        // list and calls notifyDataSetChanged instead of setting a new adapter.
        adapter = new EfficientRecyclerAdapter<>(R.layout.item_layout_stream_app_xiaohao, AppStreamViewHolder.class, appUseStreams);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 显示今日流量
     */
    private void showTodayData(String trafficTotal) {
        SpannableString todayData = new SpannableString(trafficTotal);
        todayData.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(getContext(), 45), false), 0, trafficTotal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The last two characters are reset to the smaller fontSize_Large size while the rest
        // keeps 45sp. The string must be at least two characters long for the start index to be
        // valid.
        todayData.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.fontSize_Large), false), todayData.length() - 2, todayData.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setTextById(R.id.today_data_text, todayData);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithLoading(R.layout.activity_stream_detail);
        initViews();
        // Loading happens only here, so if access is missing, returning from settings does not
        // fill the list until the activity is recreated.
        if (hasUsageAccess()) {
            showLoading();
            // Packages are listed with flags 0. buildAppUsageList fetches each one again with
            // GET_PERMISSIONS to read its requested permissions.
            loadAppUsage(getPackageManager().getInstalledPackages(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTranslucent(false);
    }

    private boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Checks the usage-stats op for this app's own uid and package. Only MODE_ALLOWED counts
        // as granted; any other mode takes the settings path.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());

        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        } else {
            // Side effect of the check: a false result has already sent the user to the usage
            // access settings screen.
            openUsageAccessSettings();
            return false;
        }
    }

    private void openUsageAccessSettings() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        FrameLayout adContainer = findViewById(R.id.splash_ad_container);
        // Children in the container mean a splash ad is already shown, so a second one is not
        // added.
        if (adContainer.getChildCount() > 0) {
            return;
        }
        // The close listener empties the container, which lets a later onPrepared pass the
        // child-count check and show an ad again.
        AdManager.getInstance().setCloseListener(new AdManager.CloseListener() {
            @Override
            public void onClose(ATAdInfo ad) {
                //这里做关闭广告后的响应
                adContainer.removeAllViews();
            }
        });
        AdManager.getInstance().showSplashAd(this, adContainer);
    }

    private void loadAppUsage(List<PackageInfo> packages) {
        // Emits the built list once and completes. The work runs on the io scheduler, and the
        // observer is called on the Android main thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(buildAppUsageList(packages));
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(createUsageObserver());
    }

    private Observer createUsageObserver() {
        return new Observer<List<AppUseStreamBean>>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<AppUseStreamBean> resList) {
                // buildAppUsageList always inserts the own-app row at index 0, so a list it
                // returns is never empty.
                if (EmptyUtils.isNotEmpty(resList)) {
                    appUseStreams.clear();
                    appUseStreams.addAll(resList);
                    adapter.notifyDataSetChanged();
                    // totalBytes covers the listed apps plus this app, because buildAppUsageList
                    // sets it just before returning.
                    showTodayData(CommonUtils.formatFileSize(totalBytes));
                    // The config is loaded only after the rows are in place, because
                    // updatePercentages does nothing on an empty list.
                    loadGlobalConfig();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The progress indicator is dismissed on error as well as on completion, so a
                // failed build still clears the loading state.
                dismissProgress();
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        };
    }

    /**
     * 获取包使用流量列表
     *
     * @param packages 需要遍历的包
     * @return 包流量列表
     */
    private List<AppUseStreamBean> buildAppUsageList(List<PackageInfo> packages) {

        // Builds one row per package that requests INTERNET, skipping system-uid packages and this
        // app. Each row holds RX-type Wi-Fi and mobile bytes for the package uid. The rows are
        // sorted by total, and this app's row is then put in front.
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(NETWORK_STATS_SERVICE);
        TrafficStatsHelper trafficStatsHelper = new TrafficStatsHelper(networkStatsManager, getContext());
        PackageManager pm = this.getPackageManager();

        List<AppUseStreamBean> appUsages = new ArrayList<>();
        long bytes = 0;
        for (PackageInfo packageInfo : packages) {
            try {
                // A package removed since it was listed throws NameNotFoundException; the catch
                // below logs it and moves on to the next package.
                PackageInfo pi = pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);
                // 排除掉没有网络权限的包和系统包
                String[] permissions = pi.requestedPermissions;
                // A null requestedPermissions means the package requests no permissions, so it
                // cannot request INTERNET.
                if (permissions == null) continue;
                // Packages that share Android's system uid are skipped.
                if (packageInfo.applicationInfo.uid == android.os.Process.SYSTEM_UID) continue;
                // The break after a match adds at most one row per package, even if INTERNET is
                // listed more than once.
                for (String perm : permissions) {
                    // This app's own package is left out here and added separately at index 0
                    // after sorting.
                    if (perm.equals("android.permission.INTERNET") && !TextUtils.equals("com.melnetro.app.wifitool.yyh", packageInfo.packageName)) {
                        int uid = TrafficStatsHelper.getUid(getContext(), packageInfo.packageName);
                        long wifiBytes = trafficStatsHelper.getWifiUidTraffic(uid, TrafficStatsHelper.TrafficType.RX);
                        long mobileBytes = trafficStatsHelper.getMobileUidTraffic(uid, TrafficStatsHelper.TrafficType.RX);

                        AppUseStreamBean bean = new AppUseStreamBean();
                        bean.logo = packageInfo.applicationInfo.loadIcon(getPackageManager());
                        bean.appName = String.valueOf(packageInfo.applicationInfo.loadLabel(getPackageManager()));
                        bean.mobileUsed = mobileBytes;
                        bean.wifiUsed = wifiBytes;
                        // Running sum of all listed apps, later combined with this app's bytes
                        // into totalBytes.
                        bytes += (mobileBytes + wifiBytes);
                        appUsages.add(bean);

                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        //降序
        Collections.sort(appUsages, (o1, o2) -> Long.compare(o2.wifiUsed + o2.mobileUsed, o1.wifiUsed + o1.mobileUsed));

        // This app's traffic is measured after sorting, so its row stays at index 0 whatever its
        // size.
        int uid = TrafficStatsHelper.getUid(getContext(), "com.melnetro.app.wifitool.yyh");
        long wifiBytes = trafficStatsHelper.getWifiUidTraffic(uid, TrafficStatsHelper.TrafficType.RX);
        long mobileBytes = trafficStatsHelper.getMobileUidTraffic(uid, TrafficStatsHelper.TrafficType.RX);


        AppUseStreamBean selfAppBean = new AppUseStreamBean();
        selfAppBean.mobileUsed = mobileBytes;
        selfAppBean.wifiUsed = wifiBytes;

        totalBytes = bytes + (mobileBytes + wifiBytes);
        // updatePercentages depends on this position: index 0 gets the pooled share, and the loop
        // over other apps starts at 1.
        appUsages.add(0, selfAppBean);
        return appUsages;
    }

    /**
     * 获取全局配置
     */
    private void loadGlobalConfig() {
        // A cached config from UserPrefs is used directly. Only when it is empty is "GlobalCfg"
        // fetched and parsed with Gson; the fetched config is only applied to these fields.
        GlobalCfgBean globalCfgBean = UserPrefs.instance.getGlobalConfigInfo();
        if (EmptyUtils.isNotEmpty(globalCfgBean)) {
            netFlowProgress = globalCfgBean.netFlowProgress;
            netFlowProportion = globalCfgBean.netFlowProportion;
            netFlowOutProportion = globalCfgBean.netFlowOutProportion;
            netFlowOutInWifiProportion = globalCfgBean.netFlowOutInWifiProportion;
            updatePercentages();
        } else {
            api.getConfigInfo(tag, "GlobalCfg", new SimpleResponseCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    GlobalCfgBean bean = new Gson().fromJson(response, GlobalCfgBean.class);
                    netFlowProgress = bean.netFlowProgress;
                    netFlowProportion = bean.netFlowProportion;
                    netFlowOutProportion = bean.netFlowOutProportion;
                    netFlowOutInWifiProportion = bean.netFlowOutInWifiProportion;
                    // updatePercentages changes row data and notifies the adapter, so it is posted
                    // to the UI thread.
                    runOnUiThread(() -> updatePercentages());
                }

                @Override
                public void onFailure(RequestError error) {
                    // On failure the error is only logged, and no additionPercent values are set.
                    Log.e(tag, "getGlobalConfig===" + error.getMessage());
                }
            });
        }
    }

    private void updatePercentages() {
        // Skips the calculation when there are no rows or no positive netFlowProgress, which is
        // used as a divisor below.
        if (EmptyUtils.isEmpty(appUseStreams) || netFlowProgress <= 0) return;
        BigDecimal outBytesTotal = BigDecimal.ZERO;
        // Each other app keeps the share 1 − netFlowOutInWifiProportion of its bytes; the moved
        // share is summed into outBytesTotal for row 0.
        double proportion = 1 - netFlowOutInWifiProportion;
        for (int i = 1; i < appUseStreams.size(); i++) {
            AppUseStreamBean appBean = appUseStreams.get(i);
            BigDecimal streamOutBytes = BigDecimal.valueOf(appBean.mobileUsed + appBean.wifiUsed).multiply(BigDecimal.valueOf(netFlowOutInWifiProportion));  //传出wifi合成的流量 单位B
            outBytesTotal = outBytesTotal.add(streamOutBytes);
            // Bytes × kept share ÷ 1024 ÷ netFlowProgress (4 decimals, half up) × 100 ×
            // netFlowOutProportion, truncated by intValue. For example, 2,048,000 bytes with
            // out-share 0.2, progress 100 and out-proportion 1 gives 1,638,400 ÷ 1024 = 1600 ÷ 100
            // = 16 × 100 = 1600.
            appBean.additionPercent = BigDecimal.valueOf(appBean.mobileUsed + appBean.wifiUsed).multiply(BigDecimal.valueOf(proportion)).divide(BigDecimal.valueOf(1024)) //改变数据单位为KB
                    .divide(BigDecimal.valueOf(netFlowProgress), 4, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(100)).multiply(BigDecimal.valueOf(netFlowOutProportion)).intValue(); //增量百分比
        }
        AppUseStreamBean appBean = appUseStreams.get(0);
        // Position 0 adds outBytesTotal, truncated by longValue. For example, 1,024,000 own bytes plus
        // 409,600 collected, with progress 100 and netFlowProportion 1, gives
        // 1,433,600/1024/100×100 = 1400.
        appBean.additionPercent = BigDecimal.valueOf(appBean.mobileUsed + appBean.wifiUsed + outBytesTotal.longValue()).divide(BigDecimal.valueOf(1024)).
                divide(BigDecimal.valueOf(netFlowProgress), 4, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(100)).multiply(BigDecimal.valueOf(netFlowProportion)).intValue();   //txt数据单位 KB
        // One refresh covers both the other rows changed in the loop and row 0.
        adapter.notifyDataSetChanged();
    }

}

/*
 * Runs the home screen of a rewards app: a RecyclerView of one header row, one mission title row
 * and the daily mission rows, plus the balance texts, with every server call going through
 * WifiToolApi. Login is a chain of calls: wxLogin, then checkLogin, then fetchUserInfo and
 * loadDailyTasks. Replies are decrypted with AesCipher and stored in UserPrefs.instance, which is
 * the shared state the other methods read back. A reward is claimed through a reward video chosen
 * by an int code, then a server call, then a burst of flying icons; the first icon to land writes
 * the new balance from coinBefore/coinGained or cashBefore/cashGained. A newcomer guide runs as a
 * chain of dialogs keyed by the stored guide step. The dialogShowing and redbagDialogShown flags
 * keep the splash ad, the full-screen ad and the permission dialog from opening over those
 * dialogs.
 */
package com.melnetro.app.wifitool.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.DeviceUtils;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.PhoneUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.bean.BaseDataResult;
import com.melnetro.app.wifitool.bean.CheckLoginResultBean;
import com.melnetro.app.wifitool.bean.DailyTaskFinishBean;
import com.melnetro.app.wifitool.bean.EverydayMissionBean;
import com.melnetro.app.wifitool.bean.GameInfoBean;
import com.melnetro.app.wifitool.bean.GoldGasInfo;
import com.melnetro.app.wifitool.bean.HomeHeadBean;
import com.melnetro.app.wifitool.bean.PassGoldGasResBean;
import com.melnetro.app.wifitool.bean.ReceiveRedbagResBean;
import com.melnetro.app.wifitool.bean.ReceiveTaskRewardResBean;
import com.melnetro.app.wifitool.bean.ReduceRedBagTimeResBean;
import com.melnetro.app.wifitool.bean.RefreshTaskMissionModel;
import com.melnetro.app.wifitool.bean.UpdateFlowProgressResBean;
import com.melnetro.app.wifitool.bean.UpdateGameOnlineTimeResBean;
import com.melnetro.app.wifitool.bean.WxLoginEventBusModel;
import com.melnetro.app.wifitool.bean.WxLoginResultBean;
import com.melnetro.app.wifitool.bean.WxUserInfor;
import com.melnetro.app.wifitool.dialog.BubbleGuideDialog;
import com.melnetro.app.wifitool.dialog.GameGuideDialog;
import com.melnetro.app.wifitool.dialog.GetCoinDialog;
import com.melnetro.app.wifitool.dialog.RedBagDialog;
import com.melnetro.app.wifitool.dialog.RedbagTimeGuideDialog;
import com.melnetro.app.wifitool.dialog.SpeedUpGuideDialog;
import com.melnetro.app.wifitool.dialog.SpeedupLimitDialog;
import com.melnetro.app.wifitool.dialog.UsageAccessDialog;
import com.melnetro.app.wifitool.dialog.WabaoStrategyDialog;
import com.melnetro.app.wifitool.home.HomeAdapter;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.AnalyticsTracker;
import com.melnetro.app.wifitool.util.AppConstants.UpdateKeys;
import com.melnetro.app.wifitool.util.CommonUtils;
import com.melnetro.app.wifitool.util.TrafficStatsHelper;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.util.WeChatShareManager;
import com.melnetro.app.wifitool.cipher.AesCipher;
import com.melnetro.module.framework.base.BaseActivity;
import com.melnetro.module.framework.bean.ItemData;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.melnetro.module.framework.update.UpdateDialog;
import com.melnetro.module.framework.update.UpdateManager;
import com.melnetro.module.framework.util.AppInfo;
import com.melnetro.module.framework.util.DeviceInfoUtils;
import com.melnetro.module.framework.view.CommonEmptyView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends BaseActivity {

    /**
     * Client for every server call made from this screen; each request is sent with this
     * activity's tag.
     */
    private WifiToolApi api = new WifiToolApi();
    /**
     * Pull-to-refresh wrapper; pulling calls reloadHome, and checkLogin or a failed wxLogin ends
     * the spinner.
     */
    private PullToRefreshRecyclerView refreshView;
    private HomeAdapter adapter;
    /**
     * Its retry action rebuilds the list through reloadHome, the same path as pull-to-refresh.
     */
    private CommonEmptyView emptyView;
    /**
     * Set in onCreate and when a new login code arrives; fetchUserInfo reads it once to track the
     * login and open the guide for the current stage, then clears it.
     */
    private boolean needSyncInfo;
    /**
     * The same list object is handed to HomeAdapter, so every change must be followed by a notify
     * call. Index 0 is the HomeHeadBean header, index 1 the mission title, and mission rows
     * follow.
     */
    private List<ItemData> itemList = new ArrayList<>();
    /**
     * Replaced as a whole on each loadDailyTasks reply.
     */
    private List<EverydayMissionBean> missionList = new ArrayList<>();
    /**
     * Holds the flying icons, each added centred in it by addFloatingIcon.
     */
    private RelativeLayout coinAnimLayout;
    /**
     * Emptied at the start of every burst, so moveCoinToTarget can tell an icon of an older burst
     * because it is no longer in this list.
     */
    private List<ImageView> coinViews = new ArrayList<>();//头部浮动金币控件

    /**
     * False from onPlayStart to onClosed of a reward video; showGetCoinDialog and receiveRedbag's
     * animation wait for it to be true again.
     */
    private boolean rewardDialogClosed = true; //激励视频弹窗是否关闭
    /**
     * Index of the daily task being claimed, set through setPendingTaskIndex; while it is negative
     * both claim methods return without a request.
     */
    private int pendingTaskIndex = -1;
    /**
     * Filled from the fetch replies and reset to 0 as soon as the dialog opens, so one amount is
     * offered only once.
     */
    private int pendingGold = 0; //待领取的金币
    /**
     * True while a red bag dialog is open; onResume reopens the dialog while it is set, and
     * onPrepared skips the splash ad.
     */
    private boolean redbagDialogShown = false;
    /**
     * True while a guide dialog or the first-time red bag dialog is open; it holds back the splash
     * ad, the full-screen ad and the usage-permission dialog.
     */
    private boolean dialogShowing = false;

    /**
     * The claim replies put the value they also save as the new balance into the Gained fields.
     * The animation therefore runs from the old balance to the new one, for example coin 300 to
     * 380 when the reply holds 380.
     */
    private int coinBefore = 0;
    private int coinGained = 0;
    private int cashBefore = 0;
    private int cashGained = 0;


    /**
     * Request codes for the screens opened with startActivityForResult; onActivityResult only
     * passes results to the base class.
     */
    private final int reqCashOut = 1001;
    private final int reqTurntable = 1002;
    private final int reqEarnTogether = 1003;
    private final int reqStreamDetail = 1004;
    private final int reqWebView = 1005;
    private final int reqQianDao = 1006;
    /**
     * Code of the bubble to claim; while it is empty, fetchBubbleReward and receiveBubbleReward
     * return without a request.
     */
    private String bubbleCode = "";

    /**
     * 提交邀请码
     */
    private void submitParentUin() {
        // The stored parent uin is cleared only on success, so after a failure checkLogin sends it
        // again on the next login.
        api.bindInvite(this.tag, UserPrefs.instance.getParentUin(), new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bEntity) {
                // 邀请码提交成功
                UserPrefs.instance.setParentUin("");
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, error.getMessage());
            }
        });
    }

    /**
     * Verifies the stored uin and login ticket, stores the session key, then starts the user,
     * machine and lucky-draw loads that depend on it.
     */
    private void checkLogin() {
        // A new 32-character random id (a UUID without dashes) on every call; the reply is
        // decrypted with the same value, so the one variable must serve both.
        String deviceImei = UUID.randomUUID().toString().replace("-", "");
        String uin = UserPrefs.instance.getUin();
        String loginTicket = UserPrefs.instance.getLoginTicket();
        api.checkLogin(this.tag, deviceImei, uin, loginTicket, new SimpleResponseCallback<BaseDataResult>() {
            @Override
            public void onSuccess(BaseDataResult bsEntity) {
                AesCipher aes = new AesCipher("YOUR_WX_APP_ID", deviceImei);
                String decrypt = aes.decrypt(bsEntity.getEncrypt());
                CheckLoginResultBean checkLoginResultBean = new Gson().fromJson(decrypt, CheckLoginResultBean.class);
                // Stored before the follow-up calls because fetchUserInfo builds its cipher from
                // this session key.
                UserPrefs.instance.setSessionKey(checkLoginResultBean.sessionKey);
                loadWxUserInfo();
                fetchUserInfo();//获取用户部分信息
                updateMachineInfo();//更新用户机器码
                loadLuckyDraw(false);
                // Only when an invite code is still stored, that is, not yet accepted by
                // bindInvite.
                if (!StringUtils.isEmpty(UserPrefs.instance.getParentUin())) {
                    submitParentUin();//提交邀请码
                }
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, error.getMessage());
            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the spinner always stops, one second
                // later. Wrapping in runOnUiThread makes the new Handler attach to the main
                // looper.
                runOnUiThread(() -> new Handler().postDelayed(() -> {
                    refreshView.onRefreshComplete();
                }, 1000));
            }
        });
    }


    private void fetchUserInfo() {
        String sessionKey = UserPrefs.instance.getSessionKey();
        // Keyed by the session key that checkLogin just stored, so this call only makes sense
        // after checkLogin has succeeded.
        AesCipher aes = new AesCipher("YOUR_WX_APP_ID", sessionKey);
        api.getInfoCrypt(this.tag, new SimpleResponseCallback<BaseDataResult>() {
            @Override
            public void onSuccess(BaseDataResult bsEntity) {
                String decrypt = aes.decrypt(bsEntity.getEncrypt());
                UserPrefs.instance.saveUserInfo(decrypt);
                // Mode 0 redraws both balances from the stored values without animation.
                runOnUiThread(() -> updateCoinAmount(0, 0, 0));
                refreshHeadRedMoney();
                // An optional JSON object passed with the intent that started this activity; it is
                // parsed into a plain Map and reported through submitAdInfo.
                String adInfo = getStringExtra("adInfo");
                if (!TextUtils.isEmpty(adInfo)) {
                    Map map = new Gson().fromJson(adInfo, Map.class);
                    submitAdInfo(map);
                }
                // Runs once for each login started by onCreate or wxLoginCodeState, because the
                // flag is cleared here.
                if (needSyncInfo) {
                    AnalyticsTracker.getInstance().trackLogin();
                    needSyncInfo = false;
                    runOnUiThread(() -> showGuideByStage());
                }
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, error.getMessage());
            }

            @Override
            public void onFinish() {
                // Mission rows load whether or not the user info call succeeded.
                loadDailyTasks();
            }
        });
    }

    /**
     * First step of a task claim, run after reward video 6: it asks the server for the amount and
     * offers it in the type 2 coin dialog. If the video is still open, that dialog returns early
     * and onClosed tries again.
     */
    private void claimDailyTaskReward() {
        if (pendingTaskIndex < 0) return;
        api.getDailyTaskReward(this.tag, pendingTaskIndex, new SimpleResponseCallback<ReceiveTaskRewardResBean>() {
            @Override
            public void onSuccess(ReceiveTaskRewardResBean bEntity) {
                pendingGold = bEntity.rewardGold;
                runOnUiThread(() -> showGetCoinDialog(2));
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "===getDailyTaskReward:" + error.getMessage());
            }
        });
    }


    /**
     * 获取每日任务配置信息
     */

    private void loadDailyTasks() {
        api.getConfigInfo(this.tag, "DailyTaskCfg", new SimpleResponseCallback<String>() {
            @Override
            public void onSuccess(String bEntity) {
                // The config comes back as a JSON array of mission beans.
                List<EverydayMissionBean> tasks = new Gson().fromJson(bEntity, new TypeToken<List<EverydayMissionBean>>() {
                }.getType());
                // The list changes run on the UI thread because the adapter reads itemList from
                // there.
                runOnUiThread(() -> {
                missionList.clear();
                missionList.addAll(tasks);
                // Walks backwards so that removing a row does not shift the rows not yet checked.
                for (int j = itemList.size() - 1; j >= 0; j--) {
                    ItemData item = itemList.get(j);
                    if (item instanceof EverydayMissionBean) {
                        itemList.remove(j);
                    }
                }
                for (EverydayMissionBean task : tasks) {
                    // Tags each bean as a mission row so the adapter binds the mission layout.
                    task.item_type = HomeAdapter.HomeItemType.MISSION_ITEM.getValue();
                    itemList.add(task);
                }

                    // A full refresh because the row count changed. Progress from the stored task
                    // record is applied 500ms later, when the new rows exist.
                    adapter.notifyDataSetChanged();
                    //延时500ms刷新任务进度
                    new Handler().postDelayed(() -> refreshAllEverydayMissionLayout(null), 500);
                });
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "getEveryDayMissions===" + error.getMessage());
            }
        });
    }

    /**
     * 获取全局配置
     */
    private void loadGlobalConfig() {
        api.getConfigInfo(this.tag, "GlobalCfg", new SimpleResponseCallback<String>() {
            @Override
            public void onSuccess(String bEntity) {
                // Stored as the raw string; nothing else on this screen reads it.
                UserPrefs.instance.setGlobalConfigInfo(bEntity);
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "getGlobalConfig===" + error.getMessage());
            }
        });
    }

    /**
     * 获取微信用户信息
     */

    private void loadWxUserInfo() {
        String uin = UserPrefs.instance.getUin();
        String loginTicket = UserPrefs.instance.getLoginTicket();
        api.getUserInfo(this.tag, uin, loginTicket, new SimpleResponseCallback<WxUserInfor>() {
            @Override
            public void onSuccess(WxUserInfor bEntity) {
                // Missing names or avatar URLs are stored as empty strings, never null.
                UserPrefs.instance.setNickname(!TextUtils.isEmpty(bEntity.nickname) ? bEntity.nickname : "");
                UserPrefs.instance.setAvatar(!TextUtils.isEmpty(bEntity.headimgurl) ? bEntity.headimgurl : "");
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, error.getMessage());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithLoading(R.layout.activity_homepage);
        // Registered here and unregistered in onDestroy; the two @Subscribe methods receive the
        // events.
        EventBus.getDefault().register(this);
        initViews();
        // Builds the header and title rows and starts the login chain and config loads.
        reloadHome();
        // Makes the first user-info reply track the login and open the guide for the current
        // stage.
        this.needSyncInfo = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the adapter's own work before the activity goes away.
        adapter.stop();
        // Glide's clearMemory has to run on the main thread and clearDiskCache off it, so the two
        // are split.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //主线程中执行
                Glide.get(HomePageActivity.this).clearMemory();
            }
        });

        // 在子线程中执行
        new Thread(() -> {
            //子线程中执行
            Glide.get(HomePageActivity.this).clearDiskCache();
        }).start();


        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTranslucent(false);
        // Redraws the balances, since a screen opened from here may have changed the stored
        // values.
        updateCoinAmount(0, 0, 0);
        // Game time is stored in milliseconds and reported in seconds, for example 125000 ms sent
        // as 125.
        long gameInterval = UserPrefs.instance.getTotalGameOnlineInterval();
        if (gameInterval > 0) {
            updateOnlineTime((int) gameInterval / 1000);
        }
        // Reopens a red bag dialog that was still open when the screen was left, as a
        // non-first-time dialog, unless a guide dialog is up.
        if (!dialogShowing && redbagDialogShown) showRedbagDialog(false);
        showUpdateDialog();
    }

    /**
     * Offers the version that the splash screen's version check stored, when it is newer than this
     * app, once a launch (the splash screen sets "update_show").
     */
    private void showUpdateDialog() {
        SPUtils sp = new SPUtils(getContext());
        // Example: stored versionCode 12 with installed 11 shows the dialog; 11 or lower, or the
        // flag unset, returns.
        if (!sp.getBoolean("update_show", false) || sp.getInt(UpdateKeys.versionCode, 0) <= AppInfo.INSTANCE.getVersionCode()) return;
        // Cleared before showing, so the dialog appears at most once for each time the flag is
        // set.
        sp.putBoolean("update_show", false);
        String versionName = sp.getString(UpdateKeys.versionName);
        // The stored forcedUpdate string "1" becomes 1 and any other value 0.
        UpdateDialog dialog = new UpdateDialog(this, sp.getString(UpdateKeys.intro), "1".equals(sp.getString(UpdateKeys.forcedUpdate)) ? 1 : 0, versionName);
        dialog.setConfirmListener(() -> new UpdateManager(this, versionName, sp.getString(UpdateKeys.downloadUrl)).showUpdateDialog());
        dialog.show();
    }

    /**
     * Called by EventBus on the main thread and directly with null; the model is not read, and
     * only the stored task record matters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAllEverydayMissionLayout(RefreshTaskMissionModel model) {
        for (int i = 0; i < itemList.size(); i++) {
            ItemData item = itemList.get(i);
            if (item instanceof EverydayMissionBean) {
                EverydayMissionBean task = (EverydayMissionBean) item;
                for (DailyTaskFinishBean finishBean : UserPrefs.instance.getDailyTaskRecord()) {
                    // Rows are matched to record entries by index; each match copies progress and
                    // receive state and redraws only that row.
                    if (task.index == finishBean.index) {
                        task._finishValue = finishBean.taskValue;
                        task._receiveStatus = finishBean.receiveState;
                        int finalI = i;
                        runOnUiThread(() -> adapter.notifyItemChanged(finalI));
                    }
                }
            }
        }
    }

    /**
     * Receives a new login code; isScan true forces the login request, even though a code is now
     * stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginCodeState(WxLoginEventBusModel event) {
        if (EmptyUtils.isEmpty(event)) {
            return;
        }
        UserPrefs.instance.setWxCode(event.code);
        showLoading();
        this.needSyncInfo = true;
        wxLogin(true);
    }

    private void reloadHome() {
        // Mission rows are every row past header and title, for example 7 rows give 5 removed; an
        // empty list gives 0.
        int missionRows = Math.max(0, itemList.size() - 2);
        itemList.clear();
        // Header
        ItemData header = new HomeHeadBean();
        header.item_type = HomeAdapter.HomeItemType.HEADER.getValue();
        itemList.add(header);
        ItemData missionTitle = new ItemData(HomeAdapter.HomeItemType.MISSION_TITLE.getValue());
        itemList.add(missionTitle);
        // Only the mission rows are gone; the header and title rows stay bound.
        adapter.notifyItemRangeRemoved(2, missionRows);
        // Restarts the login chain while both configs load in parallel.
        wxLogin(false);
        loadGlobalConfig();//获取全局配置
        // -1 matches no game index, so this call only stores the game config and opens nothing.
        loadGameConfig(-1);//获取游戏配置
    }

    private void initViews() {
        RelativeLayout topLayout = findView(R.id.title_layout);

        // Pushes the title bar below the status bar by its height.
        topLayout.setPadding(0, BarUtils.getStatusBarHeight(getContext()), 0, 0);

        emptyView = new CommonEmptyView(getContext(), v -> reloadHome());
        refreshView = findView(R.id.refreshview);
        refreshView.setLoadingMoreEnabled(false);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        setupVerticalRecycler(recyclerView, false);
        // With no item animator, the many notifyItemChanged calls redraw rows in place without the
        // default change animation.
        recyclerView.setItemAnimator(null);
        adapter = new HomeAdapter(itemList);
        recyclerView.setAdapter(adapter);

        refreshView.setOnRefreshListener(mPullToRefreshBase -> reloadHome());
        adapter.setOnItemClickListener((viewHolder, view, object, position) -> {
        });
        findView(R.id.coin_out_btn).setOnClickListener(v -> openCashOut());
        findView(R.id.cash_out_btn).setOnClickListener(v -> openCashOut());
        coinAnimLayout = findView(R.id.coinAnim_display_layout);
        // Key 1: with usage access, traffic is loaded at once; without it the permission dialog
        // opens, and closing it still loads traffic.
        checkUsagePermission(1);
    }

    private void openCashOut() {
        // Without a stored login code, cash-out is replaced by a dialog whose confirm button
        // starts loginWeChat.
        if (TextUtils.isEmpty(UserPrefs.instance.getWxCode())) {
            SpeedupLimitDialog dialog = SpeedupLimitDialog.newInstance("提现前请绑定个人微信账号", "立即绑定");
            dialog.setConfirmListener(() -> {
                WeChatShareManager.getInstance().loginWeChat();
            });
            dialog.showDialog(this);
        } else {
            Intent intent = new Intent(this, CashOutActivity.class);
            startActivityForResult(intent, reqCashOut);
        }
    }

    private void openStreamDetail() {
        Intent stream = new Intent(getContext(), StreamDetailActivity.class);
        startActivityForResult(stream, reqStreamDetail);
    }

    /**
     * Run after reward video 2. It shortens the red bag wait, stores the new red bag info and
     * toasts how much time was saved.
     */
    private void speedUpRedbag() {
        api.reduceRedBagTime(this.tag, new SimpleResponseCallback<ReduceRedBagTimeResBean>() {
            @Override
            public void onSuccess(ReduceRedBagTimeResBean bEntity) {
                // Read before the new info overwrites it; the saved time is this old end time
                // minus the reply's speedUpTime.
                long endTime = UserPrefs.instance.getRedMoneyInfo().endTime;
                UserPrefs.instance.setRedMoneyInfo(bEntity.redMoneyInfo);
                refreshHeadRedMoney();
                String speedUpTime = CommonUtils.formatDuration(endTime - bEntity.speedUpTime);
                // No toast when the formatted duration is empty.
                if (!TextUtils.isEmpty(speedUpTime))
                    runOnUiThread(() -> showToast("已加速" + speedUpTime));
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, error.getMessage());
            }
        });
    }

    private void refreshHeadRedMoney() {
        // Only when the list exists and its first row is the header, which holds the red bag info.
        if (!EmptyUtils.isEmpty(itemList) && itemList.get(0) instanceof HomeHeadBean) {
            ((HomeHeadBean) itemList.get(0)).redMoneyInfoBean = UserPrefs.instance.getRedMoneyInfo();
            runOnUiThread(() -> adapter.notifyItemChanged(0));
        }
    }

    private void openUsageAccessSettings() {
        // The system screen where the user grants usage access; the result is not checked here, so
        // access is tested again only on the next checkUsagePermission.
        Intent usageAccess = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivity(usageAccess);
    }

    /**
     * Guide step 1: confirming advances the step, opens the step 2 guide and plays reward video 2,
     * which speeds up the red bag.
     */
    private void showFirstGuide() {
        RedbagTimeGuideDialog dialog = RedbagTimeGuideDialog.newInstance();
        dialog.setConfirmListener(() -> {
            dialogShowing = false;
            UserPrefs.instance.incrementNewerGuideStep();
            showSecondGuide();
            showRewardVideo(2);
        });
        dialog.showDialog(this);
        // Set after show; the confirm listener clears it again.
        dialogShowing = true;
    }

    /**
     * Guide step 2: confirming advances the step, opens the step 3 guide and plays reward video 4,
     * which loads traffic with source 2.
     */
    private void showSecondGuide() {
        SpeedUpGuideDialog speedUpDialog = SpeedUpGuideDialog.create();
        speedUpDialog.setListener(() -> {
            dialogShowing = false;
            UserPrefs.instance.incrementNewerGuideStep();
            showGoldGasGuide();
            showRewardVideo(4);
        });
        speedUpDialog.showSafely(this);
        dialogShowing = true;
    }

    /**
     * Guide step 3: confirming advances the step and, given a stored bubble, claims the first one
     * through reward video 5.
     */
    private void showGoldGasGuide() {
        BubbleGuideDialog goldGasDialog = BubbleGuideDialog.newInstance();
        goldGasDialog.setConfirmListener(() -> {
            dialogShowing = false;
            UserPrefs.instance.incrementNewerGuideStep();
            List<GoldGasInfo> list = UserPrefs.instance.getGoldGasInfoList();
            // With no bubbles stored, no video opens, but the step still advances.
            if (EmptyUtils.isNotEmpty(list)) {
                setBubbleCode(list.get(0).index);
                showRewardVideo(5);
            }
        });
        goldGasDialog.showDialog(this);
        dialogShowing = true;
    }

    /**
     * Guide step 4: confirming advances the step and opens game 1, fetching the game config first
     * if none is stored.
     */
    private void showCoinGuide() {
        GameGuideDialog dialog = GameGuideDialog.newInstance();
        dialog.setConfirmListener(() -> {
            dialogShowing = false;
            UserPrefs.instance.incrementNewerGuideStep();
            openGame(1);
        });
        dialog.showDialog(this);
        dialogShowing = true;
    }

    /**
     * Step 0 is the first-time red bag; steps 1 to 4 open their guide dialogs, and any other step
     * shows nothing.
     */
    private void showGuideByStage() {
        int step = UserPrefs.instance.getNewerGuideStep();
        if (step == 0) {
            showRedbagDialog(true);
        } else if (step == 1) {
            showFirstGuide();
        } else if (step == 2) {
            showSecondGuide();
        } else if (step == 3) {
            showGoldGasGuide();
        } else if (step == 4) {
            showCoinGuide();
        }
    }

    /**
     * Sends the device identifiers to the server; the reply is ignored and failures are only
     * logged.
     */
    private void updateMachineInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("uin", UserPrefs.instance.getUin());
        // An empty string is sent when no IMEI can be read.
        params.put("imei", !StringUtils.isEmpty(PhoneUtils.getIMEI(getContext())) ? PhoneUtils.getIMEI(getContext()) : "");
        params.put("android_id", DeviceInfoUtils.getAndroidId(getContext()));
        params.put("oaid", UserPrefs.instance.getDeviceOaid());
        params.put("mac", DeviceUtils.getMacAddress(getContext()));
        params.put("umid", "YOUR_UMENG_APP_KEY");
        String ip = NetworkUtils.getIPAddress(true);
        params.put("ip", !TextUtils.isEmpty(ip) ? ip : "");
        api.reportMachine(this.tag, params, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bEntity) {
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "===updateUserMachineInfo:" + error.getMessage());
            }
        });
    }


    /**
     * Run after reward video 5. It fetches the bubble amount and offers it in the type 1 coin
     * dialog; closing claims it plainly, and confirming claims it after video 7.
     */
    public void fetchBubbleReward() {
        if (TextUtils.isEmpty(bubbleCode)) return;
        api.getRewardGoldGas(this.tag, bubbleCode, new SimpleResponseCallback<PassGoldGasResBean>() {
            @Override
            public void onSuccess(PassGoldGasResBean bEntity) {
                pendingGold = bEntity.rewardGold;
                runOnUiThread(() -> showGetCoinDialog(1));
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "===getBubbleRewardInfo:" + error.getMessage());
            }
        });
    }

    public void openEarnTogether() {
        Intent intent = new Intent(getContext(), EarnTogetherActivity.class);
        startActivityForResult(intent, reqEarnTogether);
    }

    public void openQianDao() {
        Intent qiandao = new Intent(getContext(), QianDaoMvvmActivity.class);
        startActivityForResult(qiandao, reqQianDao);
    }

    public void openTurntable() {
        // Without stored turntable config it fetches it with isClick true, and loadLuckyDraw calls
        // this method again once it is stored.
        if (EmptyUtils.isNotEmpty(UserPrefs.instance.getTurntableRewardInfo())) {
            Intent turntable = new Intent(getContext(), TurntableMvvmActivity.class);
            startActivityForResult(turntable, reqTurntable);
        } else {
            loadLuckyDraw(true);
        }
    }

    /**
     * Run after reward video 3; it claims the red bag and stores the new cash and red bag info.
     */
    public void receiveRedbag() {
        api.receiveRedBag(this.tag, new SimpleResponseCallback<ReceiveRedbagResBean>() {
            @Override
            public void onSuccess(ReceiveRedbagResBean bEntity) {
                // Read before setCash overwrites it, so it holds the balance before the claim.
                cashBefore = UserPrefs.instance.getCash();
                cashGained = bEntity.redMoney;
                UserPrefs.instance.setRedMoneyInfo(bEntity.redMoneyInfo);
                runOnUiThread(() -> {
                    UserPrefs.instance.setCash(bEntity.redMoney);
                    // While the video is still open the burst is skipped here; onClosed for code 3
                    // plays it instead.
                    if (rewardDialogClosed) playCoinAnimation(2);
                    if (itemList.size() > 0 && (itemList.get(0) instanceof HomeHeadBean)) {
                        ((HomeHeadBean) itemList.get(0)).redMoneyInfoBean = bEntity.redMoneyInfo;
                        adapter.notifyItemChanged(0);
                    }
                });
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, error.getMessage());
                runOnUiThread(() -> showToast(error.getMessage()));
            }
        });
    }

    public void showNoticeDialog() {
        WabaoStrategyDialog dialog = WabaoStrategyDialog.create();
        dialog.showSafely(this);
    }

    /**
     * 微信一键登录(检测)
     */

    private void wxLogin(boolean isScan) {
        String code = UserPrefs.instance.getWxCode();
        if (isScan || TextUtils.isEmpty(code)) {
            String uin = UserPrefs.instance.getUin();
            String sessionKey = UserPrefs.instance.getSessionKey();
            // Keyed by the current session key; the same instance decrypts the reply.
            AesCipher aesCipher = new AesCipher("YOUR_WX_APP_ID", sessionKey);
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            Gson gson = new Gson();
            // Only the code map is encrypted; uin travels in plain text next to it in the request
            // body.
            String encrypt = aesCipher.encrypt(gson.toJson(map));
            Map<String, Object> params = new HashMap<>();
            params.put("uin", uin);
            params.put("encrypt", encrypt);
            String requestBody = gson.toJson(params);
            api.wxLogin(this.tag, requestBody, new SimpleResponseCallback<BaseDataResult>() {
                @Override
                public void onSuccess(BaseDataResult bsEntity) {
                    String decrypt = aesCipher.decrypt(bsEntity.getEncrypt());
                    WxLoginResultBean wxLoginResultBean = new Gson().fromJson(decrypt, WxLoginResultBean.class);
                    // These three values are what checkLogin and loadWxUserInfo read next.
                    UserPrefs.instance.setLoginTicket(wxLoginResultBean.loginTicket);
                    UserPrefs.instance.setUin(wxLoginResultBean.uin);
                    UserPrefs.instance.setWxOpenId(wxLoginResultBean.openId);
                    checkLogin();
                }

                @Override
                public void onFailure(RequestError error) {
                    Log.e(tag, error.getMessage());
                    // checkLogin will not run after a failure, so the spinner is stopped here.
                    runOnUiThread(() -> refreshView.onRefreshComplete());
                }

                @Override
                public void onFinish() {
                    dismissProgress();
                }
            });
        } else {
            checkLogin();
        }

    }

    private void addFloatingIcon(int type) {
        ImageView icon = new ImageView(getContext());
        // Type 2 uses the red bag icon; types 1 and any other value use the coin icon.
        if (type == 1) {
            icon.setImageResource(R.drawable.tool_collect_coin_icon);
        } else if (type == 2) {
            icon.setImageResource(R.drawable.tool_collect_redbag_icon);
        } else {
            icon.setImageResource(R.drawable.tool_collect_coin_icon);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        coinAnimLayout.addView(icon, layoutParams);
        coinViews.add(icon);
    }

    /**
     * 热玩小游戏配置
     * @param gameType 一种跳转游戏,另一种跳转h5
     */
    private void loadGameConfig(int gameType) {
        api.getConfigInfo(this.tag, "HaveFunCfg", new SimpleResponseCallback<String>() {
            @Override
            public void onSuccess(String bEntity) {
                // Stored first, then read back parsed as GameInfoBean entries.
                UserPrefs.instance.setGameConfigInfo(bEntity);
                if (EmptyUtils.isNotEmpty(UserPrefs.instance.getGameConfigInfo())) {
                    String url = "";//游戏链接
                    for (GameInfoBean gameInfoBean : UserPrefs.instance.getGameConfigInfo()) {
                        // Picks the entry whose index equals gameType, 1 or 2; with several
                        // matches the last wins, and any other gameType matches none.
                        if ((gameType == 1 && gameInfoBean.index == 1) ||
                                (gameType == 2 && gameInfoBean.index == 2)) {
                            url = gameInfoBean.url;
                        }
                    }
                    if (TextUtils.isEmpty(url)) return;
                    Intent game = new Intent(HomePageActivity.this.getContext(), WebViewActivity.class);
                    game.putExtra("url", url);
                    startActivityForResult(game, reqWebView);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "getGameConfig===" + error.getMessage());
            }

            @Override
            public void onFinish() {
                // Closes the loading view that openGame shows before calling this method.
                dismissProgress();
            }
        });
    }

    /**
     * isReward is 1 when the coin dialog is closed and 2 after reward video 8; it is sent to the
     * server as is.
     */
    private void claimTaskReward(int isReward) {
        if (pendingTaskIndex < 0) return;
        api.receiveDailyTaskReward(this.tag, pendingTaskIndex, isReward, new SimpleResponseCallback<ReceiveTaskRewardResBean>() {
            @Override
            public void onSuccess(ReceiveTaskRewardResBean bEntity) {
                coinBefore = UserPrefs.instance.getGold();
                coinGained = bEntity.gold;
                UserPrefs.instance.setGold(bEntity.gold);
                // The reply's task record replaces the stored one, and the mission rows then read
                // it back.
                UserPrefs.instance.setDailyTaskRecord(new Gson().toJson(bEntity.dailyTaskRecordList));
                runOnUiThread(() -> {
                    playCoinAnimation(1);
                    refreshAllEverydayMissionLayout(null);
                });
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "===receiveDailyTaskReward:" + error.getMessage());
            }
        });
    }

    private void showGetCoinDialog(int rewardType) {
        // Returns while nothing is pending or a reward video is still open; for types 1 and 2,
        // onClosed in showRewardVideo calls this again 200ms after the video closes.
        if (pendingGold == 0 || !rewardDialogClosed) return;
        GetCoinDialog coinDialog = GetCoinDialog.newInstance(1, pendingGold);
        coinDialog.setRewardListener(new GetCoinDialog.RewardListener() {
            @Override
            public void onClose() {
                // Type 1 is a bubble and type 2 a daily task; closing claims without a video.
                if (rewardType == 1) receiveBubbleReward(1);
                else if (rewardType == 2) claimTaskReward(1);
            }

            @Override
            public void onConfirm() {
                if (rewardType == 1) showRewardVideo(7);
                else if (rewardType == 2) showRewardVideo(8);
            }
        });
        coinDialog.showDialog(this);
        // Reset after showing, so a later call with no new fetch shows nothing.
        pendingGold = 0;
    }


    private void showPermissionDialog(int key) {
        UsageAccessDialog usageDialog = UsageAccessDialog.newInstance();
        usageDialog.setListener(new UsageAccessDialog.UsageAccessListener() {
            @Override
            public void onClose() {
                // Key matches checkUsagePermission; closing without granting still carries out the
                // action asked for.
                if (key == 1) loadAppTraffic(1);
                else if (key == 2) showRewardVideo(4);
                else if (key == 3) openStreamDetail();
            }

            @Override
            public void onConfirm() {
                openUsageAccessSettings();
            }
        });
        usageDialog.showSafely(this);
    }

    private void playCoinAnimation(int type) {
        // Removes the previous burst's icons before adding new ones, so bursts never pile up.
        if (coinViews.size() > 0) {
            for (ImageView coinView : coinViews) {
                coinAnimLayout.removeView(coinView);
            }
            coinViews.clear();
        }
        for (int j = 0; j < 10; j++) {
            addFloatingIcon(type);
        }

        for (int i = 0; i < coinViews.size(); i++) {
            ImageView icon = coinViews.get(i);
            // Scatter offset in dp: x from -50 to 49 and y from -25 to 24; every icon starts after
            // 100ms.
            int randomX = new Random().nextInt(100) - 50;
            int randomY = new Random().nextInt(50) - 25;
            flyCoinAnimation(type, i, icon, randomX, randomY, 100);
        }
    }

    private void updateOnlineTime(int onlineTime) {
        api.updateGameOnlineTime(this.tag, onlineTime, new SimpleResponseCallback<UpdateGameOnlineTimeResBean>() {
            @Override
            public void onSuccess(UpdateGameOnlineTimeResBean bEntity) {
                UserPrefs.instance.setDailyTaskRecord(new Gson().toJson(bEntity.dailyTaskRecordList));
                // Cleared only on success, so after a failure the same time is reported again on
                // the next onResume.
                UserPrefs.instance.setTotalGameOnlineInterval(0L);
                runOnUiThread(() -> refreshAllEverydayMissionLayout(null));
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "updateGameOnLineTime===" + error.getMessage());
            }
        });
    }


    public void setBubbleCode(String code) {
        bubbleCode = code;
    }

    /**
     * Sets a new listener for each play, so the callbacks act on this rewardType. Codes: 2 red bag
     * speed-up, 3 red bag, 4 traffic, 5 bubble fetch, 6 task fetch, 7 bubble claim after video, 8
     * task claim after video.
     */
    public void showRewardVideo(int rewardType) {
        AdManager.getInstance().setRewardListener(new AdManager.RewardListener() {
            @Override
            public void onReward(ATAdInfo adInfo) {
                if (rewardType == 2) {
                    speedUpRedbag();
                } else if (rewardType == 3) {
                    receiveRedbag();
                } else if (rewardType == 4) {
                    loadAppTraffic(2);
                } else if (rewardType == 5) {
                    fetchBubbleReward();
                } else if (rewardType == 6) {
                    claimDailyTaskReward();
                } else if (rewardType == 7) {
                    receiveBubbleReward(2);
                } else if (rewardType == 8) {
                    claimTaskReward(2);
                }
            }

            @Override
            public void onFailed(AdError error) {
                showToast("视频获取失败，重新尝试");
            }

            @Override
            public void onPlayStart(ATAdInfo adInfo) {
                // Blocks the coin dialog and the red bag burst while the video plays.
                rewardDialogClosed = false;
            }

            @Override
            public void onClosed(ATAdInfo adInfo) {
                rewardDialogClosed = true;
                // Code 3 plays the burst that receiveRedbag skipped. Codes 5 and 6 retry the coin
                // dialog, which returned early while the video was open.
                if (rewardType == 3) {
                    playCoinAnimation(2);
                } else if (rewardType == 5) {
                    new Handler().postDelayed(() -> showGetCoinDialog(1), 200);
                } else if (rewardType == 6) {
                    new Handler().postDelayed(() -> showGetCoinDialog(2), 200);
                }
            }
        });
        AdManager.getInstance().showRewardVideo(this);
    }

    /**
     * 领取气泡奖励
     */
    public void receiveBubbleReward(int isReward) {
        if (TextUtils.isEmpty(bubbleCode)) return;
        api.receiveRewardGoldGas(this.tag, bubbleCode, isReward, new SimpleResponseCallback<PassGoldGasResBean>() {
            @Override
            public void onSuccess(PassGoldGasResBean bEntity) {
                // Read before setGold overwrites it; the reply's new bubble list replaces the
                // stored one.
                coinBefore = UserPrefs.instance.getGold();
                coinGained = bEntity.gold;
                UserPrefs.instance.setGold(bEntity.gold);
                UserPrefs.instance.setGoldGasInfoList(bEntity.goldGas);
                runOnUiThread(() -> {
                    playCoinAnimation(1);
                    if (adapter != null) {
                        // Redraws the header, which shows the bubbles.
                        adapter.notifyItemChanged(0);
                    }
                });
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "===receiveBubbleReward:" + error.getMessage());
            }
        });
    }

    public void setPendingTaskIndex(int index) {
        pendingTaskIndex = index;
    }

    /**
     * source 1 and 2 are passed to the server as they are; 2 is the video-triggered path.
     * traffic[0] is other apps' received KB and traffic[1] is this app's. The header shows their
     * sum multiplied back to bytes, e.g. 3 + 2 KB shown as 5120 bytes.
     */
    public void loadAppTraffic(int source) {
        // The package list is read on the calling thread; counting traffic runs on the io
        // scheduler and the result is delivered on the main thread.
        List<PackageInfo> packageInfoList = getPackageManager().getInstalledPackages(0);
        Observable.create((ObservableOnSubscribe<long[]>) emitter -> {
            emitter.onNext(calcAppTraffic(packageInfoList));
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new Observer<long[]>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(long[] traffic) {
                        // Note the argument order: this app's KB (traffic[1]) goes first as
                        // netFlow and the others' KB second.
                        if (source == 1)
                            updateNetFlowProgress((int) traffic[1], (int) traffic[0], 1);
                        else if (source == 2)
                            updateNetFlowProgress((int) traffic[1], (int) traffic[0], 2);
                        if (adapter != null)
                            adapter.setHeaderText(CommonUtils.formatFileSize((traffic[0] + traffic[1]) * 1024));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public void checkUsagePermission(int key) {
        // Retrieve the App Ops Manager
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Check if permission has been granted to this application
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        // Key 1 loads traffic, key 2 plays reward video 4 and key 3 opens the stream detail
        // screen.
        if (mode == AppOpsManager.MODE_ALLOWED) {
            // Allowed to use the Usage API
            if (key == 1) loadAppTraffic(1);
            else if (key == 2) showRewardVideo(4);
            else if (key == 3) openStreamDetail();
        } else {
            // When access is missing and a guide dialog is open, nothing happens at all.
            if (dialogShowing) return;
            showPermissionDialog(key);
        }
    }

    /**
     * Opens game 1 or 2 from the stored config. With config but no match it does nothing; without
     * config it shows loading and loadGameConfig opens the game once fetched.
     */
    public void openGame(int index) {
        //所有游戏如果获取失败,重新获取config配置并打开
        if (EmptyUtils.isNotEmpty(UserPrefs.instance.getGameConfigInfo())) {
            String url = "";//游戏链接
            for (GameInfoBean gameInfoBean : UserPrefs.instance.getGameConfigInfo()) {
                if ((index == 1 && gameInfoBean.index == 1) ||
                        (index == 2 && gameInfoBean.index == 2)) {
                    url = gameInfoBean.url;
                }
            }
            if (TextUtils.isEmpty(url)) return;
            Intent game = new Intent(this.getContext(), WebViewActivity.class);
            game.putExtra("url", url);
            startActivity(game);
        } else {
            showLoading();
            loadGameConfig(index);
        }
    }

    /**
     * 更新转盘
     */
    private void loadLuckyDraw(boolean isClick) {
        api.getConfigInfo(this.tag, "LuckyDrawCfg", new SimpleResponseCallback<String>() {
            @Override
            public void onSuccess(String bEntity) {
                // Stored before isClick is checked, so openTurntable finds the config on its
                // second call.
                UserPrefs.instance.setTurntableRewardInfo(bEntity);
                if (isClick) openTurntable();
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "getLuckyData===" + error.getMessage());
            }
        });
    }

    /**
     * Mode 1 animates the coin text from before to gained over 2s; mode 2 animates the cash text;
     * any other mode writes both texts at once. Every path ends by writing both balances from
     * UserPrefs.
     */
    private void updateCoinAmount(int mode, int before, int gained) {
        TextView coinAmountText = findView(R.id.coin_amount_text);
        TextView cashAmountText = findView(R.id.cash_amount_text);
        if (mode == 1) {
            ValueAnimator animator = ValueAnimator.ofInt(before, gained);
            animator.setDuration(2000);
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                coinAmountText.setText("金币:" + value + "≈");
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    coinAmountText.setText("金币:" + before + "≈");

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int coinAmount = UserPrefs.instance.getGold();
                    int cashAmount = UserPrefs.instance.getCash();
                    // Coins convert at 10000 to one unit, rounded half up to 2 places, for example
                    // 12345 shown as 1.23.
                    double coinMoney = BigDecimal.valueOf(coinAmount).divide(BigDecimal.valueOf(10000), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    coinAmountText.setText("金币:" + coinAmount + "≈" + coinMoney + "元");
                    // Cash is stored in hundredths, for example 250 shown as 2.5.
                    double cashMoney = BigDecimal.valueOf(cashAmount).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    cashAmountText.setText("现金币:" + cashMoney + "元");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animator.start();
        } else if (mode == 2) {
            BigDecimal beforeDecimal = BigDecimal.valueOf(before);
            // Both ends are converted to units first, so 150 to 250 animates from 1.50 to 2.50.
            BigDecimal beforeCash = beforeDecimal.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal afterDecimal = BigDecimal.valueOf(gained);
            BigDecimal afterCash = afterDecimal.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
            ValueAnimator cashAnimator = ValueAnimator.ofFloat(beforeCash.floatValue(), afterCash.floatValue());
            cashAnimator.setDuration(2000);
            cashAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                cashAmountText.setText("现金币:" + value);
            });

            cashAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int coinAmount = UserPrefs.instance.getGold();
                    int cashAmount = UserPrefs.instance.getCash();
                    double coinMoney = BigDecimal.valueOf(coinAmount).divide(BigDecimal.valueOf(10000), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    coinAmountText.setText("金币:" + coinAmount + "≈" + coinMoney + "元");
                    double cashMoney = BigDecimal.valueOf(cashAmount).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    cashAmountText.setText("现金币:" + cashMoney + "元");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            cashAnimator.start();


        } else {
            int coinAmount = UserPrefs.instance.getGold();
            int cashAmount = UserPrefs.instance.getCash();
            double coinMoney = BigDecimal.valueOf(coinAmount).divide(BigDecimal.valueOf(10000), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            coinAmountText.setText("金币:" + coinAmount + "≈" + coinMoney + "元");
            double cashMoney = BigDecimal.valueOf(cashAmount).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            cashAmountText.setText("现金币:" + cashMoney + "元");
        }
    }


    /**
     * isFirstTime is true only at guide step 0; only then does confirming advance the step. Both
     * buttons clear the flags, and confirm plays reward video 3.
     */
    public void showRedbagDialog(boolean isFirstTime) {
        RedBagDialog redBagDialog = RedBagDialog.newInstance(isFirstTime);
        redBagDialog.setListener(new RedBagDialog.OnActionListener() {
            @Override
            public void onClose() {
                redbagDialogShown = false;
                dialogShowing = false;
            }

            @Override
            public void onConfirm() {
                redbagDialogShown = false;
                dialogShowing = false;
                if (isFirstTime) {
                    UserPrefs.instance.incrementNewerGuideStep();
                }
                showRewardVideo(3);
            }
        });
        redBagDialog.showSafely(this);
        // Only the first-time dialog counts as a guide dialog; a re-shown one sets only
        // redbagDialogShown.
        dialogShowing = isFirstTime;
        redbagDialogShown = true;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        FrameLayout container = findViewById(R.id.splash_ad_container);
        // A splash ad already in the container is not shown again.
        if (container.getChildCount() > 0) return;
        // Skipped while any dialog or the full-screen ad is up; showFull is cleared by the
        // listener set in onAfterLayout.
        if (dialogShowing || showFull || redbagDialogShown) return;
        AdManager.getInstance().setCloseListener(adInfo -> container.removeAllViews());
        AdManager.getInstance().showSplashAd(this, container);
    }

    /**
     * 上报广告信息
     */
    private void submitAdInfo(Map<String, Object> params) {
        api.updateAdLog(this.tag, params, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, error.getMessage());
            }
        });
    }


    public void updateNetFlowProgress(int netFlow, int otherFlow, int source) {
        // Sent as 1 while the guide is at step 3 and as 2 at any other step.
        int isAdvertise = UserPrefs.instance.getNewerGuideStep() == 3 ? 1 : 2;
        api.updateNetFlowProgress(this.tag, netFlow, otherFlow, source, isAdvertise, new SimpleResponseCallback<UpdateFlowProgressResBean>() {
            @Override

            public void onSuccess(UpdateFlowProgressResBean bEntity) {
                UserPrefs.instance.setProgressPercent(bEntity.netFlowProgress);
                UserPrefs.instance.setGoldGasInfoList(bEntity.goldGas);
                // Speed-up counts are stored only for source 2, the path started by reward video
                // 4.
                if (source == 2) {
                    UserPrefs.instance.setSpeedUpTimes(bEntity.speedUpTimes);
                    UserPrefs.instance.setSpeedUpRandom(bEntity.speedUpRandom);
                }
                runOnUiThread(() -> {
                    if (source == 2) showToast("金币生成进度+" + bEntity.addNetFlowProgress + "%");
                    if (adapter != null) {
                        adapter.notifyItemChanged(0);
                    }
                });
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, "===updateNetFlowProgress:" + error.getMessage());
                showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onAfterLayout() {
        super.onAfterLayout();
        // No full-screen ad over a guide dialog.
        if (dialogShowing) return;
        AdManager.getInstance().showFullScreenAd(this);
        // Every way the ad can end (error, close, failure) clears showFull, so the splash ad in
        // onPrepared may run again.
        AdManager.getInstance().setFullScreenListener(new AdManager.FullScreenListener() {
            @Override
            public void onError(AdError error) {
                showFull = false;
            }

            @Override
            public void onClose(ATAdInfo adInfo) {
                showFull = false;
            }

            @Override
            public void onFailed(AdError error) {
                showFull = false;
            }
        });

    }

    /**
     * Returns {other apps' received KB, the excluded package's received KB}, each the sum of Wi-Fi
     * and mobile RX from TrafficStatsHelper.
     */
    private long[] calcAppTraffic(List<PackageInfo> packageInfoList) {
        long[] traffic = new long[2];
        long totalTraffic = 0;
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService(Context.NETWORK_STATS_SERVICE);
        TrafficStatsHelper trafficStatsHelper = new TrafficStatsHelper(networkStatsManager, getContext());
        PackageManager packageManager = getPackageManager();
        for (PackageInfo packageInfo : packageInfoList) {
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);
                String[] permissions = packInfo.requestedPermissions;
                // Packages without requested permissions and those running as the system uid are
                // left out.
                if (permissions != null && packageInfo.applicationInfo.uid != android.os.Process.SYSTEM_UID) {
                    for (String permission : permissions) {
                        // Only packages that request INTERNET are counted, except the named
                        // package, which is counted separately below.
                        if (permission.equals("android.permission.INTERNET") && !TextUtils.equals("com.melnetro.app.wifitool.yyh", packageInfo.packageName)) {
                            int uid = TrafficStatsHelper.getUid(getContext(), packageInfo.packageName);
                            long wifi = trafficStatsHelper.getWifiUidTraffic(uid, TrafficStatsHelper.TrafficType.RX);
                            long mobile = trafficStatsHelper.getMobileUidTraffic(uid, TrafficStatsHelper.TrafficType.RX);
                            totalTraffic = totalTraffic + mobile + wifi;
                            // Stops after the match, so each package is added once.
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Integer division to KB, for example 5000 bytes become 4.
        traffic[0] = totalTraffic / 1024;
        int localUid = TrafficStatsHelper.getUid(getContext(), "com.melnetro.app.wifitool.yyh");
        long localTraffic = trafficStatsHelper.getWifiUidTraffic(localUid, TrafficStatsHelper.TrafficType.RX) +
                trafficStatsHelper.getMobileUidTraffic(localUid, TrafficStatsHelper.TrafficType.RX);
        traffic[1] = localTraffic / 1024;
        return traffic;
    }


    /**
     * Scatters the icon from the centre to its random dp offset over 1s while spinning two turns.
     * The direction follows the sign of x, and 0 spins backwards.
     */
    private void flyCoinAnimation(int type, int index, View target, int xRandom, int yRandom, int delay) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "translationX", 0, SizeUtils.dp2px(getContext(), xRandom)),
                ObjectAnimator.ofFloat(target, "translationY", 0, SizeUtils.dp2px(getContext(), yRandom)),
                ObjectAnimator.ofFloat(target, "rotation", 0f, xRandom > 0 ? 720 : -720)
        );
        animatorSet.setStartDelay(delay);
        animatorSet.setDuration(1000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each icon then flies after (index + 1) * 50 ms, so they leave one after another.
                moveCoinToTarget(type, index, target, (index + 1) * 50);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    private void moveCoinToTarget(int type, int index, View target, int delay) {
        int endX, endY;
        if (type == 1) {
            // Translations are absolute here: type 2 heads to the right side, 85dp in from the
            // icon's right edge, and other types to 15dp from the layout's left edge.
            endX = -target.getLeft() + SizeUtils.dp2px(getContext(), 15);
        } else if (type == 2) {
            endX = target.getRight() - SizeUtils.dp2px(getContext(), 85);
        } else {
            endX = -target.getLeft() + SizeUtils.dp2px(getContext(), 15);
        }
        // Every type ends at the same height, 59dp below the status bar measured from the top of
        // the layout.
        endY = -target.getTop() + BarUtils.getStatusBarHeight(getContext()) + SizeUtils.dp2px(getContext(), 59);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "translationX", endX),
                ObjectAnimator.ofFloat(target, "translationY", endY)
        );
        animatorSet.setStartDelay(delay);
        animatorSet.setDuration(500);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden on arrival; the icon stays in the layout until the next burst removes it.
                target.setVisibility(View.GONE);
                // Coin 0 has the shortest delay (50ms, against 500ms for coin 9), so it arrives
                // first. It alone updates the balance, clears the pending amounts and may open the
                // next guide step, so this runs once, for the newest burst.
                if (index == 0 && coinViews.contains(target)) {
                    if (type == 1) {
                        updateCoinAmount(1, coinBefore, coinGained);
                        coinBefore = 0;
                        coinGained = 0;
                        // Arriving at step 4 after a coin claim opens the coin guide, the last
                        // step of the chain.
                        if (UserPrefs.instance.getNewerGuideStep() == 4) showCoinGuide();
                    } else if (type == 2) {
                        updateCoinAmount(2, cashBefore, cashGained);
                        cashBefore = 0;
                        cashGained = 0;
                        // The first-time red bag confirm moves the step from 0 to 1, so this red
                        // bag burst opens the step 1 guide.
                        if (UserPrefs.instance.getNewerGuideStep() == 1) showFirstGuide();
                    } else updateCoinAmount(0, 0, 0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }


}

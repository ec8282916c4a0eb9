/*
 * Keeps the signed-in user's balances, counters, task records and login fields, plus app-wide
 * configuration, in two named preference stores reached through one shared instance. Per-user
 * values live in the "user_info" store and are wiped by clear(). Configuration, the device OAID
 * value, the guide step and the game online total live in "wifi_tool_info" and survive clear().
 * saveUserInfo takes one JSON document and spreads it into the separate keys that the getters read
 * back. List and object values are kept as Gson JSON text, and their getters parse it back,
 * yielding null when the key is empty.
 */
package com.melnetro.app.wifitool.util;

import android.text.TextUtils;

import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnetro.app.wifitool.bean.AllUserGameInfoBean;
import com.melnetro.app.wifitool.bean.CashoutFinishBean;
import com.melnetro.app.wifitool.bean.DailyTaskFinishBean;
import com.melnetro.app.wifitool.bean.GameInfoBean;
import com.melnetro.app.wifitool.bean.GlobalCfgBean;
import com.melnetro.app.wifitool.bean.GoldGasInfo;
import com.melnetro.app.wifitool.bean.LuckyDrawCfgEntity;
import com.melnetro.app.wifitool.bean.RedMoneyInfoBean;
import com.melnetro.module.framework.FrameApplication;

import java.util.List;

public class UserPrefs {

    /**
     * Created eagerly when the class is first loaded, so the application context returned by
     * FrameApplication must already be available at that moment.
     */
    public static UserPrefs instance = new UserPrefs();

    /**
     * Store named "user_info" for per-user data; clear() empties only this one.
     */
    private SPUtils userPrefs;
    /**
     * Store named "wifi_tool_info" for configuration and device-level values that outlive a user
     * switch.
     */
    private SPUtils wifiToolPrefs;

    private UserPrefs() {
        userPrefs = new SPUtils(FrameApplication.getAppContext(), "user_info");
        wifiToolPrefs = new SPUtils(FrameApplication.getAppContext(), "wifi_tool_info");
    }

    // ---------------------------------------------- SysPrefs ----------------------------------------------
    private static final String KEY_DEVICE_OAID = "DEVICE_OAID";
    /**
     * Keys in this group are used only with wifiToolPrefs, so clear() leaves them in place.
     */
    private static final String KEY_TURNTABLE_REWARD_INFO = "TURNTABLE_REWARD_INFO";
    private static final String KEY_GLOBAL_CONFIG_INFO = "GLOBAL_CONFIG_INFO";
    private static final String KEY_GAME_CONFIG_INFO = "GAME_CONFIG_INFO";
    private static final String KEY_TOTAL_GAME_ONLINE_INTERVAL = "TOTAL_GAME_ONLINE_INTERVAL";
    private static final String KEY_NEWER_GUIDE_STEP = "NEWER_GUIDE_STEP";

    // ---------------------------------------------- Pref  ----------------------------------------------
    private static final String KEY_USER_INFO = "USER_INFO";
    /**
     * Keys in this group are used only with userPrefs; KEY_USER_INFO holds the last full user JSON
     * that saveUserInfo compares incoming data against.
     */
    private static final String KEY_NICKNAME = "NICKNAME";
    private static final String KEY_AVATAR = "AVATAR";
    private static final String KEY_UIN = "UIN";
    private static final String KEY_WX_CODE = "WX_CODE";
    private static final String KEY_WX_OPEN_ID = "WX_OPEN_ID";
    private static final String KEY_SESSION_KEY = "SESSION_KEY";
    private static final String KEY_LOGIN_TICKET = "LOGIN_TICKET";
    private static final String KEY_GOLD = "GOLD";
    private static final String KEY_CASH = "CASH";
    private static final String KEY_PROGRESS_PERCENT = "PROGRESS_PERCENT";
    private static final String KEY_SIGN_INFO = "SIGN_INFO";
    private static final String KEY_RED_MONEY_INFO = "RED_MONEY_INFO";
    private static final String KEY_GOLD_GAS_INFO_LIST = "GOLD_GAS_INFO_LIST";
    private static final String KEY_DAILY_TASK_RECORD = "DAILY_TASK_RECORD";
    private static final String KEY_CASH_DAILY_RECORD = "CASH_DAILY_RECORD";
    private static final String KEY_TURNTABLE_FREE_COUNT = "TURNTABLE_FREE_COUNT";
    private static final String KEY_PARENT_UIN = "PARENT_UIN";
    private static final String KEY_SPEEDUP_TIMES = "SPEEDUP_TIMES";
    private static final String KEY_TOTAL_LOGIN_DAYS = "TOTAL_LOGIN_DAYS";
    private static final String KEY_REGISTER_TIME_STAMP = "REGISTER_TIME_STAMP";
    private static final String KEY_TOTAL_INVITE_FRIENDS = "TOTAL_INVITE_FRIENDS";
    private static final String KEY_TOTAL_VIDEO_AD_COUNT = "TOTAL_VIDEO_AD_COUNT";
    private static final String KEY_TOTAL_TURNTABLE_COUNT = "TOTAL_TURNTABLE_COUNT";
    private static final String KEY_TOTAL_CASH_OUT_COUNT = "TOTAL_CASH_OUT_COUNT";
    private static final String KEY_TOTAL_CASH_OUT_AMOUNT = "TOTAL_CASH_OUT_AMOUNT";
    private static final String KEY_SPEEDUP_RANDOM = "SPEEDUP_RANDOM";

    // ---------------------------------------------- Getter & Setter ----------------------------------------------

    public String getNickname() {
        return userPrefs.getString(KEY_NICKNAME, "");
    }

    public void setNickname(String nickname) {
        userPrefs.putString(KEY_NICKNAME, nickname);
    }

    public String getUin() {
        return userPrefs.getString(KEY_UIN, "");
    }

    public void setUin(String uin) {
        userPrefs.putString(KEY_UIN, uin);
    }

    /**
     * Stores the dates as a JSON array that getSignCount counts. A null list is serialized as the
     * text "null", which getSignCount reads as zero.
     */
    public void setSignInfo(List<Long> dateList) {
        String objectStr = new Gson().toJson(dateList);
        userPrefs.putString(KEY_SIGN_INFO, objectStr);
    }
    /**
     * saveUserInfo fills this key from the redMoney field, not from a field named cash.
     */
    public int getCash() {
        return userPrefs.getInt(KEY_CASH, 0);
    }

    public void setCash(int cash) {
        userPrefs.putInt(KEY_CASH, cash);
    }

    /**
     * 当前流量累计
     */
    public int getProgressPercent() {
        // saveUserInfo fills this key from netFlowProgress.
        return userPrefs.getInt(KEY_PROGRESS_PERCENT, 0);
    }

    /**
     * 当前流量累计
     */
    public void setProgressPercent(int progressPercent) {
        userPrefs.putInt(KEY_PROGRESS_PERCENT, progressPercent);
    }

    /**
     * Returns null rather than an empty list when nothing is stored. A stored "null" text also
     * parses to null, so callers must null-check either way.
     */
    public List<CashoutFinishBean> getCashDailyRecord() {
        String record = userPrefs.getString(KEY_CASH_DAILY_RECORD,"");
        if (TextUtils.isEmpty(record)) {
            return null;
        }
        return new Gson().fromJson(record, new TypeToken<List<CashoutFinishBean>>() {
        }.getType());
    }

    /**
     * Takes ready-made JSON text, stored unchecked. It must be an array of CashoutFinishBean
     * objects, or the getter's Gson parse throws JsonSyntaxException.
     */
    public void setCashDailyRecord(String cashDailyRecord) {
        userPrefs.putString(KEY_CASH_DAILY_RECORD, cashDailyRecord);
    }

    /**
     * saveUserInfo fills this key from luckyTimes.
     */
    public int getTurntableFreeCount() {
        return userPrefs.getInt(KEY_TURNTABLE_FREE_COUNT, 0);
    }

    public void setTurntableFreeCount(int count) {
        userPrefs.putInt(KEY_TURNTABLE_FREE_COUNT, count);
    }

    /**
     * saveUserInfo fills this key from speedUpTimes.
     */
    public int getSpeedUpTimes() {
        return userPrefs.getInt(KEY_SPEEDUP_TIMES, 0);
    }

    public void setSpeedUpTimes(int times) {
        userPrefs.putInt(KEY_SPEEDUP_TIMES, times);
    }

    public String getWxCode() {
        return userPrefs.getString(KEY_WX_CODE, "");
    }

    public void setWxCode(String wxCode) {
        userPrefs.putString(KEY_WX_CODE, wxCode);
    }

    public String getWxOpenId() {
        return userPrefs.getString(KEY_WX_OPEN_ID, "");
    }

    public void setWxOpenId(String wxOpenId) {
        userPrefs.putString(KEY_WX_OPEN_ID, wxOpenId);
    }

    public String getSessionKey() {
        return userPrefs.getString(KEY_SESSION_KEY, "");
    }

    public void setSessionKey(String sessionKey) {
        userPrefs.putString(KEY_SESSION_KEY, sessionKey);
    }

    public String getLoginTicket() {
        return userPrefs.getString(KEY_LOGIN_TICKET, "");
    }

    public void setLoginTicket(String loginTicket) {
        userPrefs.putString(KEY_LOGIN_TICKET, loginTicket);
    }

    public int getSignCount() {
        // Returns early so Gson never parses an empty value.
        if (TextUtils.isEmpty(userPrefs.getString(KEY_SIGN_INFO, ""))) {
            return 0;
        }
        // Counts stored dates. For example, "[1,2,3]" parses to three Longs and the method returns
        // 3.
        List<Long> dateList = new Gson().fromJson(userPrefs.getString(KEY_SIGN_INFO),
                new TypeToken<List<Long>>() {
                }.getType());

        // Covers both a stored "null" text, which parses to null, and an empty array "[]".
        if (EmptyUtils.isEmpty(dateList)) {
            return 0;
        }

        return dateList.size();
    }

    public String getParentUin() {
        return userPrefs.getString(KEY_PARENT_UIN, "");
    }

    public void setParentUin(String parentUin) {
        userPrefs.putString(KEY_PARENT_UIN, parentUin);
    }

    public String getAvatar() {
        return userPrefs.getString(KEY_AVATAR, "");
    }

    public void setAvatar(String avatar) {
        userPrefs.putString(KEY_AVATAR, avatar);
    }

    public int getGold() {
        return userPrefs.getInt(KEY_GOLD, 0);
    }

    public void setGold(int gold) {
        userPrefs.putInt(KEY_GOLD, gold);
    }

    /**
     * Takes raw JSON text; getDailyTaskRecord and completeDailyTask both parse it as a list of
     * DailyTaskFinishBean.
     */
    public void setDailyTaskRecord(String record) {
        userPrefs.putString(KEY_DAILY_TASK_RECORD, record);
    }

    /**
     * Returns null when nothing is stored, so callers must handle null as well as an empty list.
     */
    public List<DailyTaskFinishBean> getDailyTaskRecord() {
        String record = userPrefs.getString(KEY_DAILY_TASK_RECORD, "");
        if (TextUtils.isEmpty(record)) {
            return null;
        }
        return new Gson().fromJson(record, new TypeToken<List<DailyTaskFinishBean>>() {
        }.getType());
    }

    public List<GoldGasInfo> getGoldGasInfoList() {
        String record = userPrefs.getString(KEY_GOLD_GAS_INFO_LIST, "");
        if (TextUtils.isEmpty(record)) {
            return null;
        }
        return new Gson().fromJson(record, new TypeToken<List<GoldGasInfo>>() {
        }.getType());
    }

    /**
     * Unlike the string setters, this serializes the typed list itself; a null list is stored as
     * the text "null", which the getter parses back to null.
     */
    public void setGoldGasInfoList(List<GoldGasInfo> goldGasInfoList) {
        String objectStr = new Gson().toJson(goldGasInfoList);
        userPrefs.putString(KEY_GOLD_GAS_INFO_LIST, objectStr);
    }

    public RedMoneyInfoBean getRedMoneyInfo() {
        String record = userPrefs.getString(KEY_RED_MONEY_INFO, "");
        // There is no empty check here; Gson returns null for an empty string, so this yields null
        // before any save as well as for a stored "null" text.
        return new Gson().fromJson(record, RedMoneyInfoBean.class);
    }

    public void setRedMoneyInfo(RedMoneyInfoBean redMoneyInfoBean) {
        userPrefs.putString(KEY_RED_MONEY_INFO, new Gson().toJson(redMoneyInfoBean));
    }

    /**
     * Read from the configuration store, so the value survives clear().
     */
    public List<LuckyDrawCfgEntity> getTurntableRewardInfo() {
        String record = wifiToolPrefs.getString(KEY_TURNTABLE_REWARD_INFO, "");
        if (TextUtils.isEmpty(record)) {
            return null;
        }
        return new Gson().fromJson(record, new TypeToken<List<LuckyDrawCfgEntity>>() {
        }.getType());
    }

    /**
     * Takes raw JSON text that must be an array of LuckyDrawCfgEntity for the getter to parse.
     */
    public void setTurntableRewardInfo(String turntableReward) {
        wifiToolPrefs.putString(KEY_TURNTABLE_REWARD_INFO, turntableReward);
    }

    /**
     * Returns null when unset; otherwise parses the whole stored text as one GlobalCfgBean.
     */
    public GlobalCfgBean getGlobalConfigInfo() {
        String globalConfigInfo = wifiToolPrefs.getString(KEY_GLOBAL_CONFIG_INFO, "");
        if (TextUtils.isEmpty(globalConfigInfo)) {
            return null;
        }
        return new Gson().fromJson(globalConfigInfo, GlobalCfgBean.class);
    }

    /**
     * Stored unchecked as given; the getter parses it on every call.
     */
    public void setGlobalConfigInfo(String globalConfigInfo) {
        wifiToolPrefs.putString(KEY_GLOBAL_CONFIG_INFO, globalConfigInfo);
    }

    /**
     * Returns null when unset; otherwise parses a JSON array of GameInfoBean.
     */
    public List<GameInfoBean> getGameConfigInfo() {
        String gameConfigInfo = wifiToolPrefs.getString(KEY_GAME_CONFIG_INFO, "");
        if (TextUtils.isEmpty(gameConfigInfo)) {
            return null;
        }
        return new Gson().fromJson(gameConfigInfo, new TypeToken<List<GameInfoBean>>() {
        }.getType());
    }

    public void setGameConfigInfo(String gameConfigInfo) {
        wifiToolPrefs.putString(KEY_GAME_CONFIG_INFO, gameConfigInfo);
    }

    public void setDeviceOaid(String deviceOaid) {
        wifiToolPrefs.putString(KEY_DEVICE_OAID, deviceOaid);
    }

    public String getDeviceOaid() {
        return wifiToolPrefs.getString(KEY_DEVICE_OAID, "");
    }

    // ---------------------------------------------- public ----------------------------------------------
    public long getRegisterTimeStamp() {
        // Filled from accountCreateTime by saveUserInfo; reads 0 until the first save.
        return userPrefs.getLong(KEY_REGISTER_TIME_STAMP, 0);
    }

    /**
     * Has no setter; only saveUserInfo writes it, from loginDays.
     */
    public int getTotalLoginDays() {
        return userPrefs.getInt(KEY_TOTAL_LOGIN_DAYS, 0);
    }

    /**
     * Has no setter; only saveUserInfo writes it, from childNumTotal.
     */
    public int getTotalInviteFriends() {
        return userPrefs.getInt(KEY_TOTAL_INVITE_FRIENDS, 0);
    }

    /**
     * Written by saveUserInfo from videoTimes and raised one at a time by
     * incrementTotalVideoAdCount.
     */
    public int getTotalVideoAdCount() {
        return userPrefs.getInt(KEY_TOTAL_VIDEO_AD_COUNT, 0);
    }

    public int getTotalTurntableCount() {
        return userPrefs.getInt(KEY_TOTAL_TURNTABLE_COUNT, 0);
    }

    public int getTotalCashOutCount() {
        return userPrefs.getInt(KEY_TOTAL_CASH_OUT_COUNT, 0);
    }

    /**
     * Filled from sumWithdrawalAmount by saveUserInfo or set directly.
     */
    public int getTotalCashOutAmount() {
        return userPrefs.getInt(KEY_TOTAL_CASH_OUT_AMOUNT, 0);
    }

    public int getSpeedUpRandom(){
        return userPrefs.getInt(KEY_SPEEDUP_RANDOM, 0);
    }
    public void setSpeedUpRandom(int speedUpRandom){
        userPrefs.putInt(KEY_SPEEDUP_RANDOM, speedUpRandom);
    }


    public void setTotalCashOutCount(int totalCashOutCount) {
        userPrefs.putInt(KEY_TOTAL_CASH_OUT_COUNT, totalCashOutCount);
    }

    public void setTotalCashOutAmount(int totalCashOutAmount) {
        userPrefs.putInt(KEY_TOTAL_CASH_OUT_AMOUNT, totalCashOutAmount);
    }

    public void setTotalGameOnlineInterval(long totalGameOnlineInterval) {
        wifiToolPrefs.putLong(KEY_TOTAL_GAME_ONLINE_INTERVAL, totalGameOnlineInterval);
    }

    public long getTotalGameOnlineInterval() {
        return wifiToolPrefs.getLong(KEY_TOTAL_GAME_ONLINE_INTERVAL, 0);
    }

    /**
     * Adds to the stored running total. For example, a stored 5000 plus an intervalTime of 1200
     * stores 6200. A negative argument lowers the total.
     */
    public void addGameOnlineInterval(long intervalTime) {
        long totalGameOnlineInterval = getTotalGameOnlineInterval();
        totalGameOnlineInterval += intervalTime;
        setTotalGameOnlineInterval(totalGameOnlineInterval);
    }

    public int getNewerGuideStep() {
        return wifiToolPrefs.getInt(KEY_NEWER_GUIDE_STEP, 0);
    }

    /**
     * Starts from 0 when unset, so the first call stores 1 and the second stores 2.
     */
    public void incrementNewerGuideStep() {
        int lastStep = wifiToolPrefs.getInt(KEY_NEWER_GUIDE_STEP, 0);
        wifiToolPrefs.putInt(KEY_NEWER_GUIDE_STEP, ++lastStep);
    }

    /**
     * Reads the current count, adds one and writes it back. For example, 4 becomes 5, and an unset
     * count becomes 1.
     */
    public void incrementTotalVideoAdCount() {
        int currentVideoAdCount = userPrefs.getInt(KEY_TOTAL_VIDEO_AD_COUNT, 0);
        currentVideoAdCount += 1;
        userPrefs.putInt(KEY_TOTAL_VIDEO_AD_COUNT, currentVideoAdCount);
    }

    public void setTotalTurntableCount(int totalTurntableCount) {
        userPrefs.putInt(KEY_TOTAL_TURNTABLE_COUNT, totalTurntableCount);
    }


    /**
     * Only the user store is emptied, so turntable rewards, global and game config, the OAID
     * value, the guide step and the game online total remain.
     */
    public void clear() {
        userPrefs.clear();
    }

    /**
     * 完成每日任务任务
     */
    public void completeDailyTask(int taskType) {
        // With no stored record nothing is changed; this method never creates task entries and
        // only updates ones already saved.
        String record = userPrefs.getString(KEY_DAILY_TASK_RECORD, "");
        if (TextUtils.isEmpty(record)) {
            return;
        }
        Gson gson = new Gson();
        List<DailyTaskFinishBean> beanList = gson.fromJson(record, new TypeToken<List<DailyTaskFinishBean>>() {
        }.getType());
        // A null task list is stored as the text "null", which parses to no list.
        if (beanList == null) {
            return;
        }
        // Every entry whose taskType matches is bumped, not just the first. For example, taskType
        // 3 with taskValue 2 becomes 3, and other entries stay as they were.
        for (DailyTaskFinishBean bean : beanList) {
            if (taskType == bean.taskType) {
                bean.taskValue = bean.taskValue + 1;
            }
        }
        // Writes the whole re-serialized list back, replacing the previous text under the same
        // key.
        userPrefs.putString(KEY_DAILY_TASK_RECORD, gson.toJson(beanList));
    }

    /**
     * 保存用户信息，并拆分存储到各个字段
     */
    public void saveUserInfo(String userInfoStr) {
        // Any exception is caught and printed, so the caller never learns that the save failed.
        try {
            // This is the last saved full document, written at the end of this method.
            String info = userPrefs.getString(KEY_USER_INFO);
            // Skips empty input and input identical to the stored copy. The stored copy is Gson's
            // re-serialization of the parsed bean, so input skips only if it matches that form
            // exactly.
            if (TextUtils.isEmpty(userInfoStr) || TextUtils.equals(userInfoStr, info)) {
                return;
            }
            Gson gson = new Gson();
            // Parsing happens before any write, so malformed JSON leaves every key untouched. The
            // input "null" parses to null, and the next line then throws inside the try, so
            // nothing is written.
            AllUserGameInfoBean infoBean = gson.fromJson(userInfoStr, AllUserGameInfoBean.class);
            // Each bean field goes to its own key so single getters can read it without parsing
            // the whole document.
            userPrefs.putInt(KEY_GOLD, infoBean.gold);
            userPrefs.putInt(KEY_CASH, infoBean.redMoney);
            userPrefs.putInt(KEY_PROGRESS_PERCENT, infoBean.netFlowProgress);
            userPrefs.putInt(KEY_TURNTABLE_FREE_COUNT, infoBean.luckyTimes);
            userPrefs.putInt(KEY_SPEEDUP_TIMES, infoBean.speedUpTimes);
            // Nested values are kept as JSON text; a null field is stored as "null", which the
            // matching getters parse back to null.
            userPrefs.putString(KEY_SIGN_INFO, gson.toJson(infoBean.signInfo));
            userPrefs.putString(KEY_RED_MONEY_INFO, gson.toJson(infoBean.redMoneyInfo));
            userPrefs.putString(KEY_GOLD_GAS_INFO_LIST, gson.toJson(infoBean.goldGasInfoList));
            userPrefs.putString(KEY_DAILY_TASK_RECORD, gson.toJson(infoBean.dailyTaskRecordList));
            userPrefs.putString(KEY_CASH_DAILY_RECORD, gson.toJson(infoBean.cashDailyRecordList));
            userPrefs.putInt(KEY_TOTAL_LOGIN_DAYS, infoBean.loginDays);
            userPrefs.putLong(KEY_REGISTER_TIME_STAMP, infoBean.accountCreateTime);
            userPrefs.putInt(KEY_TOTAL_INVITE_FRIENDS, infoBean.childNumTotal);
            userPrefs.putInt(KEY_TOTAL_VIDEO_AD_COUNT, infoBean.videoTimes);
            userPrefs.putInt(KEY_TOTAL_TURNTABLE_COUNT, infoBean.luckyDrawTimesTotal);
            userPrefs.putInt(KEY_TOTAL_CASH_OUT_COUNT, infoBean.applyCashTotalTimes);
            userPrefs.putInt(KEY_TOTAL_CASH_OUT_AMOUNT, infoBean.sumWithdrawalAmount);
            userPrefs.putInt(KEY_SPEEDUP_RANDOM, infoBean.speedUpRandom);
            // Written last, so the equality check above only matches once every field from this
            // document has been saved.
            userPrefs.putString(KEY_USER_INFO, gson.toJson(infoBean));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

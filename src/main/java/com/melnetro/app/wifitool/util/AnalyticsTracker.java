/*
 * Sends app events to the ThinkingAnalytics SDK through one process-wide instance. init must run
 * before any track method, because it creates the sdk that each of them calls. Only trackLogin
 * registers the shared super properties (app, account and device fields) before sending its event.
 * The other methods each send one event built from counters read from UserPrefs at call time. A
 * JSONException is printed and that event is dropped.
 */
package com.melnetro.app.wifitool.util;

import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.melnetro.module.framework.util.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

  private static AnalyticsTracker instance = new AnalyticsTracker();

  public static AnalyticsTracker getInstance() {
    return instance;
  }

  /**
   * Stored by init and not read by any method shown here.
   */
  private Context context;

  private ThinkingAnalyticsSDK sdk;

  /**
   * Builds the common fields and hands them to the SDK as super properties. device_id is read from
   * the sdk, so this needs init to have run. Its only caller is trackLogin, so these fields are
   * set only once a login has been tracked in this process.
   */
  private void registerSuperProperties() {
    try {
      JSONObject superProperties = new JSONObject();
      superProperties.put("app_id", "YOUR_WECHAT_APP_ID");
      superProperties.put("app_version", AppInfo.INSTANCE.getVersionName());
      superProperties.put("account", UserPrefs.instance.getUin());
      superProperties.put("channel_id", 1);
      superProperties.put("device_id", sdk.getDeviceId());
      sdk.setSuperProperties(superProperties);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the SDK instance with its app id and receiver URL, then turns the SDK's track logging
   * off.
   */
  public void init(Context context) {
    this.context= context;
    sdk = ThinkingAnalyticsSDK.sharedInstance(context, "YOUR_THINKING_ANALYTICS_APP_ID",
            "https://receiver.ta.thinkingdata.cn");
    //关闭日志调试
    ThinkingAnalyticsSDK.enableTrackLog(false);
  }

  /**
   * 登录事件
   */
  public void trackLogin() {
    // Runs before the event is built so the login event carries the current account, version and
    // device id.
    registerSuperProperties();
    //记录属性
    try {
      JSONObject properties = new JSONObject();
      properties.put("logindays_total", UserPrefs.instance.getTotalLoginDays());
      properties.put("current_gold_stock", UserPrefs.instance.getGold());
      properties.put("current_redmoney_stock", UserPrefs.instance.getCash());
      properties.put("regTime", UserPrefs.instance.getRegisterTimeStamp());
      // The login time is sent as the current epoch time in milliseconds.
      properties.put("final_login_time", System.currentTimeMillis());
      properties.put("invite_total", UserPrefs.instance.getTotalInviteFriends());
      sdk.track("event_login", properties);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 转盘事件
   */
  public void trackTurntable() {
    try {
      JSONObject properties = new JSONObject();
      // Sends the running total read from UserPrefs at this moment, not a per-call increment.
      properties.put("turntable_total", UserPrefs.instance.getTotalTurntableCount());
      sdk.track("event_turntable", properties);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 观看视频事件
   */
  public void trackWatchVideo() {
    try {
      JSONObject properties = new JSONObject();
      properties.put("video_total", UserPrefs.instance.getTotalVideoAdCount());
      sdk.track("event_watch_video", properties);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 提现记录事件
   */
  public void trackCashOut() {
    try {
      JSONObject properties = new JSONObject();
      // Sends both the total cash-out amount and the total cash-out count as they stand in
      // UserPrefs.
      properties.put("allCashMoney_total", UserPrefs.instance.getTotalCashOutAmount());
      properties.put("allCashTime_total", UserPrefs.instance.getTotalCashOutCount());
      sdk.track("event_cash_out", properties);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}

/*
 * Receives the results that the WeChat OpenSDK delivers back to the app and turns them into app
 * events. Each incoming intent is handed to the SDK's handleIntent, which then calls back onReq or
 * onResp on this activity. This happens both when the activity is created and when it is reused. A
 * successful login response is posted on the default EventBus as a WxLoginEventBusModel carrying
 * the code and state. A successful share is reported through EventTracker when WeChatShareManager
 * holds a user name, token and id. The activity finishes after every response, whatever its
 * outcome.
 */
package com.melnetro.app.wifitool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melnetro.app.wifitool.bean.WxLoginEventBusModel;
import com.melnetro.app.wifitool.util.EventTracker;
import com.melnetro.app.wifitool.util.WeChatShareManager;
import com.melnetro.module.framework.FrameApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    private final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created and registered before the first intent is processed, because
        // processIntent relies on wxApi being set.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        processIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    private void processIntent(Intent intent) {
        // setIntent makes getIntent() return the newest intent when the activity is reused through
        // onNewIntent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // 登录回调
                SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                String code = sendAuthResp.code;//即为所需的code
                String state = sendAuthResp.state;
                // The code and state travel to subscribers on the default EventBus; this activity
                // does not keep them.
                EventBus.getDefault().post(new WxLoginEventBusModel(code, state));
            } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                // 分享回调
                String userName = WeChatShareManager.getInstance().getUserName();
                String token = WeChatShareManager.getInstance().getUserToken();
                String deviceId = WeChatShareManager.getInstance().getUserId();
                // The share is tracked only when all three values are non-empty; TextUtils.isEmpty
                // treats null as empty too.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
                    EventTracker.trackShare(FrameApplication.getAppContext(), userName, token, deviceId);
                }
            }
            finish();
        } else {
            finish();
        }
    }
}

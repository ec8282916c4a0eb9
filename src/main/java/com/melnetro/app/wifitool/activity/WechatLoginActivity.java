package com.melnetro.app.wifitool.activity;

import android.os.Bundle;

import com.blankj.utilcode.utils.EmptyUtils;
import com.melnetro.app.wifitool.ActionRouter;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.bean.WxLoginEventBusModel;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.util.WeChatShareManager;
import com.melnetro.module.framework.base.BaseActivity;
import com.melnetro.module.framework.config.Constants;
import com.melnetro.module.framework.dispatch.UrlDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Asks WeChat for a login code, waits for its event, stores the code and finishes with RESULT_OK.
 * The callback registered under the extra Constants.CALL_BACK_ID gets "1" then, or "0" if the screen closes
 * without a code.
 */
public class WechatLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithLoading(R.layout.activity_wechat_login);
        EventBus.getDefault().register(this);
        WeChatShareManager.getInstance().loginWeChat();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ActionRouter.reply(UrlDispatcher.takeCallback(getIntent().getStringExtra(Constants.CALL_BACK_ID)), "0", this);
        super.onDestroy();
    }

    /**
     * 回传微信登录凭证code
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginCodeState(WxLoginEventBusModel bean) {
        // A null event is ignored and the activity stays open.
        if (EmptyUtils.isEmpty(bean)) return;
        UserPrefs.instance.setWxCode(bean.code);
        // The result is set before finishing so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        ActionRouter.reply(UrlDispatcher.takeCallback(getIntent().getStringExtra(Constants.CALL_BACK_ID)), "1", this);
        dismissAndFinish();
    }

}

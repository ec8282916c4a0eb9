package com.melnetro.app.wifitool.activity;

import android.os.Bundle;

import com.blankj.utilcode.utils.EmptyUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.bean.WxLoginEventBusModel;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Waits for the login code event, stores the code and finishes with RESULT_OK.
 */
public class WechatLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithLoading(R.layout.activity_wechat_login);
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
        dismissAndFinish();
    }

}

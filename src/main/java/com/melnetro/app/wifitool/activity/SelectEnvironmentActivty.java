/*
 * Lets the user pick which server base URL the app talks to. The choice is saved as a short key
 * (local, d, online_test or online) through SPUtils under this class's simple name. On open, the
 * saved key is restored by checking the matching radio button. Every check change rewrites
 * Constants.cachedUrl. Moving to a different environment than the saved one clears the stored uin
 * and wx code. The go button then starts SplashActivity.
 */
package com.melnetro.app.wifitool.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.utils.SPUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.config.Constants;
import com.melnetro.module.framework.util.CommonUtils;
import com.melnetro.module.framework.view.CommonToolbar;

/**
 * 选择环境
 */
public class SelectEnvironmentActivty extends AppCompatActivity {
    private SPUtils spUtils;
    /**
     * Replaced in onCreate with the class's simple name, which is the same text.
     */
    private String envKey = "SelectEnvironmentActivty";//缓存key

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // If the launch only brought an existing task to the front, the activity finishes before
        // inflating anything.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 设置布局
        setContentView(R.layout.select_environment_activty);
        envKey = SelectEnvironmentActivty.class.getSimpleName();
        spUtils = new SPUtils(this);
        initViews();
    }

    private void initViews() {
        // This default is set before the selection is restored. The change listener is attached
        // before setChecked, and no button is checked yet, so restoring a selection runs
        // switchEnvironment and overwrites this URL.
        Constants.cachedUrl = "http://172.16.15.137:7072/";
        CommonToolbar select_toolbar = findViewById(R.id.select_toolbar);
        select_toolbar.setLightStyle("选择环境","");
        select_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RadioGroup select_group = findViewById(R.id.select_group);
        String env = spUtils.getString(envKey);
        select_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchEnvironment(checkedId);
            }
        });
        RadioButton localButton = select_group.findViewById(R.id.local_rb);
        RadioButton dButton = select_group.findViewById(R.id.d_rb);
        RadioButton onlineTestButton = select_group.findViewById(R.id.online_test_rb);
        RadioButton onlineButton = select_group.findViewById(R.id.online_rb);
        if(TextUtils.equals(env,"local")){
            localButton.setChecked(true);
        }else if(TextUtils.equals(env,"d")){
            dButton.setChecked(true);
        } else if(TextUtils.equals(env,"online_test")){
            onlineTestButton.setChecked(true);
        } else if(TextUtils.equals(env,"online")){
            onlineButton.setChecked(true);
        }else{
            // A missing or unknown saved key falls back to local.
            localButton.setChecked(true);
        }
        findViewById(R.id.go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectEnvironmentActivty.this,SplashActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 切换环境
     * @param checkedId   选中环境的Id
     */
    private void switchEnvironment(int checkedId){
        CommonUtils.hideKeyboard(this);
        // The old key is read before it is overwritten, so the comparisons below see the previous
        // environment.
        String env = spUtils.getString(envKey);
        // An id that matches none of the four buttons changes nothing.
        if (checkedId == R.id.local_rb){
            Constants.cachedUrl = "http://172.16.15.137:7072/";
            // User data is cleared only on a real change. When the saved selection is restored at
            // startup, env already equals the key, so nothing is cleared.
            if(!TextUtils.equals(env,"local")){
                UserPrefs.instance.setUin("");
                UserPrefs.instance.setWxCode("");
            }
            spUtils.putString(envKey,"local");
        }
        else if (checkedId == R.id.d_rb){
            Constants.cachedUrl = "http://172.16.15.45:7072/";
            if(!TextUtils.equals(env,"d")){
                UserPrefs.instance.setUin("");
                UserPrefs.instance.setWxCode("");
            }
            spUtils.putString(envKey,"d");
        }
        else if (checkedId == R.id.online_test_rb){
            Constants.cachedUrl = "https://test-api.example/";
            if(!TextUtils.equals(env,"online_test")){
                UserPrefs.instance.setUin("");
                UserPrefs.instance.setWxCode("");
            }
            spUtils.putString(envKey,"online_test");
        }
        else if (checkedId == R.id.online_rb){
            Constants.cachedUrl = "https://api.example/";
            if(!TextUtils.equals(env,"online")){
                UserPrefs.instance.setUin("");
                UserPrefs.instance.setWxCode("");
            }
            spUtils.putString(envKey,"online");
        }
    }
}

/*
 * Shows the page from the "url" extra in an AgentWeb view placed inside content_layout. The
 * activity passes its pause, resume and destroy events to AgentWeb and lets it handle keys first.
 * The time from each resume to the next pause is added to a running total in UserPrefs.
 */
package com.melnetro.app.wifitool.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.base.BaseActivity;

/**
 * 游戏Web页面
 */
public class WebViewActivity extends BaseActivity {

    private String url;
    private AgentWeb agentWeb;
    /**
     * Set in onResume; onPause subtracts it to get the visible time for that stretch.
     */
    private long pageStartTime;

    private void initWebView() {
        LinearLayout contentContainer = findView(R.id.content_layout);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_webview);
        // The extra must be read before initWebView, because go(url) loads it right away.
        url = getExtraString("url");
        initWebView();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb handles the key, true is returned and the activity's default key handling
        // is skipped.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        long pageEndTime = System.currentTimeMillis();
        // Elapsed time since the last resume. For example, a resume at 10,000 ms and a pause at
        // 70,000 ms adds 60,000 ms.
        long pageTime = pageEndTime - pageStartTime;
        UserPrefs.instance.addGameOnlineInterval(pageTime);
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        pageStartTime = System.currentTimeMillis();
        agentWeb.getWebLifeCycle().onResume();
        setTranslucent(false);
        super.onResume();
    }
}

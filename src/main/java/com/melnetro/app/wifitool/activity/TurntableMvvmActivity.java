/*
 * Shows the prize wheel screen through data binding, with the screen's logic held in a
 * TurnTableViewModel built from this activity. The activity itself only pushes the title bar below
 * the status bar, loads the animated wheel frame, sets the back button and loads a screen-width
 * banner. Each foreground resume also shows a splash ad in a separate container, unless one is
 * already there.
 */
package com.melnetro.app.wifitool.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.databinding.ActivityTurntableMvvmBinding;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.viewmodel.TurnTableViewModel;
import com.melnetro.module.framework.base.BaseMvvmActivity;
import com.melnetro.module.framework.util.ImageLoader;

/**
 * 大转盘界面
 */
public class TurntableMvvmActivity extends BaseMvvmActivity<ActivityTurntableMvvmBinding> {

    /**
     * Created in onCreate and bound before initViews runs, so the layout's bindings already have
     * their model when the views are set up.
     */
    private TurnTableViewModel viewModel;

    private void initViews() {
        //trick: 增加布局高度，使其沉浸式状态栏时高度能够正常显示
        RelativeLayout titleLayout = findView(R.id.title_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        // Moves the title bar down by the status bar height so it isn't drawn beneath the status
        // bar.
        params.topMargin = BarUtils.getStatusBarHeight(getHostContext());

        // 广告控件
        FrameLayout adContainer = findView(R.id.ad_container);
        // 轮盘框
        ImageView wrapperImg = findView(R.id.turntable_wrapper_image);
        ImageLoader.getInstance().loadResource(getHostContext(), wrapperImg, R.drawable.tool_turntable_wrapper_gif);

        findView(R.id.back_btn).setOnClickListener(v -> closeActivity());


        int adWidth = ScreenUtils.getScreenWidth(getHostContext());
        // The banner is loaded at full screen width into ad_container.
        AdManager.getInstance().loadBanner(this, adContainer, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        viewModel = new TurnTableViewModel(this);
        binding.setViewModel(viewModel);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the status bar style is set again each time the screen returns.
        setStatusBarDark(false);
    }

    @Override
    public void onForegroundResume() {
        super.onForegroundResume();

        FrameLayout adContainer = findViewById(R.id.splash_ad_container);
        // If the splash container already holds a view, an ad is showing, so no second one is
        // added.
        if (adContainer.getChildCount() > 0) {
            return;
        }
        // Removing the ad's views on close empties the container, so the next foreground resume
        // can show a splash ad again.
        AdManager.getInstance().setCloseListener(new AdManager.CloseListener() {
            @Override
            public void onClose(ATAdInfo ad) {
                //这里做关闭广告后的响应
                adContainer.removeAllViews();
            }
        });
        AdManager.getInstance().showSplashAd(this, adContainer);
    }

}

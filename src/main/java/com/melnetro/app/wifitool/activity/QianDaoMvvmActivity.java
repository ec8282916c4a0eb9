/*
 * Hosts a data-bound screen. onCreate sets up the status bar, builds a QiandaoViewModel tied to
 * this activity, hands it to the binding, and then adjusts the layout. initViews stretches the
 * header image and moves the title bar and middle section down so nothing sits under the status
 * bar. Each foreground resume shows a splash ad unless one is already in its container.
 */
package com.melnetro.app.wifitool.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.databinding.ActivityQiandaoMvvmBinding;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.viewmodel.QiandaoViewModel;
import com.melnetro.module.framework.base.BaseMvvmActivity;

public class QianDaoMvvmActivity extends BaseMvvmActivity<ActivityQiandaoMvvmBinding> {

    private QiandaoViewModel viewModel;
    private FrameLayout adContainer; //广告容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        viewModel = new QiandaoViewModel(this);
        //给绑定类实例括设置变量属性
        binding.setViewModel(viewModel);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        adContainer = findViewById(R.id.ad_container);
        ImageView header_image = findViewById(R.id.head_bg_image);
        ViewGroup.LayoutParams layoutParams = header_image.getLayoutParams();
        // The header covers the status bar as well. For example, 200dp at density 3 is 600px, plus
        // a 72px bar gives 672px.
        layoutParams.height = SizeUtils.dp2px(this,200) + BarUtils.getStatusBarHeight(this);
        RelativeLayout title_layout = findViewById(R.id.title_bar_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)title_layout.getLayoutParams();
        params.topMargin = BarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams middleParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.middle_layout).getLayoutParams();
        // The middle section starts below the status bar plus 44dp, so it clears the title bar.
        middleParams.topMargin = BarUtils.getStatusBarHeight(this) + SizeUtils.dp2px(this,44);
        //返回
        findViewById(R.id.back_btn).setOnClickListener(v->{
            finish();
        });
        ScreenUtils.getScreenWidth(getHostContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarDark(false);
    }

    @Override
    public void onForegroundResume() {
        super.onForegroundResume();
        FrameLayout splashAdContainer = findViewById(R.id.splash_ad_container);
        // Skips when an ad is already shown. The close listener empties the container so the next
        // foreground resume can show one again.
        if(splashAdContainer.getChildCount() > 0) return;
        AdManager.getInstance().setCloseListener(view->{
            splashAdContainer.removeAllViews();
        });
        //加载并展示广告
        AdManager.getInstance().showSplashAd(this,splashAdContainer);
    }
}

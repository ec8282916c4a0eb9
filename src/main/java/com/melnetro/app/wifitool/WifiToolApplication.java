package com.melnetro.app.wifitool;

import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.AnalyticsTracker;
import com.melnetro.app.wifitool.util.WeChatShareManager;
import com.melnetro.module.framework.FrameApplication;
import com.melnetro.module.framework.dispatch.UrlDispatcher;

import java.util.HashMap;

/**
 * The app's Application: after the framework's set-up it starts the ad SDK, WeChat and the
 * analytics, and hands the native:// authorities the app dispatches to ActionRouter.
 */
public class WifiToolApplication extends FrameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.getInstance().init(this);
        WeChatShareManager.getInstance().init(this);
        AnalyticsTracker.getInstance().init(this);
        HashMap<String, UrlDispatcher.NativeHandler> handlers = new HashMap<>();
        handlers.put("login", ActionRouter.INSTANCE);
        handlers.put("statistics", ActionRouter.INSTANCE);
        handlers.put("web", ActionRouter.INSTANCE);
        UrlDispatcher.setNativeHandlers(handlers);
    }
}

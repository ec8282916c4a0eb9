package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Stand-in for the ad SDK's banner listener. */
public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerShow(ATAdInfo info);

    void onBannerClicked(ATAdInfo info);

    void onBannerAutoRefreshed(ATAdInfo info);

    void onBannerFailed(AdError error);

    void onBannerAutoRefreshFail(AdError error);

    void onBannerClose(ATAdInfo info);
}

/*
 * Wraps the AnyThink ad SDK behind one shared singleton that loads and shows rewarded video,
 * interstitial, full-screen, banner, splash and native ads, and reports ad events to the app's
 * server. init must run first, because it fills adIds and starts the SDK; each load method then
 * reads one placement id from adIds, builds the SDK object, attaches a listener and starts a
 * request. The show methods reuse the object kept in a field, and the close callbacks reload
 * through that field so the next show can find a ready ad. Most callbacks send a numeric event
 * code through reportAdLog and then forward to one optional caller listener per ad kind, held in a
 * single replaceable slot.
 */
package com.melnetro.app.wifitool.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.bean.RefreshTaskMissionModel;
import com.melnetro.app.wifitool.view.NativeAdRender;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    /**
     * Created eagerly when the class loads, so every caller shares the same ad objects, listeners
     * and stored context.
     */
    private static AdManager instance = new AdManager();
    /**
     * Serves as the log tag and is also the first argument of both server report calls.
     */
    private String tag = AdManager.class.getSimpleName();
    private Context context;
    /**
     * Null until init runs, so any load method called before init fails when it indexes this
     * array.
     */
    private String[] adIds;
    private ATRewardVideoAd rewardVideoAd;
    /**
     * Two separate objects on different placements (indices 3 and 7), each with its own listener
     * and its own caller slot.
     */
    private ATInterstitial interstitialAd, fullScreenAd;
    private ATSplashAd splashAd;
    private ATBannerView bannerView;
    private ATNativeAdView nativeAdView;
    private ATNative nativeAd;
    /**
     * Each caller listener slot holds at most one listener; a later setter call replaces the
     * earlier one.
     */
    private RewardListener rewardListener;
    private InterstitialListener interstitialListener;
    private BannerListener bannerListener;
    private CloseListener closeListener;
    private FullScreenListener fullScreenListener;
    private WifiToolApi api = new WifiToolApi();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Stores the context that later serves the reward and interstitial loaders; the banner, splash
     * and native paths take their own context or activity instead.
     */
    public void init(Context context) {
        this.context = context;
        ATSDK.setNetworkLogDebug(false);
        // app id, app key, then placement ids: reward video, interstitial, native, splash, banner, full screen
        adIds = "YOUR_TOPON_APP_ID,YOUR_TOPON_APP_KEY,YOUR_REWARD_VIDEO_PLACEMENT_ID,YOUR_INTERSTITIAL_PLACEMENT_ID,YOUR_NATIVE_PLACEMENT_ID,YOUR_SPLASH_PLACEMENT_ID,YOUR_BANNER_PLACEMENT_ID,YOUR_FULL_SCREEN_PLACEMENT_ID"
                .split(",");
        // Entries 0 and 1 go to SDK init; entries 2 to 7 are read later by the loaders, so the
        // string must split into at least eight parts or those loaders throw on indexing.
        ATSDK.init(context, adIds[0], adIds[1]);
    }

    /**
     * Each call builds a new ad object with a fresh listener, replaces the field and starts a
     * request; showRewardVideo does nothing until this has run once.
     */
    public void loadRewardVideo() {
        String adId = adIds[2];
        rewardVideoAd = new ATRewardVideoAd(context, adId);
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onReward(ATAdInfo adInfo) {
                // Local counting and analytics run first, then two server reports, both with event
                // type 1, and only then the caller's onReward.
                UserPrefs.instance.incrementTotalVideoAdCount();
                AnalyticsTracker.getInstance().trackWatchVideo();
                // Only this path credits the reward on the server; the daily task is marked done
                // only if that request succeeds.
                reportRewardAd(1, adInfo);
                reportAdLog(1, adInfo);

                if (rewardListener != null) {
                    rewardListener.onReward(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

            }

            // Calls load() through the field, so if loadRewardVideo ran again meanwhile, the newer
            // instance receives the call rather than the one that closed.
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                rewardVideoAd.load();
                if (rewardListener != null) {
                    rewardListener.onClosed(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo adInfo) {
                // A play failure is only logged, while a load failure also sends code 5; both
                // reach the same onFailed, so the listener cannot tell them apart.
                Log.e(tag, "onRewardedVideoAdPlayFailed:" + error.getFullErrorInfo());
                if (rewardListener != null) {
                    rewardListener.onFailed(error);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                // Code 4 marks the start of playback, before the caller's onPlayStart.
                reportAdLog(4, adInfo);
                if (rewardListener != null) {
                    rewardListener.onPlayStart(adInfo);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                Log.e(tag, "===onRewardedVideoAdFailed:" + error.getFullErrorInfo());
                // No ad info exists on a load failure, so null is passed to the report map
                // builder.
                reportAdLog(5, null);
                if (rewardListener != null) {
                    rewardListener.onFailed(error);
                }
            }
        });
        // The listener is attached before load so that an early completion or failure still
        // reaches it.
        rewardVideoAd.load();

    }

    /**
     * Does nothing if loadRewardVideo was never called. When isAdReady() is false it calls load()
     * instead of showing, and no listener is invoked on that path, so the caller gets no signal
     * that nothing was shown.
     */
    public void showRewardVideo(Activity activity) {
        if (rewardVideoAd == null) {
            return;
        }
        if (rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
        } else {
            rewardVideoAd.load();
        }
    }


    /**
     * Same pattern as the reward loader: a new object replaces the field on each call, and
     * showInterstitial does nothing until this has run.
     */
    public void loadInterstitial() {
        String adId = adIds[3];
        interstitialAd = new ATInterstitial(context, adId);
        interstitialAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdLoaded() {

            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                Log.e(tag, "onInterstitialAdLoadFail:" + error.getFullErrorInfo());
                // Code 11 is sent only for load failures; the video error below notifies the
                // listener without a server report.
                reportAdLog(11, null);
                if (interstitialListener != null) {
                    interstitialListener.onFailed(error);
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError error) {
                Log.e(tag, "onInterstitialAdVideoError:" + error.getFullErrorInfo());
                if (interstitialListener != null) {
                    interstitialListener.onFailed(error);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // Reloads right after close so that the next showInterstitial is likely to find an
                // ad ready.
                interstitialAd.load();
                if (interstitialListener != null) {
                    interstitialListener.onClose(adInfo);
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                // Code 2 is sent on display, before the caller's onShow.
                reportAdLog(2, adInfo);
                if (interstitialListener != null) {
                    interstitialListener.onShow(adInfo);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
            }
        });
        interstitialAd.load();
    }

    /**
     * Uses placement index 7 with the interstitial SDK class, but reports to fullScreenListener
     * and uses its own event codes.
     */
    public void loadFullScreenAd() {
        String adId = adIds[7];
        fullScreenAd = new ATInterstitial(context, adId);
        fullScreenAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdLoaded() {
            }

            // The pairing differs from the interstitial loader: here the video error sends code 10
            // and goes to onError, while the load failure goes to onFailed without logging.
            @Override
            public void onInterstitialAdVideoError(AdError error) {
                Log.e(tag, "onInterstitialAdVideoError:" + error.getFullErrorInfo());
                reportAdLog(10, null);
                if (fullScreenListener != null) {
                    fullScreenListener.onError(error);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                Log.e(tag, "onInterstitialAdLoadFail:" + error.getFullErrorInfo());
                if (fullScreenListener != null) {
                    fullScreenListener.onFailed(error);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                // Codes 9 and 8 bracket the video, start and end; no code is sent on show, close
                // or load failure.
                reportAdLog(9, adInfo);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // Reloads through the field, as the other close callbacks do, so a newer
                // fullScreenAd created meanwhile receives the call.
                fullScreenAd.load();
                if (fullScreenListener != null) {
                    fullScreenListener.onClose(adInfo);
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                reportAdLog(8, adInfo);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
            }
        });
        fullScreenAd.load();
    }

    /**
     * Behaves like showRewardVideo: it returns silently if nothing was loaded, and when no ad is
     * ready it only starts a load, with no callback telling the caller.
     */
    public void showFullScreenAd(Activity activity) {
        if (fullScreenAd == null) {
            return;
        }
        if (fullScreenAd.isAdReady()) {
            fullScreenAd.show(activity);
        } else {
            fullScreenAd.load();
        }
    }

    /**
     * Same silent fallback as showFullScreenAd: an unready ad triggers load() and nothing is
     * shown.
     */
    public void showInterstitial(Activity activity) {
        if (interstitialAd == null) {
            return;
        }
        if (interstitialAd.isAdReady()) {
            interstitialAd.show(activity);
        } else {
            interstitialAd.load();
        }
    }


    public void loadBanner(final Activity activity, FrameLayout frameLayout, int adWidth) {
        String adId = adIds[6];
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(adId);
        // Keeps a 320:180 ratio with integer division, e.g. adWidth 1080 gives 1080 * 180 / 320 =
        // 607 (607.5 truncated).
        int adHeight = (adWidth * 180) / 320;
        // Requires the container to already have layout params; its height is forced to the banner
        // height so the container fits the banner.
        frameLayout.getLayoutParams().height = adHeight;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(adWidth, adHeight);
        bannerView.setLayoutParams(lp);
        // The banner is attached before the listener is set and before loadAd, so it sits in the
        // layout while its ad loads.
        frameLayout.addView(bannerView);
        bannerView.setBannerAdListener(new ATBannerListener() {

            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerShow(ATAdInfo adInfo) {
                reportAdLog(7, adInfo);
                if (bannerListener != null) {
                    bannerListener.onShow(adInfo);
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo adInfo) {

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo adInfo) {

            }

            @Override
            public void onBannerFailed(AdError error) {
                Log.e(tag, "onBannerFailed:" + error.getFullErrorInfo());
                reportAdLog(14, null);
                if (bannerListener != null) {
                    bannerListener.onFailed(error);
                }
            }

            // Refresh failures are only logged, with no event code and no caller callback, unlike
            // the first-load failure above.
            @Override
            public void onBannerAutoRefreshFail(AdError error) {
                Log.e(tag, "onBannerAutoRefreshFail:" + error.getFullErrorInfo());
            }

            @Override
            public void onBannerClose(ATAdInfo adInfo) {
                // Detaches the banner on close; the null and parent checks keep a repeated close
                // from failing.
                if (bannerView != null && bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                if (bannerListener != null) {
                    bannerListener.onClose(adInfo);
                }
            }
        });
        bannerView.loadAd();
    }

    /**
     * Locks the activity to its current orientation, sizes the container to the full display, then
     * shows a cached splash or loads one that shows itself on arrival.
     */
    public void showSplashAd(final Activity activity, final FrameLayout container) {
        String adId = adIds[5];
        // A null bid token is passed to the splash constructor.
        final String bidToken = null;
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        int orientation = activity.getResources().getConfiguration().orientation;// 1:竖屏，2:横屏
        // All three branches set the same size; they differ only in the orientation requested,
        // with landscape locked to sensor landscape and portrait or undefined locked to sensor
        // portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
            // Height adds the status bar to the display height, e.g. 2200 + 80 = 2280 pixels.
            layoutParams.height = activity.getResources().getDisplayMetrics().heightPixels
                    + BarUtils.getStatusBarHeight(activity);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = activity.getResources().getDisplayMetrics().heightPixels
                    + BarUtils.getStatusBarHeight(activity);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = activity.getResources().getDisplayMetrics().heightPixels
                    + BarUtils.getStatusBarHeight(activity);
            // 默认是竖屏
        }
        splashAd = new ATSplashAd(activity, adId, bidToken, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                // Reaches the splash object through the field, so a later showSplashAd call would
                // redirect this show to the newer object.
                splashAd.show(activity, container);
            }

            @Override
            public void onNoAdError(AdError error) {
                // A no-fill result sends code 13 and nothing else; only onAdDismiss reaches
                // closeListener.
                reportAdLog(13, null);
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                reportAdLog(6, adInfo);
            }

            @Override
            public void onAdClick(ATAdInfo adInfo) {
            }

            @Override
            public void onAdDismiss(ATAdInfo adInfo) {
                if (closeListener != null) {
                    closeListener.onClose(adInfo);
                }
            }
        }, 5000);

        // The computed container size is handed to the SDK as local extras before loading, so the
        // request carries the target size.
        Map<String, Object> extra = new HashMap<>();
        extra.put("key_width", layoutParams.width);
        extra.put("key_height", layoutParams.height);
        splashAd.setLocalExtra(extra);
        // When isAdReady() returns false, display is left to onAdLoaded after loadAd() is called.
        if (splashAd.isAdReady()) {
            splashAd.show(activity, container);
        } else {
            splashAd.loadAd();
        }
        ATSplashAd.checkSplashDefaultConfigList(activity, adId, null);
    }


    /**
     * Does nothing until loadNativeAd has set nativeAd; it requests an ad at screen width by
     * 300dp, the same height showNativeAd gives the view.
     */
    private void renderNativeAd(Context context) {
        if (nativeAd != null) {
            Map<String, Object> localMap = new HashMap<>();
            localMap.put("key_width", ScreenUtils.getScreenWidth(context));
            localMap.put("key_height", SizeUtils.dp2px(context, 300));
            localMap.put("tt_image_height", 0);
            nativeAd.setLocalExtra(localMap);
            nativeAd.makeAdRequest();
        }
    }

    /**
     * Replaces nativeAd on every call, while the view below is created only once and reused by
     * later calls.
     */
    public void loadNativeAd(Context context) {
        String adId = adIds[4];
        nativeAd = new ATNative(context, adId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoadFail(AdError error) {
                reportAdLog(12, null);
            }

            @Override
            public void onNativeAdLoaded() {

            }
        });
        if (nativeAdView == null) {
            nativeAdView = new ATNativeAdView(context);
        }
        // Starts the first request; the result is collected later by showNativeAd through
        // getNativeAd.
        renderNativeAd(context);
    }

    /**
     * When getNativeAd() yields null, this calls renderNativeAd and shows nothing this time; the
     * caller has to call again later.
     */
    public void showNativeAd(Context context, FrameLayout adContainer) {
        // Without a prior loadNativeAd there is nothing to show and no request is made.
        if (nativeAd == null) {
            return;
        }
        // Yields a loaded ad or null; on null the else branch starts another request.
        NativeAd nativeAdVo = nativeAd.getNativeAd();
        if (nativeAdVo != null) {
            if (nativeAdView != null) {
                // Clears the previous render and detaches the view, because Android throws when a
                // view that already has a parent is added again.
                nativeAdView.removeAllViews();
                if (nativeAdView.getParent() != null) {
                    ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                }
                //put native ad view for rendering
                adContainer.addView(nativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(context, 300)));
            }
            //callback for ad diaplaying
            nativeAdVo.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                }

                // Sends code 3 and calls makeAdRequest() on whatever nativeAd is current, as
                // renderNativeAd does.
                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                    reportAdLog(3, adInfo);
                    // Each impression sends code 3 and prefetches the next ad, so a later
                    // showNativeAd can find one ready.
                    nativeAd.makeAdRequest();
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
                }

                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                }
            });

            nativeAdVo.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                    // Removes the closed view from its container, but the nativeAdView field still
                    // holds it, so the next showNativeAd can attach it again.
                    if (atNativeAdView.getParent() != null) {
                        ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                    }

                }
            });

            NativeAdRender adRender = new NativeAdRender(context);
            // Rendering must come before prepare, because prepare binds clicks to a view that
            // NativeAdRender supplies from this render.
            nativeAdVo.renderAdView(nativeAdView, adRender);

            nativeAdVo.prepare(nativeAdView, adRender.getClickView(), null);
        } else {
            renderNativeAd(context);
        }
    }

    /**
     * Reports a completed reward to the server; the local daily task and the task refresh happen
     * only when that request succeeds.
     */
    private void reportRewardAd(int adType, ATAdInfo adInfo) {
        Map<String, Object> map = CommonUtils.buildAdInfoMap(adType, adInfo);
        api.updateVideo(tag, map, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                UserPrefs.instance.completeDailyTask(3);
                // Posts to the default EventBus so that any subscriber can reload the task list
                // after the task is marked done.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshTaskMissionModel());
            }

            @Override
            public void onFailure(RequestError error) {
                // On failure the message is only logged, with no retry, so the daily task stays
                // incomplete.
                Log.e(tag, error.getMessage());
            }
        });

    }

    /**
     * Passing null clears the slot; every callback checks for null before forwarding.
     */
    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Sends without waiting for a result: success is ignored and failure is only logged; adInfo is
     * null on the failure paths.
     */
    private void reportAdLog(int adType, ATAdInfo adInfo) {
        Map<String, Object> map = CommonUtils.buildAdInfoMap(adType, adInfo);
        api.updateAdLog(tag, map, new SimpleResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag, error.getMessage());
            }
        });
    }

    /**
     * onFailed is called for both load and playback failures; onClosed follows a reload request
     * that has already started.
     */
    public interface RewardListener {
        void onReward(ATAdInfo adInfo);

        void onFailed(AdError error);

        void onPlayStart(ATAdInfo adInfo);

        void onClosed(ATAdInfo adInfo);
    }

    public interface InterstitialListener {
        void onClose(ATAdInfo adInfo);

        void onFailed(AdError error);

        void onShow(ATAdInfo adInfo);
    }

    /**
     * Only the splash dismiss callback uses this listener.
     */
    public interface CloseListener {
        void onClose(ATAdInfo adInfo);
    }

    public interface BannerListener {
        void onShow(ATAdInfo adInfo);

        void onFailed(AdError error);

        void onClose(ATAdInfo adInfo);
    }

    /**
     * onError receives video errors and onFailed receives load failures, the two paths split by
     * the full-screen loader.
     */
    public interface FullScreenListener {
        void onError(AdError error);

        void onClose(ATAdInfo adInfo);

        void onFailed(AdError error);
    }
}

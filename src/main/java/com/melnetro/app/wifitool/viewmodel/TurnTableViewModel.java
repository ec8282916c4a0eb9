/*
 * Runs a lucky-draw wheel. init loads the configured prizes into reversed name and icon lists,
 * reads the free-spin count and shows an interstitial whose callbacks unlock the draw button.
 * drawLucky spends a free spin or, when none remain, plays a rewarded video whose reward requests
 * the draw. updateLuckyDrawTimes maps the server's prizeIndex to a wheel slot and sets rewardPos,
 * which the bound wheel spins to. rotateListener then shows a reward dialog or a toast.
 * canClickBtn blocks a new draw while one is pending, and rewardVideoClosed holds back the spin
 * target until a playing video closes.
 */
package com.melnetro.app.wifitool.viewmodel;

import android.util.Log;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.bean.LuckyDrawCfgEntity;
import com.melnetro.app.wifitool.bean.LuckyDrawTimesResBean;
import com.melnetro.app.wifitool.bean.ReceiveRewardResBean;
import com.melnetro.app.wifitool.dialog.GetCoinDialog;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.AnalyticsTracker;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.view.TurntableView;
import com.melnetro.module.framework.base.BaseMvvmActivity;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;

import java.util.List;

public class TurnTableViewModel {
    private static BaseMvvmActivity mActivity;
    private final String TAG = TurnTableViewModel.class.getSimpleName();
    private WifiToolApi service = new WifiToolApi();

    public final ObservableArrayList<LuckyDrawCfgEntity> rewardList = new ObservableArrayList<>();

    public final ObservableArrayList<String> rewardNames = new ObservableArrayList<>();

    public final ObservableArrayList<Integer> rewardIcons = new ObservableArrayList<>();

    public final ObservableField<Integer> freeTimes = new ObservableField<>();

    public final ObservableField<Integer> rewardPos = new ObservableField<>();

    /**
     * False from init until the interstitial closes or fails, and again from drawLucky until the
     * spin ends or the draw fails.
     */
    private boolean canClickBtn;
    /**
     * Gold from the last draw reply; zeroed once the dialog is shown.
     */
    private int rewardAmount;

    private LuckyDrawCfgEntity rewardEntity;
    /**
     * Wheel slot of the pending prize, or -1 when none; kept so onClosed can apply a target that
     * arrived while a video was playing.
     */
    private int position=-1;
    /**
     * 0 means no dialog is pending; 1 is a coin prize (drawType 2), 2 a red bag (drawType 4), and
     * 3 is drawType 3. It is reset to 0 when the dialog is closed or confirmed.
     */
    private int rewardType;
    private boolean rewardVideoClosed=true;//激励视频广告是否播放完成



    public TurnTableViewModel(BaseMvvmActivity activity) {
        this.mActivity = activity;
        init();
    }

    private void init(){
        List<LuckyDrawCfgEntity> rewardInfo = UserPrefs.instance.getTurntableRewardInfo();
        if (EmptyUtils.isNotEmpty(rewardInfo)){
            rewardList.clear();
            rewardList.addAll(rewardInfo);
            rewardNames.clear();
            rewardIcons.clear();
            for (int i=0; i<rewardList.size(); i++){
                LuckyDrawCfgEntity entity = rewardList.get(i);
                // A null or empty des gives a label such as " X 5".
                String rewardStr=(StringUtils.isEmpty(entity.des)?"":entity.des) +" X "+ entity.num;
                // Inserting at index 0 reverses the order: prizes A, B, C become names C, B, A,
                // which matches the size-1-i slot mapping used when a draw result arrives.
                rewardNames.add(0, rewardStr);
                // drawType 3 and any unlisted type keep the box icon.
                int icon = R.drawable.tool_turntable_reward_box_icon;
                if (entity.drawType == 1){
                    icon = R.drawable.tool_turntable_reward_thx_icon;
                }else if (entity.drawType == 2){
                    icon = R.drawable.tool_turntable_reward_coin_icon;
                }else if (entity.drawType == 3){
                    //保留默认的宝箱图标
                }else if (entity.drawType == 4){
                    icon = R.drawable.tool_turntable_reward_redbag_icon;
                }
                rewardIcons.add(0, icon);
            }
        }

        freeTimes.set(UserPrefs.instance.getTurntableFreeCount());
        // -1 means no spin target.
        rewardPos.set(-1);
        canClickBtn=false;
        // Replaces any interstitial listener on the shared AdManager; the button stays locked
        // until the ad closes or fails.
        AdManager.getInstance().setInterstitialListener(new AdManager.InterstitialListener() {
            @Override
            public void onFailed(AdError error) {
                canClickBtn=true;
            }

            @Override
            public void onShow(ATAdInfo ad) {
                canClickBtn=false;
            }

            @Override
            public void onClose(ATAdInfo ad) {
                canClickBtn=true;
            }
        });
        AdManager.getInstance().showInterstitial(mActivity);
    }

    private void showRewardVideo(int type){
        AdManager.getInstance().setRewardListener(new AdManager.RewardListener() {
            // Scoped to this listener, so every video starts as not yet rewarded.
            private boolean rewarded;

            @Override
            public void onPlayStart(ATAdInfo ad) {
                rewardVideoClosed=false;
            }

            @Override
            public void onClosed(ATAdInfo ad) {
                rewardVideoClosed=true;
                // For video draws whose reply came while the video played, this is where the
                // spin target is applied. position stays -1 when no prize matched yet.
                if (position>=0){
                    rewardPos.set(position);
                }
                // A rewarded video leaves the unlock to the draw or claim it started, so the
                // button is re-enabled here only when no reward was granted.
                if (!rewarded){
                    canClickBtn=true;
                }
            }

            @Override
            public void onFailed(AdError error) {
                canClickBtn=true;
            }

            @Override
            public void onReward(ATAdInfo ad) {
                rewarded=true;
                // Type 1 requests a paid draw as type 2; any other type claims the reward as type
                // 2.
                if (type==1){//奖励图标滚动的广告
                    updateLuckyDrawTimes(2);
                }else {//普通激励广告
                    receiveReward(2);
                }
            }
        });

        AdManager.getInstance().showRewardVideo(mActivity);
    }

    /**
     * Type 1 is a direct claim from the dialog, type 2 a claim after a video. Success stores the
     * returned gold total; failure is only logged.
     */
    private void receiveReward(int type){
        service.receiveLuckyDrawReward(TAG, type, new SimpleResponseCallback<ReceiveRewardResBean>() {
            @Override
            public void onFailure(RequestError error) {
                Log.e(TAG, "===receiveReward:"+error.getMessage());
            }

            @Override
            public void onSuccess(ReceiveRewardResBean bean) {
                UserPrefs.instance.setGold(bean.gold);
            }
        });
    }

    public TurntableView.RotateListener rotateListener = new TurntableView.RotateListener() {
        @Override
        public void onRotateEnd(int position) {
            // Resetting to -1 ensures the next draw sets a changed value, so the wheel is notified
            // again even when the same slot repeats.
            TurnTableViewModel.this.position=-1;
            rewardPos.set(-1);
            if (rewardEntity==null)
                return;
            if (rewardEntity.drawType == 2){//金币
                TurnTableViewModel.this.rewardType=1;
                showGetCoinDialog();
            }else if (rewardEntity.drawType == 4){//红包
                TurnTableViewModel.this.rewardType=2;
                showGetCoinDialog();
            }else if (rewardEntity.drawType == 3){
                TurnTableViewModel.this.rewardType=3;
                showGetCoinDialog();
            } else {
                // A prize with no dialog type, such as drawType 1, only shows a toast with its
                // description and count.
                mActivity.showToast(rewardEntity.des+" x "+rewardEntity.num);
            }
            canClickBtn=true;
        }
    };

    /**
     * Type 1 is a free draw and type 2 a draw paid for with a video. The reply's LuckyTimes
     * replaces the local free count, and the total draw count is stored as well.
     */
    private void updateLuckyDrawTimes(int type){
       service.updateLuckyDrawTimes(TAG, type, new SimpleResponseCallback<LuckyDrawTimesResBean>() {
           @Override
           public void onFailure(RequestError error) {
               Log.e(TAG, "===updateLuckyDrawTimes:"+error.getMessage());
               mActivity.runOnUiThread(()->mActivity.showToast(error.getMessage()));
               canClickBtn=true;
           }

           @Override
           public void onSuccess(LuckyDrawTimesResBean bean) {
               freeTimes.set(bean.LuckyTimes);
               UserPrefs.instance.setTurntableFreeCount(bean.LuckyTimes);
               UserPrefs.instance.setTotalTurntableCount(bean.luckyDrawTimesTotal);
               AnalyticsTracker.getInstance().trackTurntable();
               mActivity.runOnUiThread(() -> {
                   freeTimes.set(bean.LuckyTimes);
                   for (int i=0; i<rewardList.size(); i++){
                       LuckyDrawCfgEntity entity = rewardList.get(i);
                       // Matched by the entity's index field, not by list position. If nothing
                       // matches, no target is set, rewardEntity keeps its previous value and
                       // drawing is enabled again.
                       if (entity.index == bean.prizeIndex){
                           // Converts the list index to the reversed wheel order: with 8 prizes, a
                           // match at i=2 gives slot 5.
                           position= rewardList.size()-1-i;
                           if (type==1 || rewardVideoClosed){//免费抽奖直接设置指针位置，广告抽奖在广告关闭后再设置
                               rewardPos.set(position);
                           }
                           rewardAmount=bean.rewardGold;
                           rewardEntity=entity;
                           break;
                       }
                   }
                   if (position<0){
                       canClickBtn=true;
                   }
               });
           }

           @Override
           public void onFinish() {
               // Runs after either outcome, so the progress indicator is hidden both on success
               // and on failure.
               mActivity.hideProgressHud();
           }
       });
    }

    /**
     * Ignored while a draw is pending. Checks the free count stored in UserPrefs, not the bound
     * freeTimes field, and locks the button after dispatching either path.
     */
    public void drawLucky(){
        if (!canClickBtn)
            return;
        if (UserPrefs.instance.getTurntableFreeCount()>0){//免费抽奖次数
            updateLuckyDrawTimes(1);
        }else {
            showRewardVideo(1);
        }
        canClickBtn=false;
    }


    /**
     * Skipped when no type is pending, the amount is zero or a video is still playing.
     */
    private void showGetCoinDialog(){
        if (rewardType==0 || rewardAmount==0 || !rewardVideoClosed)
            return;
        GetCoinDialog dialog = GetCoinDialog.newInstance(rewardType, rewardAmount);
        dialog.setRewardListener(new GetCoinDialog.RewardListener() {
            @Override
            public void onClose() {
                receiveReward(1);
                TurnTableViewModel.this.rewardType=0;
            }

            @Override
            public void onConfirm() {
                // Coin and drawType 3 prizes need another rewarded video, whose reward then claims
                // with type 2; a red bag is claimed directly with type 1.
                if (TurnTableViewModel.this.rewardType==1 || TurnTableViewModel.this.rewardType==3){
                    showRewardVideo(2);
                }else {
                    receiveReward(1);
                }
                TurnTableViewModel.this.rewardType=0;
            }
        });
        dialog.showDialog(mActivity);
        // Zeroing the amount means a repeat call shows no second dialog until a new draw reply
        // sets it again.
        this.rewardAmount=0;
    }
}

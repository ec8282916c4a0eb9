/*
 * Drives a seven-day sign-in strip. The constructor copies the stored sign count into continueDays
 * and fills qiandaoBeans with seven day entries. A data-binding adapter turns that list into
 * equal-width day cells inside a LinearLayout. doQianDao calls the sign-in service; on success it
 * stores the result, completes daily task 1, posts a RefreshTaskMissionModel event and rebuilds
 * the list from the new count. showRewardVideo runs the same sign-in once a rewarded ad grants its
 * reward.
 */
package com.melnetro.app.wifitool.viewmodel;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.bean.QiandaoDayBean;
import com.melnetro.app.wifitool.bean.RefreshTaskMissionModel;
import com.melnetro.app.wifitool.bean.SignInResBean;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.module.framework.base.BaseMvvmActivity;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QiandaoViewModel {
    /**
     * Static so the static binding adapter can inflate with it; each constructor call overwrites
     * it, so a view model must exist before the strip is bound.
     */
    private static BaseMvvmActivity mActivity;
    private final String TAG = QiandaoViewModel.class.getSimpleName();
    private WifiToolApi service = new WifiToolApi();
    /**
     * Bound to the UI and set both at construction and after each successful sign-in.
     */
    public final ObservableField<Integer> continueDays = new ObservableField<>();

    public final ObservableArrayList<QiandaoDayBean> qiandaoBeans = new ObservableArrayList<>();

    public QiandaoViewModel(BaseMvvmActivity activity) {
        this.mActivity = activity;
        init();
    }

    /**
     * Builds one day cell labelled with the day number plus the 天 suffix. A signed day hides the
     * gift icon and marks image and text selected so their selector drawables show the signed
     * look. An unsigned day shows the gift icon only when hasGift is set.
     */
    private static View createNewDay(int day, boolean isSigned, boolean hasGift) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_layout_qiandao_day, null);
        ImageView imageView = view.findViewById(R.id.image);
        ImageView giftIcon = view.findViewById(R.id.gift_icon);
        ImageView lineImage = view.findViewById(R.id.line);
        TextView textView = view.findViewById(R.id.day_text);
        textView.setText(day+"天");
        if (isSigned){
            giftIcon.setVisibility(View.GONE);
            lineImage.setBackgroundColor(Color.parseColor("#808080"));
            imageView.setSelected(true);
            textView.setSelected(true);
        }else {
            if (hasGift){
                giftIcon.setVisibility(View.VISIBLE);
            }else {
                giftIcon.setVisibility(View.GONE);
            }
            lineImage.setBackgroundColor(Color.parseColor("#E8E8EA"));
            imageView.setSelected(false);
            textView.setSelected(false);
        }

        return view;
    }

    /**
     * Runs on every binding of the list and removes all children first, so repeated bindings never
     * stack duplicate cells.
     */
    @BindingAdapter("android:createView")
    public static void createView(LinearLayout layout, ObservableArrayList<QiandaoDayBean> items) {
        layout.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            QiandaoDayBean bean = items.get(i);
            View view = createNewDay(bean.day, bean.isSigned, bean.hasGift);
            // Zero width with weight 1 splits the row evenly, so seven beans give each cell one
            // seventh of the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            layout.addView(view, params);
        }
    }

    private void init(){
        continueDays.set(UserPrefs.instance.getSignCount());
        refreshQiandaoDatas();
    }

    /**
     * Day i counts as signed when the stored count is at least i: a count of 3 marks days 1 to 3,
     * and any count of 7 or more marks all seven. Gifts sit on days 3 and 7.
     */
    private void refreshQiandaoDatas(){
        int days = UserPrefs.instance.getSignCount();
        List<QiandaoDayBean> list = new ArrayList<>();
        for (int i=1; i<=7; i++){
            boolean isSigned=days>=i;
            boolean hasGift=i==3 || i==7;
            list.add(new QiandaoDayBean(isSigned, hasGift, i));
        }
        // Clearing before addAll replaces the old entries instead of appending a second week.
        qiandaoBeans.clear();
        qiandaoBeans.addAll(list);
    }

    /**
     * Toasts go through runOnUiThread.
     */
    public void doQianDao(){
        service.signIn(TAG, new SimpleResponseCallback<SignInResBean>() {
            @Override
            public void onFailure(RequestError error) {
                mActivity.runOnUiThread(()->mActivity.showToast(error.getMessage()));

            }

            @Override
            public void onSuccess(SignInResBean signInResBean) {
                UserPrefs.instance.setSignInfo(signInResBean.signin);
                mActivity.runOnUiThread(()->mActivity.showToast("签到成功"));
                UserPrefs.instance.completeDailyTask(1);
                // Read after setSignInfo so the count already reflects the sign-in just stored.
                int days = UserPrefs.instance.getSignCount();
                continueDays.set(days);
                EventBus.getDefault().post(new RefreshTaskMissionModel());
                refreshQiandaoDatas();
            }
        });
    }

    /**
     * Replaces any reward listener already set on the shared AdManager. Closing the ad or a failed
     * load does nothing, so only a granted reward leads to a sign-in request.
     */
    public void showRewardVideo(){
        AdManager.getInstance().setRewardListener(new AdManager.RewardListener() {
            @Override
            public void onPlayStart(ATAdInfo ad) {

            }

            @Override
            public void onClosed(ATAdInfo ad) {

            }

            @Override
            public void onFailed(AdError error) {

            }

            @Override
            public void onReward(ATAdInfo ad) {
                doQianDao();
            }
        });

        AdManager.getInstance().showRewardVideo(mActivity);
    }


}

/*
 * Runs the invite-and-earn screen. On create it binds the views, starts banner and native ad
 * loads, and reads the global config to get the invite cap and the share percentage. The config
 * comes from UserPrefs when cached and from the server otherwise. Only after that does it fetch
 * the recruited members, because the member slots depend on the cap. Claiming income goes through
 * a reward video whose reward callback calls the draw API, stores the reward in pendingReward and
 * shows it in a dialog on the UI thread. Sharing needs a bound account code; without one, a bind
 * dialog opens instead.
 */
package com.melnetro.app.wifitool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.google.gson.Gson;
import com.melnetro.app.wifitool.R;
import com.melnetro.app.wifitool.WifiToolApi;
import com.melnetro.app.wifitool.bean.FriendProfitBean;
import com.melnetro.app.wifitool.bean.GetCoinResBean;
import com.melnetro.app.wifitool.bean.GlobalCfgBean;
import com.melnetro.app.wifitool.bean.MyRecruitMemberInfo;
import com.melnetro.app.wifitool.dialog.GetCoinDialog;
import com.melnetro.app.wifitool.dialog.SpeedupLimitDialog;
import com.melnetro.app.wifitool.util.AdManager;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.util.WeChatShareManager;
import com.melnetro.module.framework.base.BaseActivity;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.melnetro.module.framework.util.CommonUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 一起来赚钱页面
 */
public class EarnTogetherActivity extends BaseActivity {
    private WifiToolApi api = new WifiToolApi();
    private LinearLayout inviteListLayout;//好友列表容器
    private LinearLayout profitsLayout;//收益列表容器
    /**
     * Number of invite slots to render. Both paths of loadGlobalConfig set it before calling
     * loadRecruitMembers, and showRecruitMembers reads it, so the member list must never be loaded
     * before it is assigned.
     */
    private int fissionNumLimit;
    private FrameLayout bannerAdContainer; //banner广告容器
    /**
     * Zero means nothing to show. It is set from the draw response and cleared by collectReward
     * once the dialog is shown.
     */
    private int pendingReward = 0;//领取后待展示的奖励金币
    /**
     * Claims the accumulated friend income. On success the new gold balance is saved first, then
     * the UI thread resets the income text to 0 and shows the reward dialog. On failure only the
     * server message is shown as a toast.
     */
    private void drawFriendIncome(){
        api.drawFissionIncome(tag, new SimpleResponseCallback<GetCoinResBean>() {
            @Override
            public void onSuccess(GetCoinResBean bean) {
                UserPrefs.instance.setGold(bean.gold);
                // Kept in a field rather than passed along, because collectReward reads it later
                // inside the posted UI block.
                pendingReward = bean.rewardGold;
                runOnUiThread(() -> {
                    setTextById(R.id.profitValue_text,"0");
                    showToast("领取成功");
                    collectReward();
                });
            }

            @Override
            public void onFailure(RequestError error) {
                runOnUiThread(() -> showToast(error.getMessage()));
            }
        });
    }
    /**
     * 拉取我的好友列表
     */
    private void loadRecruitMembers() {
        api.getMyRecruitMembers(tag, new SimpleResponseCallback<MyRecruitMemberInfo>() {
            @Override
            public void onSuccess(MyRecruitMemberInfo bean) {
                // The list rebuild touches views, so it is posted with runOnUiThread instead of
                // running inside the callback.
                runOnUiThread(()->{
                    showRecruitMembers(bean);
                });
            }

            @Override
            public void onFailure(RequestError error) {
                runOnUiThread(() -> showToast(error.getMessage()));
            }
        });
    }
    /**
     * 拉取全局配置
     */
    private void loadGlobalConfig() {
        // A cached config wins: the server request is skipped and members load at once.
        GlobalCfgBean globalConfig = UserPrefs.instance.getGlobalConfigInfo();
        if(EmptyUtils.isNotEmpty(globalConfig)){
            fissionNumLimit = globalConfig.fissionNumLimit;
            // The percentage is truncated by the int cast. For example, fissionCoefficient 0.255
            // gives (int)25.5 = 25.
            setTextById(R.id.invite_tip_text,
                    "拉新"+fissionNumLimit+"人，共享好友每日"+(int)(globalConfig.fissionCoefficient * 100.0)+"%收益");
            loadRecruitMembers();
            return;
        }
        // The config arrives as a JSON string under the GlobalCfg key and is parsed with Gson.
        // This method does not write it back to UserPrefs.
        api.getConfigInfo(tag, "GlobalCfg", new SimpleResponseCallback<String>() {
            @Override
            public void onSuccess(String bean) {
                GlobalCfgBean globalConfig = new Gson().fromJson(bean,GlobalCfgBean.class);
                fissionNumLimit = globalConfig.fissionNumLimit;
                runOnUiThread(()->{
                    setTextById(R.id.invite_tip_text,
                            "拉新"+fissionNumLimit+"人，共享好友每日"+(int)(globalConfig.fissionCoefficient * 100.0)+"%收益");
                });
                // On failure this call is never reached, so the member list stays empty and the
                // error is only logged.
                loadRecruitMembers();
            }

            @Override
            public void onFailure(RequestError error) {
                Log.e(tag,"getGlobalConfig==="+error.getMessage());
            }
        });
    }
    /**
     * 随机好友昵称
     */
    private String randomFriendName(){
        // All names live in one comma-separated string resource. Each call picks a random entry,
        // so shown names are unrelated to the member data and change on every rebuild.
        String names = getResources().getString(R.string.friend_random_names);
        String[] nameArr = names.split(",");
        Random r = new Random();
        int index = r.nextInt(nameArr.length);
        return nameArr[index];
    }
    /**
     * 创建一个已邀请好友项
     */
    private View createFriendItemView(int position) {
        // Inflated without a parent; the caller supplies layout params when adding the view.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_invite_friend_profit_item,null);
        ImageView avatarImg = convertView.findViewById(R.id.avatar_image);
        // Avatars are looked up by name, e.g. position 0 uses tool_friend_avatar1. If no such
        // drawable exists, getDrawableId returns -1 and the layout's default image stays.
        int avatarId = getDrawableId("tool_friend_avatar"+(position+1));
        if(avatarId > 0){
            avatarImg.setImageDrawable(ContextCompat.getDrawable(getContext(),avatarId));
        }
        TextView name_text = convertView.findViewById(R.id.name_text);
        name_text.setText(randomFriendName());
        return convertView;
    }
    /**
     * 显示拉新的好友列表
     * @param info  我的好友数据
     */
    private void showRecruitMembers(MyRecruitMemberInfo info) {
        //展示好友数和收益
        setTextById(R.id.friendNum_text,""+info.Num);
        // The friend count and visibility follow Num, while the slots and income rows follow the
        // size of Members.
        setTextById(R.id.profitValue_text,""+info.sumFissionRevenue);
        //展示好友列表
        inviteListLayout.removeAllViews();
        profitsLayout.removeAllViews();
        // Exactly fissionNumLimit slots are built. With a limit of 5 and 2 members, you get two
        // friend items and then three plus items, each with weight 1 so they share the row evenly.
        // Members beyond the limit get no slot.
        for (int i = 0; i < fissionNumLimit; i++) {
            if(info.Members.size() > i)
                inviteListLayout.addView(createFriendItemView(i),new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1));
            else
                inviteListLayout.addView(createPlusItemView(),new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1));
        }
        //展示好友收益列表
        for (int i = 0; i < info.Members.size(); i++) {
            FriendProfitBean bean = info.Members.get(i);
            profitsLayout.addView(createProfitItemView(bean,i));
        }
        // Collapsing the section with GONE frees its space when there are no friends.
        if(info.Num > 0)
            setViewVisibility(R.id.friendsList_layout, View.VISIBLE);
        else
            setViewVisibility(R.id.friendsList_layout, View.GONE);
    }

    /**
     * 创建一个收益项
     */
    private View createProfitItemView(FriendProfitBean bean,int position) {
        // Cycles through seven avatars. For example, position 8 gives (8 % 7) + 1 = 2.
        int head_index = (position % 7) + 1;
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_friend_profit,null);
        ImageView avatarImg = convertView.findViewById(R.id.avatar_img);
        int avatarId = getDrawableId("tool_friend_avatar"+head_index);
        if(avatarId > 0){
            avatarImg.setImageDrawable(ContextCompat.getDrawable(getContext(),avatarId));
        }
        TextView name_text = convertView.findViewById(R.id.name_text);
        name_text.setText(randomFriendName());
        TextView date_text = convertView.findViewById(R.id.date_text);
        date_text.setText(StringUtils.isEmpty(bean.settlementDate) ? "" :  bean.settlementDate);
        TextView profit_text = convertView.findViewById(R.id.profit_text);
        profit_text.setText("+"+bean.dailyRevenue);
        ImageView top_image = convertView.findViewById(R.id.top_image);
        TextView rank_text = convertView.findViewById(R.id.rank_text);
        // Ranks 0 to 2 get medal images. The hidden view uses INVISIBLE rather than GONE, so rows
        // keep the same alignment. From index 3 on, the number position+1 is shown, e.g. index 3
        // shows 4.
        if(position == 0){
            top_image.setImageResource(R.drawable.tool_top1_icon);
            rank_text.setVisibility(View.INVISIBLE);
            top_image.setVisibility(View.VISIBLE);
        }else if(position == 1){
            top_image.setImageResource(R.drawable.tool_top2_icon);
            rank_text.setVisibility(View.INVISIBLE);
            top_image.setVisibility(View.VISIBLE);
        }else if(position == 2){
            top_image.setImageResource(R.drawable.tool_top3_icon);
            rank_text.setVisibility(View.INVISIBLE);
            top_image.setVisibility(View.VISIBLE);
        }else{
            rank_text.setText(""+(position+1));
            rank_text.setVisibility(View.VISIBLE);
            top_image.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews, because initViews looks up these views.
        setContentViewWithLoading(R.layout.activity_earn_together);
        initViews();
        loadGlobalConfig();
    }

    private void initViews() {
        RelativeLayout titleLayout = findView(R.id.title_layout);
        ((ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams()).topMargin = BarUtils.getStatusBarHeight(getContext());
        findView(R.id.back_btn).setOnClickListener(v->{
            dismissAndFinish();
        });
        findView(R.id.getProfit_btn).setOnClickListener(v->{
            showRewardAd();
        });
        findView(R.id.inviteFriends_btn).setOnClickListener(v->{
            shareInvite();
        });
        inviteListLayout = findView(R.id.inviteList_layout);
        profitsLayout = findView(R.id.profits_layout);
        //加载广告
        int adWidth = ScreenUtils.getScreenWidth(getContext());
        bannerAdContainer = findView(R.id.banner_ad_container);
        AdManager.getInstance().loadBanner(this,bannerAdContainer,adWidth);
        AdManager.getInstance().loadNativeAd(this);
    }
    /**
     * 添加显示一个+项
     */
    private View createPlusItemView() {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_invite_friend_plus_item,null);
        convertView.findViewById(R.id.plus_layout).setOnClickListener(view-> {
            shareInvite();
        });
        return convertView;
    }
    /**
     * Income is drawn only when the ad reports a reward. Start, close and failure do nothing, so a
     * failed or unfinished ad claims nothing.
     */
    private void showRewardAd() {
        AdManager.getInstance().setRewardListener(new AdManager.RewardListener() {
            @Override
            public void onReward(ATAdInfo rewardAd) {
                //领取收益
                drawFriendIncome();
            }

            @Override
            public void onPlayStart(ATAdInfo rewardAd) {
            }

            @Override
            public void onClosed(ATAdInfo rewardAd) {
            }

            @Override
            public void onFailed(AdError error) {
            }
        });
        AdManager.getInstance().showRewardVideo(this);
    }
    /**
     * 分享邀请好友
     */
    private void shareInvite() {
        // An empty stored code means no account is bound. The dialog offers a login and the method
        // returns without sharing.
        if(TextUtils.isEmpty(UserPrefs.instance.getWxCode())){
            SpeedupLimitDialog dialog = SpeedupLimitDialog.newInstance("邀请前请绑定个人微信账号","立即绑定");
            dialog.setConfirmListener(()->{
                WeChatShareManager.getInstance().loginWeChat();
            });
            dialog.showDialog(this);
            return;
        }

        String uin = UserPrefs.instance.getUin();
        String name = UserPrefs.instance.getNickname();
        String avatar = UserPrefs.instance.getAvatar();
        // The invite code is the user's uin. Nickname and avatar are then added as an extra query
        // string built by CommonUtils.buildQueryString.
        String url = "http://share.example/wifi/h5_share/?inviteCode="+uin;
        Map params = new HashMap<>();
        params.put("nickname",name);
        params.put("avatar",avatar);
        String query = CommonUtils.buildQueryString(params);
        url += "&"+query;
        WeChatShareManager.getInstance().shareWebpageSimple("","","1","流量不用钱，和好友一起赚！",
                "用流量再也不花钱，还能赚钱哟！好友组队还能加倍赚！！！",url,null);
    }

    /**
     * 展示领取的奖励金币
     */
    private void collectReward() {
        // The guard keeps a zero reward from opening a dialog. Resetting after showing means a
        // repeated call does nothing.
        if(pendingReward == 0)
            return;
        GetCoinDialog.newInstance(1,pendingReward).showDialog(this);
        pendingReward = 0;
    }

    /**
     * 获取资源的索引
     * @param fileName  文件名称
     */
    public int getDrawableId(String fileName)
    {
        // Reads the generated drawable field by reflection, so fileName must match a resource name
        // exactly. Any lookup failure returns -1, which callers treat as "keep the default image".
        try {
            Field field = R.drawable.class.getField(fileName);
            return field.getInt(null);
        }
        catch (SecurityException ignore) {
        }
        catch (NoSuchFieldException ignore) {
        }
        catch (IllegalAccessException ignore) {
        }
        return -1;
    }
    @Override
    protected void onResume() {
        super.onResume();
        setTranslucent(false);
    }
    @Override
    public void onPrepared() {
        super.onPrepared();
        FrameLayout splashAdContainer = findViewById(R.id.splash_ad_container);
        // If the container already has children, an ad is on screen, so no second one is stacked.
        // The close listener empties the container so a later call can show again.
        if(splashAdContainer.getChildCount() > 0) return;
        AdManager.getInstance().setCloseListener(view->{
            splashAdContainer.removeAllViews();
        });
        //加载并展示广告
        AdManager.getInstance().showSplashAd(this,splashAdContainer);
    }
}

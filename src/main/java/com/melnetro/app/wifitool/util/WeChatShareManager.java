/*
 * Wraps the WeChat OpenSDK in a process-wide singleton that holds one IWXAPI and the context
 * passed to init. init must run first, because api and context stay null until then; release
 * unregisters the app. loginWeChat sends an auth request. The share methods wrap a webpage or
 * plain text in a WXMediaMessage and pick a chat or Moments by sharePosition. copyInviteLink puts
 * a prefixed invite link on the clipboard, records the share and opens WeChat.
 */
package com.melnetro.app.wifitool.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.utils.EmptyUtils;
import com.melnetro.app.wifitool.R;
import com.melnetro.module.framework.base.BaseActivity;
import com.melnetro.module.framework.util.ImageFileUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareManager {

    private static final String TAG = "MyWxManager";

    private IWXAPI api;
    private static WeChatShareManager instance = new WeChatShareManager();
    /**
     * Set by init and used for toasts, the clipboard, resources and starting WeChat. The catch
     * branch in launchWeChat casts it to BaseActivity, so that path needs init to have received
     * one.
     */
    private Context context;

    /**
     * Starts as "", so copyInviteLink does nothing until setInviteLink stores a non-empty link.
     */
    private String inviteLink = "";
    private String userName;
    private String userId;
    private String userToken;

    /**
     * Returns false and shows a toast when WeChat is missing, so callers need no message of their
     * own.
     */
    private boolean isWxInstalled() {
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static WeChatShareManager getInstance() {
        return instance;
    }

    /**
     * Starts WeChat's launcher activity by its explicit component. NEW_TASK allows the start from
     * a context that may not be an activity.
     */
    private void launchWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ((BaseActivity) context).showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    public String getInviteLink() {
        return inviteLink;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Nothing is sent when WeChat is missing; only the toast appears. The state field is the
     * current time in milliseconds as a string.
     */
    public void loginWeChat() {
        if (isWxInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = String.valueOf(System.currentTimeMillis());
            api.sendReq(req);
        }
    }

    public void release() {
        if (api != null) {
            api.unregisterApp();
        }
    }

    /**
     * Appends the current milliseconds to the type, so "webpage" at 12345 ms gives "webpage12345";
     * a null type gives just the digits.
     */
    private static String buildTransactionId(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private boolean isPackageInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setInviteLink(String invite) {
        inviteLink = invite;
    }

    /**
     * Does nothing if there is no clipboard service or the stored link is empty. Otherwise it
     * copies head followed by the link, then records the share event and opens WeChat, in that
     * order.
     */
    public void copyInviteLink(String head) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String data = getInviteLink();
        if (cm != null && !TextUtils.isEmpty(data)) {
            ClipData clipData = ClipData.newPlainText("inviteLink", head + data);
            cm.setPrimaryClip(clipData);
            EventTracker.trackShareLink(context);
            launchWeChat();
        }
    }

    /**
     * Creates the API and registers the app id with WeChat; every other method here depends on
     * this having run.
     */
    public void init(Context context) {
        this.context = context;
        //初始化微信
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 分享微信网页
     *
     * @param sharePosition 分享位置，1：好友，其他：朋友圈
     * @param defaultMipmap 分享缩略图，为空时使用默认图片
     */
    public void shareWebpage(String miniProgramId, String miniProgramImage, String sharePosition,
                             String title, String text, String url,
                             Bitmap defaultMipmap, boolean useMiniProgram,
                             String miniProgramTravel) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        Bitmap defaultBitmap;
        // When EmptyUtils judges the given bitmap empty, the bundled share icon is decoded from
        // resources for the thumbnail.
        if (EmptyUtils.isEmpty(defaultMipmap)) {
            defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tool_wx_share_icon);
        } else {
            defaultBitmap = defaultMipmap;
        }

        // The thumbnail is sent as bytes produced by ImageFileUtils.compressBitmap from the chosen
        // bitmap.
        msg.thumbData = ImageFileUtils.compressBitmap(defaultBitmap, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        // Only the string "1" selects a chat session; any other value, including null, sends to
        // the Moments timeline.
        req.scene = TextUtils.equals("1", sharePosition) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Attaches the WeChat open id stored in UserPrefs to the request.
        req.userOpenId = UserPrefs.instance.getWxOpenId();
        api.sendReq(req);
    }

    public void shareWebpageSimple(String miniProgramId, String miniProgramImage, String sharePosition,
                                   String title, String text, String url,
                                   Bitmap defaultMipmap) {
        // Passes false and "" for the last two arguments of shareWebpage.
        shareWebpage(miniProgramId, miniProgramImage, sharePosition, title,
                text, url, defaultMipmap, false, "");
    }

    /**
     * 分享文本到微信
     */
    public void shareText(String text, String sharePosition) {
        // The message description is set to the same string as the text object.
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("text");
        req.message = msg;
        // Uses the same rule as shareWebpage: "1" means a chat session, and anything else means
        // Moments.
        req.scene = TextUtils.equals("1", sharePosition) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    public void shareImage(String path, String miniProgramId, String sharePosition, Bitmap defaultMipmap,
                           String shareUrl) {
        // Sends a webpage share for shareUrl with an empty title and text. The path is passed as
        // shareWebpage's miniProgramImage argument.
        shareWebpage(miniProgramId, path, sharePosition, "", "", shareUrl,
                defaultMipmap, true, "");
    }
}

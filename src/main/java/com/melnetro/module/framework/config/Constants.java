/*
 * Holds shared static values: a mutable success code and pending payload, three cached URL slots
 * that start as the empty constant, a callback-id key, and a video play URL format with one %s
 * slot.
 */
package com.melnetro.module.framework.config;

public class Constants {
    public static int successCode;
    public static String pendingPayload = "";
    public static final String emptyText = "";
    public static final String emptyLabel = "";
    public static final String CALL_BACK_ID = "callBackId";
    public static String cachedUrl = emptyText;
    public static String cachedImageUrl = emptyText;
    public static String cachedH5Url = emptyText;
    public static String videoPlayUrlTemplate = "https://mp.weixin.qq.com/mp/videoplayer?action=get_mp_video_play_url&preview=0&__biz=&mid=&idx=&vid=%s&uin=&key=&pass_ticket=&wxtoken=&appmsg_token=&x5=0&f=json";
}

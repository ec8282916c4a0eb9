/*
 * Wraps the app's backend endpoints as asynchronous calls that each hand one result or one error
 * to a SimpleResponseCallback. Request bodies are built in four ways. Login and Wi-Fi connect
 * serialize a small map with Gson and RSA-encrypt the resulting string. Most calls let
 * CommonParams produce the JSON from an optional map. wxLogin sends a caller-built string as is,
 * and the version check posts a MyParams map through postJson. The calls share no state and the
 * code enforces no order between them; most append a seconds timestamp query to the URL, while the
 * login, connect, user, crypt and version calls do not.
 */
package com.melnetro.app.wifitool;

import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.PhoneUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.google.gson.Gson;
import com.melnetro.app.wifitool.bean.BaseDataResult;
import com.melnetro.app.wifitool.bean.CashOverRecord;
import com.melnetro.app.wifitool.bean.CommonParams;
import com.melnetro.app.wifitool.bean.DoCashOutResBean;
import com.melnetro.app.wifitool.bean.GetCoinResBean;
import com.melnetro.app.wifitool.bean.LuckyDrawTimesResBean;
import com.melnetro.app.wifitool.bean.MyRecruitMemberInfo;
import com.melnetro.app.wifitool.bean.PassGoldGasResBean;
import com.melnetro.app.wifitool.bean.ReceiveRedbagResBean;
import com.melnetro.app.wifitool.bean.ReceiveRewardResBean;
import com.melnetro.app.wifitool.bean.ReceiveTaskRewardResBean;
import com.melnetro.app.wifitool.bean.ReduceRedBagTimeResBean;
import com.melnetro.app.wifitool.bean.SignInResBean;
import com.melnetro.app.wifitool.bean.UpdateFlowProgressResBean;
import com.melnetro.app.wifitool.bean.UpdateGameOnlineTimeResBean;
import com.melnetro.app.wifitool.bean.WxUserInfor;
import com.melnetro.app.wifitool.util.HttpHelper;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.rsa.RsaUtil;
import com.melnetro.module.framework.FrameApplication;
import com.melnetro.module.framework.bean.DataResult;
import com.melnetro.module.framework.bean.ERROR;
import com.melnetro.module.framework.bean.MyParams;
import com.melnetro.module.framework.bean.VersionInfoBean;
import com.melnetro.module.framework.config.UrlConfig;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.melnetro.module.framework.http.TypedRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Client for the app's backend calls. Each method builds a request body and posts it with the
 * caller's request tag to UrlConfig.cachedUrl plus a path. It then adapts the TypedRequest reply
 * to the caller's SimpleResponseCallback: errors and onFinish are forwarded unchanged, and a reply
 * without the expected payload becomes RequestError(-200, NO_DATA). The class has no fields, so
 * one instance can serve every caller.
 */
public class WifiToolApi {

    //校验登录，参数加密后提交
    public void checkLogin(String requestTag, String tmpKey, String uin, String loginTicket, final SimpleResponseCallback<BaseDataResult> callback) {

        // A raw Map is enough here because Gson serializes it straight to a JSON object; the four
        // entries become the only fields of the plaintext before encryption.
        Map map = new HashMap();
        map.put("tmp_key", tmpKey);
        map.put("uin", uin);
        map.put("login_ticket", loginTicket);
        // The same appId literal is also sent by connectWifi and getVersionInfo, so a change to it
        // has to be made in all three places or the calls will disagree.
        map.put("appId", "WX_APP_ID_PLACEHOLDER");
        String paramJson = new Gson().toJson(map);
        // Encryption replaces the whole JSON string, so the server receives ciphertext as the raw
        // body rather than readable fields; any entry put into the map after this point would not
        // be sent.
        paramJson = RsaUtil.encryptWithBuiltInKey(paramJson);
        // Paths are appended to UrlConfig.cachedUrl with no separator of their own, so cachedUrl
        // must already end with the separator these paths assume; this call adds no timestamp
        // query.
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "checklogin", paramJson, new TypedRequest<BaseDataResult>() {
            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onResponse(BaseDataResult value, Call call, Response response) {
                // The whole envelope is passed on rather than getData(), so a reply whose data
                // field is null still counts as success and the caller must read the envelope's
                // own fields to tell the outcome.
                if (value != null) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                }
            }
        });

    }


    //连接wifi，参数加密后提交
    public void connectWifi(String requestTag, String psk, final SimpleResponseCallback<BaseDataResult> callback) {

        // Only the psk and the shared appId form the plaintext; the body then goes through the
        // same Gson-then-RSA steps as checkLogin.
        Map map = new HashMap();
        map.put("psk", psk);
        map.put("appId", "WX_APP_ID_PLACEHOLDER");
        String paramJson = new Gson().toJson(map);
        // As in checkLogin, the encrypted string becomes the posted body, so the server never sees
        // the psk as a plain JSON field.
        paramJson = RsaUtil.encryptWithBuiltInKey(paramJson);
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "connect", paramJson, new TypedRequest<BaseDataResult>() {
            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onResponse(BaseDataResult value, Call call, Response response) {
                // Success again delivers the full envelope, so a null data field inside a non-null
                // reply reaches onSuccess, not the NO_DATA path.
                if (value != null) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                }
            }
        });

    }

    //检测软件更新
    public void getVersionInfo(String requestTag, final SimpleResponseCallback<VersionInfoBean> callback) {
        // A MyParams instance serves as the map and is handed to postJson as a map, so this call
        // skips both CommonParams and encryption; whatever MyParams holds is sent along with the
        // two entries added here.
        HashMap map = new MyParams();
        map.put("appId", "WX_APP_ID_PLACEHOLDER");
        // The type value is sent as the string "2", not as a number, so its JSON type stays a
        // string.
        map.put("type", "2");
        // The reply is parsed as the framework's DataResult rather than BaseDataResult, so a
        // change to the envelope shape for the other calls does not apply to this one.
        HttpHelper.postJson(requestTag, UrlConfig.cachedUrl + "sv-app/user/getAppVersionInfo", map, new TypedRequest<DataResult<VersionInfoBean>>() {
            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onResponse(DataResult<VersionInfoBean> value, Call call, Response response) {
                // Only the unwrapped VersionInfoBean is delivered; a reply without data becomes
                // RequestError(-200, NO_DATA), which callers should treat as "no version info" as
                // well as an error.
                if (value != null && value.getData() != null) {
                    callback.onSuccess(value.getData());
                } else {
                    callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                }
            }
        });

    }

    //获取配置
    public void getConfigInfo(String requestTag, String key, final SimpleResponseCallback<String> callback) {

        // The requested config key is the single endpoint-specific field; CommonParams builds the
        // final JSON body around it.
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        // The timestamp is whole seconds from integer division of epoch milliseconds, for example
        // 1234567 ms gives 1234, so two calls within the same second produce the same URL.
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "configinfo/getConfigInfo?timestamp=" + System.currentTimeMillis() / 1000, paramJson, new
                TypedRequest<BaseDataResult<String>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<String> value, Call call, Response response) {
                        // An empty string counts as no data: if the server returns data as "",
                        // EmptyUtils.isNotEmpty is false and the caller gets NO_DATA instead of an
                        // empty config value.
                        if (value != null && value.getData() != null && EmptyUtils.isNotEmpty(value.getData())) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //登录
    public void wxLogin(String requestTag, String json, final SimpleResponseCallback<BaseDataResult> callback) {

        // The json argument is posted exactly as given, with no CommonParams, encryption or
        // timestamp, so the caller owns both its content and its encoding.
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "wxlogin", json, new TypedRequest<BaseDataResult>() {
            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onResponse(BaseDataResult value, Call call, Response response) {
                // As with checkLogin, the raw envelope is delivered on success and the caller must
                // inspect it for the server's verdict.
                if (value != null) {
                    callback.onSuccess(value);
                } else {
                    callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                }
            }
        });

    }


    //领取红包
    public void receiveRedBag(String requestTag, final SimpleResponseCallback<ReceiveRedbagResBean> callback) {
        // Passing null to CommonParams asks for a body with no endpoint-specific fields; the red
        // packet endpoint needs only what CommonParams supplies on its own.
        CommonParams mparam = new CommonParams(null);
        String paramJson = mparam.getParamsJson();
        // The seconds timestamp is added as a query parameter in the same way as getConfigInfo, so
        // it is part of the URL, not the JSON body.
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "redpack/receiveRedPack?timestamp=" + System.currentTimeMillis() / 1000, paramJson, new
                TypedRequest<BaseDataResult<ReceiveRedbagResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<ReceiveRedbagResBean> value, Call call, Response response) {
                        // Only the ReceiveRedbagResBean payload is delivered; a missing payload is
                        // reported as NO_DATA even when the transport succeeded.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //减少红包等待时间
    public void reduceRedBagTime(String requestTag, final SimpleResponseCallback<ReduceRedBagTimeResBean> callback) {
        // Same request shape as receiveRedBag, with no extra fields; only the endpoint path
        // differs.
        CommonParams mparam = new CommonParams(null);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "redpack/reduceRedPack?timestamp=" + System.currentTimeMillis() / 1000, paramJson, new
                TypedRequest<BaseDataResult<ReduceRedBagTimeResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<ReduceRedBagTimeResBean> value, Call call, Response response) {
                        // A reply without data goes to onFailure with code -200, so callers cannot
                        // tell an empty server answer from a parse result of null.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //获取提现记录
    public void getCashRecord(String requestTag, final SimpleResponseCallback<List<CashOverRecord>> callback) {
        // No parameters beyond what CommonParams adds; the server decides whose records to return.
        CommonParams mparam = new CommonParams(null);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "cash/getCashRecord?timestamp=" + System.currentTimeMillis() / 1000, paramJson, new
                TypedRequest<BaseDataResult<List<CashOverRecord>>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<List<CashOverRecord>> value, Call call, Response response) {
                        // An empty record list is reported as failure: if data is [],
                        // EmptyUtils.isNotEmpty returns false and the callback receives
                        // RequestError(-200, NO_DATA), so a screen showing records must treat
                        // NO_DATA as "none yet" rather than only as an error.
                        if (value != null && value.getData() != null && EmptyUtils.isNotEmpty(value.getData())) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //签到
    public void signIn(String requestTag, final SimpleResponseCallback<SignInResBean> callback) {
        // Sign-in carries no fields of its own, only what CommonParams produces for a null map.
        CommonParams mparam = new CommonParams(null);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "signin/signIn?timestamp=" + System.currentTimeMillis() / 1000, paramJson, new
                TypedRequest<BaseDataResult<SignInResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<SignInResBean> value, Call call, Response response) {
                        // Success needs a non-null reply, non-null data and EmptyUtils.isNotEmpty
                        // on that data; anything else becomes NO_DATA.
                        if (value != null && value.getData() != null && EmptyUtils.isNotEmpty(value.getData())) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    /**
     * 上传视频的信息，附带imei和oaid
     */
    public void updateVideo(String requestTag, Map<String, Object> map, final SimpleResponseCallback<Boolean> callback) {

        // The caller's map is modified in place, so it must be non-null and mutable, and any imei
        // or oaid key it already holds is overwritten. getIMEI is called twice: the first result
        // only decides emptiness, and the second is what gets sent. A null or empty IMEI is sent
        // as "", so the key is always present.
        map.put("imei", !StringUtils.isEmpty(PhoneUtils.getIMEI(FrameApplication.getAppContext())) ? PhoneUtils.getIMEI
                (FrameApplication.getAppContext()) : "");
        // The OAID is taken as stored in UserPrefs and put into the map without an emptiness
        // check, unlike the IMEI.
        map.put("oaid", UserPrefs.instance.getDeviceOaid());
        // CommonParams is built only after both device fields are added, so they are part of the
        // JSON body; building it earlier would drop them.
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "video/updateVideo?timestamp=" + System.currentTimeMillis() / 1000, paramJson,
                new TypedRequest<BaseDataResult>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult value, Call call, Response response) {
                        // Any parsed envelope counts as success and the callback just gets true,
                        // so the server's own result fields are not checked here; only a null
                        // reply becomes NO_DATA.
                        if (value != null) {
                            callback.onSuccess(true);
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //提现
    public void cashOut(String requestTag, int index, final SimpleResponseCallback<DoCashOutResBean> callback) {
        // The index is boxed as an Integer, so Gson writes it as a JSON number, unlike the String
        // index of getRewardGoldGas and receiveRewardGoldGas.
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "cash/cash?timestamp=" + System.currentTimeMillis() / 1000, paramJson, new
                TypedRequest<BaseDataResult<DoCashOutResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<DoCashOutResBean> value, Call call, Response response) {
                        // The cash-out result bean is delivered only when data is present;
                        // otherwise the caller gets NO_DATA and should not assume the cash-out
                        // went through.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //获取自己的裂变信息

    public void getMyRecruitMembers(String requestTag, final SimpleResponseCallback<MyRecruitMemberInfo> callback) {
        // Recruit member info needs no request fields; the body is CommonParams' default content.
        CommonParams mparam = new CommonParams(null);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "fission/myRecruitMembers?timestamp=" + System.currentTimeMillis() / 1000,
                paramJson, new TypedRequest<BaseDataResult<MyRecruitMemberInfo>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<MyRecruitMemberInfo> value, Call call, Response response) {
                        // A missing MyRecruitMemberInfo is reported as NO_DATA, so an account with
                        // no recruit data reaches onFailure, not onSuccess with null.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //获取加密串
    public void getInfoCrypt(String requestTag, final SimpleResponseCallback<BaseDataResult> callback) {
        // Unlike most CommonParams calls, this path gets no timestamp query.
        CommonParams mparam = new CommonParams(null);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "getInfoCrypt", paramJson,
                new TypedRequest<BaseDataResult>() {

                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult value, Call call, Response response) {
                        // The full envelope is delivered, so callers read the crypt string out of
                        // it themselves.
                        if (value != null) {
                            callback.onSuccess(value);
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    /**
     * 更新抽奖次数
     */
    public void updateLuckyDrawTimes(String requestTag, int luckyDrawType, final SimpleResponseCallback<LuckyDrawTimesResBean> callback) {
        // luckyDrawType is the only endpoint field and is sent as a JSON number.
        Map<String, Object> map = new HashMap<>();
        map.put("luckyDrawType", luckyDrawType);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        // The timestamp query is added the same way as in the other CommonParams calls.
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "luckydraw/updateLuckyDrawTimes?timestamp=" + System.currentTimeMillis() / 1000,
                paramJson, new TypedRequest<BaseDataResult<LuckyDrawTimesResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<LuckyDrawTimesResBean> value, Call call, Response response) {
                        // Only the LuckyDrawTimesResBean payload reaches the caller; without it
                        // the result is NO_DATA.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //获取自己的信息
    public void getUserInfo(String requestTag, String uin, String loginTicket, final SimpleResponseCallback<WxUserInfor> callback) {
        // uin and login_ticket use the same key names as checkLogin but travel as ordinary
        // CommonParams fields, not RSA-encrypted, and the URL has no timestamp query.
        Map<String, Object> map = new HashMap<>();
        map.put("uin", uin);
        map.put("login_ticket", loginTicket);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "user", paramJson, new TypedRequest<BaseDataResult<WxUserInfor>>() {
            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onResponse(BaseDataResult<WxUserInfor> value, Call call, Response response) {
                // The unwrapped WxUserInfor is delivered; a null data field becomes NO_DATA.
                if (value != null && value.getData() != null) {
                    callback.onSuccess(value.getData());
                } else {
                    callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                }
            }
        });
    }

    /**
     * 获取到点领取的金币/气泡
     */
    public void getRewardGoldGas(String requestTag, String index, final SimpleResponseCallback<PassGoldGasResBean> callback) {
        // index is a String here, so it is serialized as a JSON string such as "3", whereas
        // cashOut and the daily task calls send an int index as a number; changing the parameter
        // type changes what the server receives.
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "gold/getRewardGoldGas?timestamp=" + System.currentTimeMillis() / 1000,
                paramJson, new TypedRequest<BaseDataResult<PassGoldGasResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<PassGoldGasResBean> value, Call call, Response response) {
                        // Only the PassGoldGasResBean payload is delivered; a missing payload
                        // becomes NO_DATA.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    /**
     * 幸运大盘点击领取奖励
     */

    public void receiveLuckyDrawReward(String requestTag, int goldReceiveType, final SimpleResponseCallback<ReceiveRewardResBean> callback) {
        // goldReceiveType is sent as a JSON number and is the only endpoint-specific field.
        Map<String, Object> map = new HashMap<>();
        map.put("goldReceiveType", goldReceiveType);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "luckydraw/receiveLuckyDrawReward?timestamp=" +
                        System.currentTimeMillis() / 1000,
                paramJson, new TypedRequest<BaseDataResult<ReceiveRewardResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<ReceiveRewardResBean> value, Call call, Response response) {
                        // A reward reply without data is reported as failure, so callers should
                        // not credit the reward on NO_DATA.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //更新愉快玩耍的时长
    public void updateGameOnlineTime(String requestTag, int sessionDuration, final SimpleResponseCallback<UpdateGameOnlineTimeResBean>
            callback) {
        // sessionDuration is passed through unchanged as an int; this method applies no unit
        // conversion or bounds.
        Map<String, Object> map = new HashMap<>();
        map.put("sessionDuration", sessionDuration);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        // The path spells "updateGameOnLineTime" with a capital L, which differs from the method
        // name; URL paths can be case-sensitive, so it has to stay as written.
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "havefun/updateGameOnLineTime?timestamp=" + System.currentTimeMillis() / 1000,
                paramJson, new TypedRequest<BaseDataResult<UpdateGameOnlineTimeResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<UpdateGameOnlineTimeResBean> value, Call call, Response response) {
                        // The updated online-time bean is delivered only when data is present.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //上传广告日志
    public void updateAdLog(String requestTag, Map<String, Object> map, final SimpleResponseCallback<Boolean> callback) {
        // As in updateVideo, the caller's map is changed in place and must be mutable and
        // non-null; the IMEI is fetched twice and sent as "" when empty, and existing imei or oaid
        // keys are overwritten.
        map.put("imei", !StringUtils.isEmpty(PhoneUtils.getIMEI(FrameApplication.getAppContext())) ? PhoneUtils.getIMEI
                (FrameApplication.getAppContext()) : "");
        // The OAID is copied from UserPrefs without an emptiness check.
        map.put("oaid", UserPrefs.instance.getDeviceOaid());
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        // The path uses "updateADLog" in capitals as written; the body already contains the device
        // fields because CommonParams was built after they were added.
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "video/updateADLog?timestamp=" + System.currentTimeMillis() / 1000,
                paramJson,
                new TypedRequest<BaseDataResult>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult value, Call call, Response response) {
                        // Success is true for any non-null envelope, with no payload check.
                        if (value != null) {
                            callback.onSuccess(true);
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //上报机器信息
    public void reportMachine(String requestTag, Map<String, Object> map, final SimpleResponseCallback<Boolean> callback) {
        // The caller's map goes to CommonParams without extra fields being added, so any device
        // details must already be in it.
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "user/machine?timestamp=" + System.currentTimeMillis() / 1000, paramJson, new
                TypedRequest<BaseDataResult<Boolean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<Boolean> value, Call call, Response response) {
                        // Unlike most methods here, every parsed reply reports success with true,
                        // including a null value, so only transport or parsing errors reaching
                        // onFailure produce a failure.
                        callback.onSuccess(true);
                    }
                });
    }

    //绑定邀请--裂变
    public void bindInvite(String requestTag, String inviteUin, final SimpleResponseCallback<Boolean> callback) {

        // The inviter's uin is the single field and is sent as a JSON string.
        Map<String, Object> map = new HashMap<>();
        map.put("inviteUin", inviteUin);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "fission/bindRelation?timestamp=" + System.currentTimeMillis() / 1000,
                paramJson, new TypedRequest<BaseDataResult<Boolean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<Boolean> value, Call call, Response response) {
                        // As in reportMachine, any reply, even null, leads to onSuccess(true); the
                        // Boolean payload the server returns is not read.
                        callback.onSuccess(true);
                    }
                });
    }

    //领取裂变收益
    public void drawFissionIncome(String requestTag, final SimpleResponseCallback<GetCoinResBean> callback) {
        // Fission income is claimed with no request fields beyond CommonParams' own content.
        CommonParams mparam = new CommonParams(null);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "fission/drawFissionIncome?timestamp="
                        + System.currentTimeMillis() / 1000, paramJson,
                new TypedRequest<BaseDataResult<GetCoinResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<GetCoinResBean> value, Call call, Response response) {
                        // The GetCoinResBean payload is delivered only when present; otherwise the
                        // caller gets NO_DATA.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //更新流量进度
    public void updateNetFlowProgress(String requestTag, int netFlow, int noWifiNetFlow, int updateType, int gasType, final SimpleResponseCallback<UpdateFlowProgressResBean> callback) {
        // All four values are sent as JSON numbers under these exact keys; the method does not
        // check their ranges or how they relate to one another.
        Map<String, Object> map = new HashMap<>();
        map.put("netFlow", netFlow);
        map.put("noWifiNetFlow", noWifiNetFlow);
        map.put("updateType", updateType);
        map.put("gasType", gasType);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        // The timestamp query is built the same way as in the other calls, in whole seconds.
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "gold/updateNetFlowProgress?timestamp="
                        + System.currentTimeMillis() / 1000, paramJson,
                new TypedRequest<BaseDataResult<UpdateFlowProgressResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<UpdateFlowProgressResBean> value, Call call, Response response) {
                        // Only the UpdateFlowProgressResBean payload is delivered; a reply without
                        // it becomes NO_DATA.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    //领取气泡或者金币
    public void receiveRewardGoldGas(String requestTag, String index, int goldReceiveType, final SimpleResponseCallback<PassGoldGasResBean> callback) {
        // index stays a String and goldReceiveType an int, so the body mixes a JSON string and a
        // number; this matches getRewardGoldGas, which sends the same index as a string.
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("goldReceiveType", goldReceiveType);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "gold/receiveRewardGoldGas?timestamp="
                        + System.currentTimeMillis() / 1000, paramJson,
                new TypedRequest<BaseDataResult<PassGoldGasResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<PassGoldGasResBean> value, Call call, Response response) {
                        // The PassGoldGasResBean payload is delivered only when present, otherwise
                        // NO_DATA.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

    /**
     * 获取每日任务奖励
     */
    public void getDailyTaskReward(String requestTag, int index, final SimpleResponseCallback<ReceiveTaskRewardResBean> callback) {
        // Here index is an int and is serialized as a JSON number, unlike the gold/gas calls.
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "dailytask/getDailyTaskReward?timestamp=" + System.currentTimeMillis() / 1000, paramJson, new
                TypedRequest<BaseDataResult<ReceiveTaskRewardResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<ReceiveTaskRewardResBean> value, Call call, Response response) {
                        // A missing ReceiveTaskRewardResBean is reported as NO_DATA.
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }
    /**
     * 每日任务点击领取奖励
     */
    public void receiveDailyTaskReward(String requestTag, int index, int goldReceiveType, final SimpleResponseCallback<ReceiveTaskRewardResBean>
            callback) {
        // Both fields are ints and reach the server as JSON numbers under these keys.
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("goldReceiveType", goldReceiveType);
        CommonParams mparam = new CommonParams(map);
        String paramJson = mparam.getParamsJson();
        HttpHelper.postRawJson(requestTag, UrlConfig.cachedUrl + "dailytask/receiveDailyTaskReward?timestamp=" + System.currentTimeMillis() / 1000,
                paramJson,
                new TypedRequest<BaseDataResult<ReceiveTaskRewardResBean>>() {
                    @Override
                    public void onFailure(RequestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    public void onResponse(BaseDataResult<ReceiveTaskRewardResBean> value, Call call, Response response) {
                        // The same ReceiveTaskRewardResBean type as getDailyTaskReward is
                        // unwrapped here; a reply without data becomes RequestError(-200,
                        // NO_DATA).
                        if (value != null && value.getData() != null) {
                            callback.onSuccess(value.getData());
                        } else {
                            callback.onFailure(new RequestError(-200, ERROR.NO_DATA.value()));
                        }
                    }
                });
    }

}

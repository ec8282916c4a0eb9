/*
 * Keeps the signed-in user's data in the "user_info" SharedPreferences file through one shared
 * instance created when the class loads. Plain getters and setters map to single keys and turn
 * missing values into an empty string or false. setFavVideo and isFavVideo keep a favourites list
 * as one semicolon-joined string. saveUserInfo merges a JSON object into the stored "userinfo"
 * JSON and also writes each new field under its own key; saveUserBean feeds it a Gson-serialised
 * bean, while mergeUserInfo writes the fields without touching "userinfo". In both merge paths an
 * empty usersGuid never overwrites a stored one.
 */
package com.melnetro.module.framework.util;

import android.text.TextUtils;

import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.melnetro.module.framework.FrameApplication;
import com.melnetro.module.framework.bean.UserInfoBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrefs {

    private SPUtils userInfoPrefs;

    private SPUtils otherInfoPrefs;

    /**
     * It is created when the class is first loaded, so FrameApplication.getAppContext() must
     * already return a context at that point.
     */
    public static UserPrefs instance = new UserPrefs();

    private UserPrefs() {
        userInfoPrefs = new SPUtils(FrameApplication.getAppContext(), "user_info");
        otherInfoPrefs = new SPUtils(FrameApplication.getAppContext(), "other_info");
    }

    /**
     * The task flags read false until the matching setter has written them.
     */
    public boolean isFirstShareCircleTaskFinished() {
        return userInfoPrefs.getBoolean("firstShareCircleTaskFinished", false);
    }

    public boolean isFirstShareCircleTaskGot() {
        return userInfoPrefs.getBoolean("firstShareCircleTaskGot", false);
    }

    public boolean isFirstShareFriendTaskFinished() {
        return userInfoPrefs.getBoolean("firstShareFriendTaskFinished", false);
    }

    public boolean isFirstShareFriendTaskGot() {
        return userInfoPrefs.getBoolean("firstShareFriendTaskGot", false);
    }

    public boolean isFillInviteTaskFinished() {
        return userInfoPrefs.getBoolean("fillInviteTaskFinished", false);
    }

    public void setFirstShareCircleTaskFinished(boolean b) {
        userInfoPrefs.putBoolean("firstShareCircleTaskFinished", b);
    }

    public void setFirstShareCircleTaskGot(boolean b) {
        userInfoPrefs.putBoolean("firstShareCircleTaskGot", b);
    }

    public void setFirstShareFriendTaskFinished(boolean b) {
        userInfoPrefs.putBoolean("firstShareFriendTaskFinished", b);
    }

    public void setFirstShareFriendTaskGot(boolean b) {
        userInfoPrefs.putBoolean("firstShareFriendTaskGot", b);
    }

    public void setFillInviteTaskFinished(boolean b) {
        userInfoPrefs.putBoolean("fillInviteTaskFinished", b);
    }

    public String getUserInfoValue(String key) {
        String value = userInfoPrefs.getString(key, "");
        // The null guard keeps callers from ever receiving null, even if null was stored under the
        // key.
        return value == null ? "" : value;
    }

    public boolean hasUsersGuid() {
        return !TextUtils.isEmpty(getUsersGuid());
    }

    public String getUsersGuid() {
        String value = userInfoPrefs.getString("usersGuid", "");
        // The stored value is trimmed, so "  abc " comes back as "abc" and a value of only spaces
        // comes back as "".
        if (!TextUtils.isEmpty(value)) return value.trim();
        return "";
    }


    public void setFavVideo(String video, boolean isFav) {
        String favVideos = userInfoPrefs.getString("favVideos", "");
        // Splitting an empty string yields [""], so an empty stored list still produces one empty
        // entry.
        String[] allFavVideo = favVideos.split(";");
        if (isFav) {//add
            List<String> videos = Arrays.asList(allFavVideo);
            if (!videos.contains(video)) {
                // The separator is added only when something is already stored; adding "c" to
                // "a;b" gives "a;b;c", and adding "c" to "" gives just "c".
                if (!TextUtils.isEmpty(favVideos)) {
                    favVideos = favVideos + ";";
                }
                favVideos = favVideos + (TextUtils.isEmpty(video) ? "" : video);
            } else {
                // A video that is already present causes no write at all.
                return;
            }
        } else {//reduce
            List<String> videos = Arrays.asList(allFavVideo);
            if (videos.contains(video)) {
                String temp = "";
                // The string is rebuilt from every entry that differs from video, then its
                // trailing separator is cut; removing "a" from "a;b;a" gives "b", and removing the
                // only entry gives "".
                for (String s : videos) {
                    if (!TextUtils.equals(s, video)) {
                        temp += s + ";";
                    }
                }
                if (!TextUtils.isEmpty(temp)) {
                    temp = temp.substring(0, temp.length() - 1);
                }
                favVideos = temp;
            } else {
                return;
            }
        }
        userInfoPrefs.putString("favVideos", favVideos);
    }

    public boolean isFavVideo(String video) {
        String favVideos = userInfoPrefs.getString("favVideos", "");
        List<String> videos = Arrays.asList(favVideos.split(";"));
        // An empty or null video is looked up as "", which matches when nothing is stored, because
        // splitting "" yields [""].
        return videos.contains(TextUtils.isEmpty(video) ? "" : video);
    }

    public String getUpperCode() {
        String uppperCode = userInfoPrefs.getString("uppperCode", "");
        return !TextUtils.isEmpty(uppperCode) ? uppperCode : "";
    }

    public String getAccount() {
        String account = userInfoPrefs.getString("account", "");
        return !TextUtils.isEmpty(account) ? account : "";
    }

    public String getAuthorization() {
        String authorization = userInfoPrefs.getString("authorization", "");
        return !TextUtils.isEmpty(authorization) ? authorization : "";
    }

    public String getInviteCode() {
        String inviteCode = userInfoPrefs.getString("inviteCode", "");
        return !TextUtils.isEmpty(inviteCode) ? inviteCode : "";
    }

    public String getIsDayShare() {
        String isDayShare = userInfoPrefs.getString("isDayShare", "");
        return !TextUtils.isEmpty(isDayShare) ? isDayShare : "";
    }

    public String getIsFirstCircle() {
        String isFirstCircle = userInfoPrefs.getString("isFirstCircle", "");
        return !TextUtils.isEmpty(isFirstCircle) ? isFirstCircle : "";
    }

    public String getIsFirstFriend() {
        String isFirstFriend = userInfoPrefs.getString("isFirstFriend", "");
        return !TextUtils.isEmpty(isFirstFriend) ? isFirstFriend : "";
    }

    public void setUpperCode(String uppperCode) {
        userInfoPrefs.putString("uppperCode", uppperCode);
    }

    public String getPassword() {
        String password = userInfoPrefs.getString("password", "");
        return !TextUtils.isEmpty(password) ? password : "";
    }

    public void setPassword(String password) {
        userInfoPrefs.putString("password", password);
    }

    public String getName() {
        String name = userInfoPrefs.getString("name", "");
        return !TextUtils.isEmpty(name) ? name : "";
    }


    public String getToken() {
        String token = userInfoPrefs.getString("token", "");
        return !TextUtils.isEmpty(token) ? token : "";
    }

    public String getUserinfo() {
        String userInfo = userInfoPrefs.getString("userinfo", "");
        // Only null is replaced here; an empty stored string is returned as is.
        return userInfo != null ? userInfo : "";
    }

    public String getYMToken() {
        String yMToken = userInfoPrefs.getString("yMToken", "");
        return !TextUtils.isEmpty(yMToken) ? yMToken : "";
    }

    public void setAuthorization(String authorization) {
        userInfoPrefs.putString("authorization", authorization);
    }

    public void setInviteCode(String inviteCode) {
        userInfoPrefs.putString("inviteCode", inviteCode);
    }

    public void setIsDayShare(String isDayShare) {
        userInfoPrefs.putString("isDayShare", isDayShare);
    }

    public void setIsFirstCircle(String isFirstCircle) {
        userInfoPrefs.putString("isFirstCircle", isFirstCircle);
    }

    public void setIsFirstFriend(String isFirstFriend) {
        userInfoPrefs.putString("isFirstFriend", isFirstFriend);
    }

    public void setLevelType(String levelType) {
        userInfoPrefs.putString("levelType", levelType);
    }

    public void setNickName(String nickName) {
        userInfoPrefs.putString("nickName", nickName);
    }

    public void setToken(String token) {
        userInfoPrefs.putString("token", token);
    }

    public void setUpgrade(String upgrade) {
        userInfoPrefs.putString("upgrade", upgrade);
    }

    // 合并用户基本信息
    public void mergeUserInfo(String userInfoStr) {
        try {
            // Each top-level field is stored under its own key as text: getString converts numbers
            // and booleans, and a JSON null becomes the string "null".
            JSONObject userNewInfo = new JSONObject(userInfoStr);
            Iterator<String> jsonNewKeys = userNewInfo.keys();
            while (jsonNewKeys.hasNext()) {
                String key = jsonNewKeys.next();
                // An empty usersGuid is skipped so that a payload without a real id cannot erase
                // the stored one.
                if (TextUtils.equals(key, "usersGuid")) {
                    String value = userNewInfo.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        userInfoPrefs.putString(key, value);
                    }
                } else {
                    userInfoPrefs.putString(key, userNewInfo.getString(key));
                }
            }
        } catch (Exception e) {
            // A parse failure ends the merge; keys written before it keep their new values.
            e.printStackTrace();
        }
    }


    public void saveUserBean(UserInfoBean model) {
        Gson gson = new Gson();
        String userStr = "";

        try {
            userStr = gson.toJson(model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null bean serialises to "null", which reaches saveUserInfo and fails JSON parsing
        // there without writing anything.
        if (!TextUtils.isEmpty(userStr)) saveUserInfo(userStr);
    }

    // 合并用户基本信息
    public void saveUserInfo(String userInfoStr) {
        try {
            String oldUserInfoStr = userInfoPrefs.getString("userinfo");
            if (TextUtils.isEmpty(userInfoStr)) return;

            // Only identical text short-circuits; an equal object with its keys in another order
            // is still merged.
            if (TextUtils.equals(userInfoStr, oldUserInfoStr)) return;

            JSONObject userInfo = new JSONObject(userInfoStr);
            Map<String, String> newInfoMap = new HashMap<>();
            // Old fields are loaded first so that new ones replace them by key; old
            // {"a":"1","b":"2"} plus new {"b":"3"} yields a=1, b=3. If the old JSON fails to
            // parse, it is dropped and only the new fields are kept.
            if (!TextUtils.isEmpty(oldUserInfoStr)) {
                try {
                    JSONObject oldUserInfo = new JSONObject(oldUserInfoStr);
                    Iterator<String> jsonOldKeys = oldUserInfo.keys();
                    while (jsonOldKeys.hasNext()) {
                        String nextKey = jsonOldKeys.next();
                        newInfoMap.put(nextKey, oldUserInfo.getString(nextKey));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Iterator<String> jsonKeys = userInfo.keys();
            while (jsonKeys.hasNext()) {
                String key = jsonKeys.next();
                String value = userInfo.getString(key);
                // usersGuid goes into the map even when empty, so the stored "userinfo" JSON can
                // hold an empty usersGuid while the separate usersGuid key keeps its old value.
                newInfoMap.put(key, value);
                if (TextUtils.equals(key, "usersGuid")) {
                    if (!TextUtils.isEmpty(value)) {
                        userInfoPrefs.putString(key, value);
                    }
                } else {
                    userInfoPrefs.putString(key, value);
                }
            }

            // The map holds only strings, so the input's numeric fields reach JsonUtils already
            // converted to text.
            userInfoPrefs.putString("userinfo", JsonUtils.toJson(newInfoMap));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        // Only user_info is wiped; the other_info file opened in the constructor is left as it is.
        userInfoPrefs.clear();
    }

}

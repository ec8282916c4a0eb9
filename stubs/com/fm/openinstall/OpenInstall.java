package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONObject;

/**
 * Stand-in for the OpenInstall SDK. Its data is the query parameters of the link that opened the
 * app (the launch Intent's data), as a JSON object: getWakeUp reads the Intent it is given and
 * remembers that link, getInstall answers with the remembered one. Without such a link neither
 * answers.
 */
public class OpenInstall {
    private static AppData launchData;

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        launchData = read(intent);
        if (launchData != null && adapter != null) {
            adapter.onWakeUp(launchData);
        }
    }

    public static void getInstall(AppInstallAdapter adapter) {
        if (launchData != null) {
            adapter.onInstall(launchData);
        }
    }

    private static AppData read(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        if (link == null || link.isOpaque() || link.getQueryParameterNames().isEmpty()) {
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            for (String name : link.getQueryParameterNames()) {
                data.put(name, link.getQueryParameter(name));
            }
        } catch (org.json.JSONException e) {
            return null;
        }
        return new AppData(data.toString());
    }
}

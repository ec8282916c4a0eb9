package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/** Stand-in for OpenInstall's install callback. */
public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}

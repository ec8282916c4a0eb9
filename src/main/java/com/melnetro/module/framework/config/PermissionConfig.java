package com.melnetro.module.framework.config;

import android.Manifest;

/** The permissions the splash screen asks for before the app starts. */
public class PermissionConfig {
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] MANUFACTURER_PERMISSIONS = STORAGE_PERMISSIONS;
}

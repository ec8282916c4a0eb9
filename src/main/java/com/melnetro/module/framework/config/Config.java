package com.melnetro.module.framework.config;

import android.Manifest;

/** The permissions that a task asks for together. */
public class Config {
    public static final String[] WRITE_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
}

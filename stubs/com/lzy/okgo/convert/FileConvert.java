package com.lzy.okgo.convert;

import java.io.File;

/** Stand-in for OkGo's FileConvert: DM_TARGET_FOLDER is the download folder under external storage. */
public class FileConvert {
    public static final String DM_TARGET_FOLDER = File.separator + "download" + File.separator;
}

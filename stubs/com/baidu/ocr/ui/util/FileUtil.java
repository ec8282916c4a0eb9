package com.baidu.ocr.ui.util;

import android.content.Context;

import java.io.File;

/** Stand-in for Baidu OCR's FileUtil: the file the camera screen saves its picture to. */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}

/*
 * Thin download callback: the constructors pass the destination name and directory on to the
 * library, success does nothing, and progress goes straight to the parent.
 */
package com.melnetro.module.framework.http;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * <p>结果为文件的Request
 *
 */
public class FileRequest extends FileCallback {
    public FileRequest() {
    }

    public FileRequest(String destName) {
        super(destName);
    }

    public FileRequest(String destDir, String destName) {
        super(destDir, destName);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
    }

    @Override
    public void downloadProgress(Progress progress) {
        super.downloadProgress(progress);
    }


}

package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Stand-in for OkGo's FileCallback: writes the body to destDir/destName (by default the download
 * folder and the URL's last segment) and reports the progress on the main thread.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destDir;
    private final String destName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destName) {
        this(null, destName);
    }

    public FileCallback(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File convertResponse(Response response) throws Exception {
        String dir = TextUtils.isEmpty(destDir)
                ? Environment.getExternalStorageDirectory() + FileConvert.DM_TARGET_FOLDER : destDir;
        // Only the URL's last segment names the file; OkGo first tries Content-Disposition and
        // makes up a name if both are empty.
        String name = TextUtils.isEmpty(destName)
                ? response.request().url().pathSegments().get(response.request().url().pathSize() - 1) : destName;
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Progress progress = new Progress();
        progress.totalSize = response.body().contentLength();
        Handler main = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                Progress snapshot = new Progress();
                snapshot.totalSize = progress.totalSize;
                snapshot.currentSize = progress.currentSize;
                // Posted once per buffer; OkGo throttles its progress reports in time.
                main.post(() -> downloadProgress(snapshot));
            }
        }
        return file;
    }
}

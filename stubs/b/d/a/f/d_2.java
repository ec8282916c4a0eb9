package b.d.a.f;

import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Stand-in for OkGo's FileCallback: writes the body to destDir/destName (by default the download
 * folder and the URL's last segment) and reports the progress on the main thread.
 */
public abstract class d_2 extends a_2<File> {
    private final String destDir;
    private final String destName;

    public d_2() {
        this(null, null);
    }

    public d_2(String destName) {
        this(null, destName);
    }

    public d_2(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File a(Response response) throws Exception {
        String dir = TextUtils.isEmpty(destDir)
                ? Environment.getExternalStorageDirectory() + b.d.a.g.c_2.d : destDir;
        String name = TextUtils.isEmpty(destName)
                ? response.request().url().pathSegments().get(response.request().url().pathSize() - 1) : destName;
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        b.d.a.m.e_2 progress = new b.d.a.m.e_2();
        progress.g = response.body().contentLength();
        Handler main = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                progress.h += n;
                b.d.a.m.e_2 snapshot = new b.d.a.m.e_2();
                snapshot.g = progress.g;
                snapshot.h = progress.h;
                main.post(() -> b(snapshot));
            }
        }
        return file;
    }
}

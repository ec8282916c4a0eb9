package com.melnetro.module.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/** Takes a photo with the system camera into a new file in the app's pictures folder. */
public class CameraHelper {
    private final Context context;
    private String currentPhotoPath;

    public CameraHelper(Context context) {
        this.context = context;
    }

    /** The capture intent writing to a new file, or null when there is no storage for it. */
    public Intent createCaptureIntent() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        currentPhotoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", photo));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        }
        return intent;
    }

    /** Makes the photo just taken known to the gallery. */
    public void handleCaptureResult() {
        if (currentPhotoPath != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentPhotoPath))));
        }
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}

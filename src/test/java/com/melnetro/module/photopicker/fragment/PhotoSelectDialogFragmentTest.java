/*
 * Robolectric tests of PhotoSelectDialogFragment opened on a Host activity that records each
 * onPhotoSelected call as "type paths operation". tap builds a new host and board per tap, opens
 * the board for a COMMON photo and clicks one button after waiting out its time guard. An album
 * pick is answered through the Gallery provider, whose _data column turns a content URI into a
 * file path. A camera pick relies on the FileProvider URI the board put in EXTRA_OUTPUT. A denied
 * camera permission must lead to the settings dialog.
 */
package com.melnetro.module.photopicker.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melnetro.module.framework.R;
import com.melnetro.module.framework.update.UpdateTest;
import com.melnetro.module.photopicker.fragment.PhotoSelectDialogFragment.PhotoType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The photo picker board: album and camera picks reach the host; a camera denial leads to settings. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectDialogFragmentTest {
    /**
     * Both set anew by each tap call.
     */
    private Host host;
    private PhotoSelectDialogFragment board;

    /** The screen that opens the board and takes the picked photo. */
    public static class Host extends FragmentActivity implements PhotoSelectDialogFragment.PhotoSelectListener {
        /**
         * Each selection is appended; tests compare the list's toString.
         */
        final List<String> picked = new ArrayList<>();

        @Override
        public void onPhotoSelected(int type, List<String> paths, int operation) {
            picked.add(type + " " + paths + " " + operation);
        }
    }

    /** A gallery app: a picture's content URI names its file in the _data column. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumAndCameraPicksReachTheHost() throws ReflectiveOperationException {
        // The camera path goes through FileProvider, whose cached roots are cleared with
        // UpdateTest's helper.
        new UpdateTest().forgetFileProviderRoots();
        // Both permissions are granted up front, so neither button asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registered under the authority "gallery", so the picked URI below resolves to this
        // provider.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        tap(R.id.album_btn);
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album answers with a content URI that the board must turn into a file path through
        // the provider.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        assertEquals("[37 [/sdcard/DCIM/7.jpg] 31]", host.picked.toString()); // COMMON, ALBUM

        tap(R.id.camera_btn);
        ShadowActivity.IntentForResult capture = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(host.getPackageName() + ".FileProvider", output.getAuthority());
        // The board's own photo path; the output URI must end in that file's name.
        String path = board.cameraHelper.getCurrentPhotoPath();
        assertEquals(new File(path).getName(), output.getLastPathSegment());
        // The camera result carries no data, so the path can only come from the board's stored
        // path.
        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("[37 [" + path + "] 32]", host.picked.toString()); // COMMON, CAMERA
    }

    @Test
    public void deniedCameraShowsTheSettingsDialog() {
        // No permission is granted here, so tapping the camera asks for CAMERA alone.
        tap(R.id.camera_btn);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The denial is delivered through the host, which is expected to pass it on to the board.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
        // Starting the holder activity with that intent is what shows the settings dialog.
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message must mention the camera permission.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("相机权限"));
    }

    /** Opens the board for a common photo on a new host and taps one of its buttons. */
    private void tap(int button) {
        host = Robolectric.buildActivity(Host.class).setup().get();
        board = new PhotoSelectDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", PhotoType.COMMON.getCode());
        board.setArguments(args);
        // Showing commits a fragment transaction, which the idle below runs so the view exists.
        board.show(host.getSupportFragmentManager(), "photo");
        shadowOf(Looper.getMainLooper()).idle();
        View view = board.getView();
        // past the board's double-tap guard, which reads the wall clock
        try {
            // The guard compares real time, so idling the looper cannot pass it; an interrupt is
            // rethrown unchecked.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.findViewById(button).performClick();
        // Runs whatever the click posted, such as starting an activity or requesting a permission.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

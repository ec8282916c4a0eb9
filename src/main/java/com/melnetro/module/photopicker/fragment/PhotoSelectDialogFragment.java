/*
 * Offers a full-width dialog with camera, album and cancel choices and turns the choice into one
 * photo file path handed to the host. The type argument picks the route: the ID card, passport and
 * fallback types open the OCR CameraActivity (with openAlbum set when the album button was used),
 * the album button with GENERAL or COMMON opens the system image picker, and the camera button
 * with COMMON uses CameraHelper's capture intent. Every route is launched with
 * startActivityForResult and ends in onActivityResult, which wraps the path in a list, calls
 * onPhotoSelected on the host activity or else the parent fragment, then dismisses. Camera and
 * storage permissions go through EasyPermissions, which re-runs the matching task once they are
 * granted.
 */
package com.melnetro.module.photopicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.util.FileUtil;
import com.melnetro.module.framework.R;
import com.melnetro.module.framework.base.BaseDialogFragment;
import com.melnetro.module.framework.config.Config;
import com.melnetro.module.framework.util.AppInfo;
import com.melnetro.module.framework.util.CommonUtils;
import com.melnetro.module.framework.util.ImageFileUtils;
import com.melnetro.module.photopicker.utils.CameraHelper;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PhotoSelectDialogFragment extends BaseDialogFragment implements EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_PHOTO_PICK = 0xc9;
    private static final int REQUEST_CODE_PHOTO_CAPTURE = 0xca;
    private static final int REQUEST_CODE_OCR = 0x66;
    protected int count;
    /**
     * PhotoType code from the "type" argument; it selects the launch route in both tasks and is
     * passed back unchanged as the first argument of onPhotoSelected.
     */
    protected int type;
    /**
     * Built in onViewCreated and rebuilt in onActivityResult if still null; the COMMON camera
     * route creates its capture intent from it and later reads the photo path back from it.
     */
    protected CameraHelper cameraHelper;

    /**
     * Codes are compared with type to choose a route and are sent back as the operation argument
     * to say which route produced the path: ALBUM for the system picker, CAMERA for the
     * CameraHelper capture or an unrecognised OCR content type, and the document codes for OCR
     * results.
     */
    public enum PhotoType {
        COMMON(0x25), GENERAL(0x24), PASSPORT(0x23), ID_CARD_FRONT(0x22), ID_CARD_BACK(0x21), CAMERA(0x20), ALBUM(0x1F);

        private int code;

        PhotoType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Looked up on the host activity first and then on the parent fragment; if neither implements
     * it, the result is dropped and the dialog stays open.
     */
    public interface PhotoSelectListener {
        /**
         * @param type      照片选择进入类型
         * @param paths     照片路径
         * @param operation 具体的ACTION
         */
        void onPhotoSelected(int type, List<String> paths, int operation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateRootView(R.layout.__picker_select_photo_board_dialog);

        // Without arguments both fields keep the int default 0. A missing "type" key gives ALBUM,
        // which neither task tests for, so both fall to their last branch and open CameraActivity
        // with contentType general.
        if (getArguments() != null) {
            count = getArguments().getInt("count", 1);
            type = getArguments().getInt("type", PhotoType.ALBUM.getCode());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFullWidth();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button cameraBtn = view.findViewById(R.id.camera_btn);
        Button albumBtn = view.findViewById(R.id.album_btn);
        Button cancelBtn = view.findViewById(R.id.cancel_btn);
        ImageView empty = view.findViewById(R.id.empty_image);
        cameraHelper = new CameraHelper(getContext());
        if (cameraBtn != null) {
            cameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that CommonUtils reports as a fast repeat is ignored, so one press
                    // starts at most one task.
                    if (!CommonUtils.isFastDoubleClick()) {
                        cameraTask();
                    }
                }
            });
        }
        if (albumBtn != null) {
            albumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastDoubleClick()) {
                        albumTask();
                    }
                }
            });
        }
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel and the empty area both close the dialog without calling the
                    // listener.
                    PhotoSelectDialogFragment.this.dismiss();
                }
            });
        }
        if (empty != null) {
            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoSelectDialogFragment.this.dismiss();
                }
            });
        }
    }

    private void openGallery() {
        try {
            Intent intent = new Intent();
            // From LOLLIPOP on, ACTION_PICK is used; older versions use ACTION_GET_CONTENT limited
            // to openable content. Both ask for any image type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
            } else {
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            // Request code 233 is one of the two codes onActivityResult accepts for a picked
            // image. Any exception, such as no activity handling the intent, is only printed and
            // the dialog stays open.
            startActivityForResult(intent, 233);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 1002: 相册权限请求码
    @AfterPermissionGranted(1002)
    protected void albumTask() {
        // Through the @AfterPermissionGranted(1002) annotation, EasyPermissions calls this method
        // again once every permission in perms is granted for request 1002, so the same type
        // branching runs after the grant.
        String[] perms = Config.WRITE_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // The document types open CameraActivity with openAlbum "1" and a contentType naming
            // the document; the result comes back under REQUEST_CODE_OCR.
            if (type == PhotoType.ID_CARD_FRONT.getCode()) {
                Intent intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                intent.putExtra("contentType", "IDCardFront");
                intent.putExtra("openAlbum", "1");
                startActivityForResult(intent, REQUEST_CODE_OCR);
            } else if (type == PhotoType.ID_CARD_BACK.getCode()) {
                Intent intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                intent.putExtra("contentType", "IDCardBack");
                intent.putExtra("openAlbum", "1");
                startActivityForResult(intent, REQUEST_CODE_OCR);
            } else if (type == PhotoType.PASSPORT.getCode()) {
                Intent intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                intent.putExtra("contentType", "passport");
                intent.putExtra("openAlbum", "1");
                startActivityForResult(intent, REQUEST_CODE_OCR);
            } else if (type == PhotoType.GENERAL.getCode() || type == PhotoType.COMMON.getCode()) {
                openGallery();
            } else {
                Intent intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                intent.putExtra("openAlbum", "1");
                startActivityForResult(intent, REQUEST_CODE_OCR);
            }
        } else {
            // The grant or denial arrives through onRequestPermissionsResult, which forwards code
            // 1002 to EasyPermissions.
            EasyPermissions.requestPermissions(this, "需要获取权限", 1002, perms);
        }
    }

    // 1001: 相机权限请求码
    @AfterPermissionGranted(1001)
    protected void cameraTask() {
        // Same branching as albumTask but without openAlbum, so CameraActivity starts in capture
        // mode; the permission set is Config.CAMERA and the request code 1001.
        String[] perms = Config.CAMERA;
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            try {
                if (type == PhotoType.ID_CARD_FRONT.getCode()) {
                    Intent intent = new Intent(getContext(), CameraActivity.class);
                    intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                    intent.putExtra("contentType", "IDCardFront");
                    startActivityForResult(intent, REQUEST_CODE_OCR);
                } else if (type == PhotoType.ID_CARD_BACK.getCode()) {
                    Intent intent = new Intent(getContext(), CameraActivity.class);
                    intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                    intent.putExtra("contentType", "IDCardBack");
                    startActivityForResult(intent, REQUEST_CODE_OCR);
                } else if (type == PhotoType.PASSPORT.getCode()) {
                    Intent intent = new Intent(getContext(), CameraActivity.class);
                    intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                    intent.putExtra("contentType", "passport");
                    startActivityForResult(intent, REQUEST_CODE_OCR);
                } else if (type == PhotoType.GENERAL.getCode()) {
                    Intent intent = new Intent(getContext(), CameraActivity.class);
                    intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                    intent.putExtra("contentType", "general");
                    startActivityForResult(intent, REQUEST_CODE_OCR);
                } else if (type == PhotoType.COMMON.getCode()) {
                    // Only COMMON bypasses CameraActivity. If the helper returns no intent nothing
                    // is launched and the dialog stays open; otherwise the photo returns under
                    // request code 1.
                    Intent takeIntent = cameraHelper.createCaptureIntent();
                    if (takeIntent != null) {
                        startActivityForResult(takeIntent, 1);
                    }
                } else {
                    Intent intent = new Intent(getContext(), CameraActivity.class);
                    intent.putExtra("outputFilePath", FileUtil.getSaveFile(getActivity()).getAbsolutePath());
                    intent.putExtra("contentType", "general");
                    startActivityForResult(intent, REQUEST_CODE_OCR);
                }
            } catch (Exception e) {
                // A failure while building or starting any intent is printed and leaves the dialog
                // open.
                e.printStackTrace();
            }
        } else {
            EasyPermissions.requestPermissions(this, "需要获取权限", 1001, perms);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK, so a cancelled picker or camera leaves the dialog
        // showing. This branch handles images picked under code 233 or 666.
        if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            if (data != null) {
                List<String> list = new ArrayList<>();
                // Only the first URI in the result is used, so the list always holds exactly one
                // path.
                String filePath = ImageFileUtils.getPathFromUri(getContext(), data.getData());
                if (!TextUtils.isEmpty(filePath)) {
                    list.add(filePath);
                } else {
                    // An empty path shows a toast and returns before any dismiss, leaving the
                    // dialog open for another try.
                    Toast.makeText(getContext(), "图片路径错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (getActivity() instanceof PhotoSelectListener) {
                    ((PhotoSelectListener) getActivity()).onPhotoSelected(type, list, PhotoType.ALBUM.getCode());
                    // The activity route uses dismiss, while the parent-fragment route uses
                    // dismissAllowingStateLoss, which commits even if the fragment state has
                    // already been saved.
                    dismiss();
                } else if (getParentFragment() instanceof PhotoSelectListener) {
                    ((PhotoSelectListener) getParentFragment()).onPhotoSelected(type, list, PhotoType.ALBUM.getCode());
                    dismissAllowingStateLoss();
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The helper is rebuilt from the activity if onViewCreated has not set it.
            if (cameraHelper == null) {
                cameraHelper = new CameraHelper(getActivity());
            }
            // handleCaptureResult runs before getCurrentPhotoPath is read, and the read path is
            // passed on as is.
            cameraHelper.handleCaptureResult();
            String path = cameraHelper.getCurrentPhotoPath();
            if (getActivity() instanceof PhotoSelectListener) {
                PhotoSelectListener selectListener = (PhotoSelectListener) getActivity();
                List<String> list = new ArrayList<>();
                list.add(path);
                selectListener.onPhotoSelected(type, list, PhotoType.CAMERA.getCode());
                dismiss();
            } else if (getParentFragment() instanceof PhotoSelectListener) {
                PhotoSelectListener selectListener = (PhotoSelectListener) getParentFragment();
                List<String> list = new ArrayList<>();
                list.add(path);
                selectListener.onPhotoSelected(type, list, PhotoType.CAMERA.getCode());
                dismissAllowingStateLoss();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            cameraTask();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            albumTask();
        } else if (requestCode == REQUEST_CODE_OCR && resultCode == Activity.RESULT_OK) {
            // A null data Intent ends the branch without notifying anyone or dismissing.
            if (data == null) return;
            final String contentType = data.getStringExtra("contentType");
            // The image is read from FileUtil.getSaveFile again, the same call that produced
            // outputFilePath, so both calls must name one file for the host to get the OCR output.
            String filePath = FileUtil.getSaveFile(getActivity()).getAbsolutePath();
            if (getActivity() instanceof PhotoSelectListener) {
                PhotoSelectListener selectListener = (PhotoSelectListener) getActivity();
                List<String> list = new ArrayList<>();
                list.add(filePath);
                // contentType picks the operation code: "passport" gives the PASSPORT code,
                // "IDCardBack" the ID_CARD_BACK code, and a null or unknown value gives the CAMERA
                // code.
                if ("IDCardFront".equals(contentType)) {
                    selectListener.onPhotoSelected(type, list, PhotoType.ID_CARD_FRONT.getCode());
                } else if ("IDCardBack".equals(contentType)) {
                    selectListener.onPhotoSelected(type, list, PhotoType.ID_CARD_BACK.getCode());
                } else if ("passport".equals(contentType)) {
                    selectListener.onPhotoSelected(type, list, PhotoType.PASSPORT.getCode());
                } else if ("general".equals(contentType)) {
                    selectListener.onPhotoSelected(type, list, PhotoType.GENERAL.getCode());
                } else {
                    selectListener.onPhotoSelected(type, list, PhotoType.CAMERA.getCode());
                }
                dismiss();
            } else if (getParentFragment() instanceof PhotoSelectListener) {
                // Same mapping as the activity branch, delivered to the parent fragment and ending
                // in dismissAllowingStateLoss.
                PhotoSelectListener selectListener = (PhotoSelectListener) getParentFragment();
                List<String> list = new ArrayList<>();
                list.add(filePath);
                if ("IDCardFront".equals(contentType)) {
                    selectListener.onPhotoSelected(type, list, PhotoType.ID_CARD_FRONT.getCode());
                } else if ("IDCardBack".equals(contentType)) {
                    selectListener.onPhotoSelected(type, list, PhotoType.ID_CARD_BACK.getCode());
                } else if ("passport".equals(contentType)) {
                    selectListener.onPhotoSelected(type, list, PhotoType.PASSPORT.getCode());
                } else if ("general".equals(contentType)) {
                    selectListener.onPhotoSelected(type, list, PhotoType.GENERAL.getCode());
                } else {
                    selectListener.onPhotoSelected(type, list, PhotoType.CAMERA.getCode());
                }
                dismissAllowingStateLoss();
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a camera denial opens the settings dialog; a denied storage request just leaves the
        // dialog as it is.
        if (requestCode == 1001) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限申请")
                    .setRationale("去设置-应用-" + AppInfo.INSTANCE.getAppName() + "-权限中开启相机权限，以正常使用拍照等功能")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .setRequestCode(1001)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the two codes used by this dialog are forwarded; EasyPermissions then calls the
        // grant or deny callbacks and the annotated task.
        if (requestCode == 1002 || requestCode == 1001) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }
}

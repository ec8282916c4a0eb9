/*
 * Downloads a new APK behind a progress dialog and hands it to the system installer only if its
 * package name and signing certificates match the running app. showUpdateDialog checks the URL,
 * shows a non-cancelable progress dialog and starts a download tagged "Download". Progress
 * callbacks update the bar and the percentage text, success runs the install check and closes the
 * dialog, and an error just closes it. The Cancel button aborts requests carrying the same tag.
 * The dialog, progressBar and progressText fields are set in showUpdateDialog before the download
 * starts, because the callbacks use them.
 */
package com.melnetro.module.framework.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.melnetro.module.framework.R;
import com.melnetro.module.framework.http.FileRequest;
import com.melnetro.module.framework.http.HttpUtils;
import com.melnetro.module.framework.util.AppInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.HttpUrl;

public class UpdateManager {
	private static final int FORCE_UPDATE = 1;// 强制更新
	private static final int OPTIONAL_UPDATE = 2;// 可选择更新

	private Context context;
	/**
	 * The app label is the starting value, and each constructor appends the given version and
	 * ".apk", so label "Shop" with "3.0.0" becomes "Shop3.0.0.apk".
	 */
	private String apkName = AppInfo.INSTANCE.getAppName();
	private PackageInfo packageInfo;
	private PackageManager packageManager;
	private boolean cancelled = false; // 是否取消更新
	private String savePath;
	private String downloadUrl;
	private Dialog dialog;
	private ProgressBar progressBar;
	TextView progressText;
	private int retryCount;

	/**
	 * @param context
	 * @param apkName
	 *            apk的名字：3.0.0
	 * @param downloadUrl
	 *            apk的下载地址
	 */
	public UpdateManager(Context context, String apkName, String downloadUrl) {
		this.context = context;
		this.apkName = this.apkName.concat(apkName).concat(".apk");
		this.downloadUrl = downloadUrl;
	}
	/**
	 * @param context
	 * @param apkName
	 *            apk的名字：3.0.0
	 */
	public UpdateManager(Context context, String apkName) {
		// This constructor leaves downloadUrl null, so showUpdateDialog returns at its first check
		// for objects built this way.
		this.context = context;
		this.apkName = this.apkName.concat(apkName).concat(".apk");
	}

	/**
	 * 开始下载新版本
	 */
	private void startDownload() {
		// installApk later rebuilds the file path from this same savePath and apkName, so both
		// must stay unchanged between download and install.
		savePath = Environment.getExternalStorageDirectory() + FileConvert.DM_TARGET_FOLDER;
		HttpUtils.getWithCallback("Download", downloadUrl, new FileRequest(savePath, apkName) {
			@Override
			public void onSuccess(Response<File> response) {
				// The install step runs before dismiss. installApk may return silently when the
				// file is missing or fails the check, and the dialog is closed either way.
				installApk();
				dialog.dismiss();
			}

			@Override
			public void downloadProgress(Progress progress) {
				// Dividing in float avoids integer division, so 512 of 2048 bytes gives 0.25 × 100
				// = 25. The bar takes the truncated int, while the text shows the float as
				// "25.0%".
				int percent = (int) ((float) progress.currentSize / progress.totalSize * 100);
				progressBar.setProgress(percent);
				progressText.setText(((float) progress.currentSize / progress.totalSize * 100) + "%");
			}

			@Override
			public void onError(Response<File> response) {
				super.onError(response);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 安装 APK文件
	 */
	private void installApk() {
		File apkFile = new File(savePath, apkName);
		if (!apkFile.exists()) {
			return;
		}
		// An APK that fails the package or signature check is deleted, so it does not stay on
		// disk, and no installer is launched.
		if (!isSignedLikeInstalledApp(apkFile)) {
			apkFile.delete();
			return;
		}
		// 通过Intent安装APK文件
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String authority = context.getApplicationInfo().packageName + ".FileProvider";
			Uri apkUri = FileProvider.getUriForFile(context.getApplicationContext(),
					authority, apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}

	/**
	 * 校验APK的包名与签名是否与当前应用一致
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed or carries no signatures is rejected before any
		// comparison.
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		if (!context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			// Comparing as sets makes order and duplicates irrelevant: installed {A} against
			// archive {A} passes, and {A} against {A, B} fails.
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 显示软件更新对话框
	 */
	public void showUpdateDialog() {
		// An empty URL, or one that HttpUrl cannot parse as http or https, means no dialog and no
		// download.
		if (TextUtils.isEmpty(downloadUrl)) return;
		if (HttpUrl.parse(downloadUrl) == null) return;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("更新中...");
		builder.setMessage(AppInfo.INSTANCE.getAppName());
		builder.setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.update_dialog_progress, null);
		progressBar = view.findViewById(R.id.progress_download);
		progressText = view.findViewById(R.id.tv_progressPercent);
		builder.setView(view);
		// Cancelling dismisses the dialog and cancels by the same "Download" tag used in
		// startDownload.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 设置取消状态
				cancelled = true;
				OkGo.getInstance().cancelTag("Download");
			}
		});
		// The created dialog goes into the field before startDownload because the download
		// callbacks dismiss it through this field.
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// 下载文件
		startDownload();
	}
}

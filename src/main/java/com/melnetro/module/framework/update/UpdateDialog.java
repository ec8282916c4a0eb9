/*
 * Shows an update prompt whose layout gets the release notes and a "v"-prefixed version name, with
 * two buttons wired to optional callbacks. The callbacks are supplied later through the setters
 * and read only at click time, so they may be set after construction. When isForce is 1, the
 * ignore button is hidden and the dialog cannot be cancelled, which leaves the confirm button as
 * the only visible control.
 */
package com.melnetro.module.framework.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnetro.module.framework.R;
import com.melnetro.module.framework.base.ActivityStack;

public class UpdateDialog extends Dialog {

	private Context context;

	/**
	 * 忽略版本监听器
	 */
	private IgnoreListener ignoreListener;

	/**
	 * 立即更新监听器
	 */
	private ConfirmListener confirmListener;

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param content     更新内容
	 * @param isForce     是否强制更新,1 为强制更新
	 * @param versionName 版本名称
	 */
	public UpdateDialog(final Context context, String content,
						final int isForce, String versionName) {
		super(context);
		this.context = context;

		// 自定义对话框的背景
		try {
			// The divider id is resolved by name at run time. The null check and the catch make
			// sure a missing id or view leaves the divider untouched and lets construction go on.
			int dividerId = context.getResources().getIdentifier(  
					"android:id/titleDivider", null, null);
			View divider = findViewById(dividerId);  
			if(divider != null){
				divider.setBackgroundColor(Color.TRANSPARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A transparent window background lets the layout's own background show without the
		// default dialog frame around it.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// 设置对话框页面
		setContentView(R.layout.update_dialog);
		TextView mContentTextView = findViewById(R.id.umeng_update_content);
		mContentTextView.setText(content);
		TextView mTitleTextView = findViewById(R.id.version_name);
		// A null or empty version name still gives "v" alone, while "3.0.0" gives "v3.0.0".
		mTitleTextView.setText("v"+(TextUtils.isEmpty(versionName)?"":versionName));
		Button okBtn = this.findViewById(R.id.umeng_update_id_ok);
		Button ignoreBtn = this.findViewById(R.id.umeng_update_id_ignore);
		// In forced mode the ignore button is hidden and back-press cancelling is turned off, so
		// the user can only confirm.
		if (isForce==1){
			ignoreBtn.setText("退出");
			ignoreBtn.setVisibility(View.GONE);
			setCancelable(false);
		}

		okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, the tap does nothing and the dialog stays open,
					// because dismissing here is left to the listener.
					if (confirmListener != null) {
						// 调用立即更新接口
						confirmListener.onConfirm();
					}
				}
			}
		);

		ignoreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed in both branches. Forced mode then calls finishAll on
				// the shared ActivityStack, and otherwise the ignore callback runs if one is set.
				UpdateDialog.this.dismiss();
				// 强制更新时退出应用
				if (isForce == 1){
					ActivityStack.getInstance().finishAll();
				} else {
					if (ignoreListener != null) {
						// 调用忽略更新版本接口
						ignoreListener.onIgnore();
					}
				}
			}
		});
	}

	/**
	 * 设置忽略版本的监听
	 *
	 * @see IgnoreListener
	 */
	public void setIgnoreListener(IgnoreListener ignoreListener) {
		this.ignoreListener = ignoreListener;
	}

	/**
	 * 设置立即更新的监听
	 *
	 * @see ConfirmListener
	 */
	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener =  confirmListener;
	}

	/**
	 * 忽略版本的监听器 当用户点击"忽略"时调用
	 *
	 */
	public interface IgnoreListener {
		public void onIgnore();
	}

	/**
	 * 立即更新的监听器 当用户点击"立即更新"时调用
	 */
	public interface ConfirmListener {
		public void onConfirm();
	}
}

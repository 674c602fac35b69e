package com.privetia.history.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's dialogs. The positive button hands the dialog to positiveDo; the negative button
 * reports to the CancelListener, if one is set.
 */
public abstract class BuilderDialog {

	public interface CancelListener {
		void doCancel();
	}

	private Context mContext;
	private CancelListener iCancelListener;

	public BuilderDialog(Context context) {
		mContext = context;
	}

	public abstract void positiveDo(Dialog dialog);

	public void setiCancelListener(CancelListener cancelListener) {
		iCancelListener = cancelListener;
	}

	/**
	 * @param cancelText null shows no cancel button
	 * @param cancelOnTouchOutside whether a touch outside the dialog closes it
	 */
	public Dialog show(String title, String message, String okText, String cancelText, boolean cancelOnTouchOutside) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				positiveDo((Dialog) dialog);
			}
		});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (iCancelListener != null) {
						iCancelListener.doCancel();
					}
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.show();
		return dialog;
	}

	public void showTipDialog(String message, String okText) {
		show("提示", message, okText, null, false);
	}

	/**
	 * 隐私政策：同意后继续，不同意时交给 CancelListener
	 */
	public void showXieyiDialog() {
		show("隐私政策", "欢迎使用本应用。为了给你提供课文朗读和字典查询服务，我们会：\n"
				+ "1. 联网下载课文音频和笔顺动画，并保存在手机存储中；\n"
				+ "2. 在你登录时使用你的帐号、手机号和积分信息，帐号信息保存在本机；\n"
				+ "3. 统计课件的下载次数，不收集与服务无关的个人信息。\n"
				+ "点击“同意”即表示你已阅读并同意以上内容。", "同意", "不同意", false).setCancelable(false);
	}

	public void showExitDialog() {
		show("提示", "确定要退出应用吗？", "退出", "取消", true);
	}

	public void showGifDialog(String hanzi, String okText) {
		show(hanzi, null, okText, null, true);
	}

	public void showKetangBangDialog(String okText) {
		show("推荐应用", null, okText, null, true);
	}
}

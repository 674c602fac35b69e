/*
 * Builds and shows AlertDialogs in the light device-default alert theme, and subclasses supply
 * positiveDo. Every public variant passes its work to the private six-argument show. That method
 * builds, shows and returns the dialog, so callers can still adjust it afterwards, as
 * showXieyiDialog does with setCancelable. Ready-made variants cover a tip, the privacy notice, an
 * exit confirmation, a stroke-order animation and a grid of recommended apps.
 */
package com.privetia.history.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.privetia.history.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app's dialogs. The positive button hands the dialog to positiveDo; the negative button
 * reports to the CancelListener, if one is set.
 */
public abstract class BuilderDialog {

	public interface CancelListener {
		void doCancel();
	}

	private Context mContext;
	/**
	 * Stays null unless setiCancelListener is called; the negative button then only closes the
	 * dialog.
	 */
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
		// A null view keeps the dialog to a title, a message and its buttons.
		return show(title, message, null, okText, cancelText, cancelOnTouchOutside);
	}

	private Dialog show(String title, String message, View view, String okText, String cancelText, boolean cancelOnTouchOutside) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert).setTitle(title).setMessage(message).setView(view);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The DialogInterface passed here is the AlertDialog built below, so the cast to
				// Dialog holds.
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
		// This is set on the created dialog because the builder controls only back-key cancelling,
		// not touches outside the dialog.
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.show();
		return dialog;
	}

	public void showTipDialog(String message, String okText) {
		// A tip has only the OK button, because a null cancelText skips the negative button, and
		// it ignores outside touches.
		show("提示", message, okText, null, false);
	}

	/**
	 * 隐私政策：同意后继续，不同意时交给 CancelListener
	 */
	public void showXieyiDialog() {
		// setCancelable(false) on the returned dialog also blocks the back key, so the user must
		// press agree or disagree; only disagree reaches the CancelListener.
		show("隐私政策", "欢迎使用本应用。为了给你提供课文朗读和字典查询服务，我们会：\n"
				+ "1. 联网下载课文音频和笔顺动画，并保存在手机存储中；\n"
				+ "2. 在你登录时使用你的帐号、手机号和积分信息，帐号信息保存在本机；\n"
				+ "3. 统计课件的下载次数，不收集与服务无关的个人信息。\n"
				+ "点击“同意”即表示你已阅读并同意以上内容。", "同意", "不同意", false).setCancelable(false);
	}

	public void showExitDialog() {
		// An outside touch dismisses the exit prompt without calling either positiveDo or the
		// CancelListener.
		show("提示", "确定要退出应用吗？", "退出", "取消", true);
	}

	/**
	 * 生字的笔顺动画：从服务器取来后缓存在本地（GifView.setMovieResource）
	 */
	public void showGifDialog(String hanzi, String okText) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gif, null);
		GifView gifView = (GifView) view.findViewById(R.id.dialog_gif_view);
		gifView.setCoverIv((ImageView) view.findViewById(R.id.dialog_gif_cover));
		try {
			// The character is URL-encoded as UTF-8, so a non-ASCII character forms a valid path
			// segment; the raw character is passed alongside.
			gifView.setMovieResource(Constant.URL_IP + Constant.URL_DIR_ROOT + "/anim/" + URLEncoder.encode(hanzi, "utf-8") + ".gif", hanzi);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		show(hanzi, null, view, okText, null, false);
	}

	/**
	 * 推荐应用：点一项进入它的详情页
	 */
	public void showKetangBangDialog(String okText) {
		GridView gridView = new GridView(mContext);
		// Recommended apps are laid out three to a row.
		gridView.setNumColumns(3);
		gridView.setAdapter(new KetangBangAdapter(mContext));
		show("推荐应用", null, gridView, okText, null, true);
	}
}

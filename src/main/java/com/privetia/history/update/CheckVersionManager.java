/*
 * A singleton that runs version checks. check records the target activity and a main-looper
 * handler, fetches the latest version on a background thread and posts the result to showResult.
 * showResult compares the server's versionCode with the installed one; when the server's is newer,
 * it offers a dialog whose positive button calls installFrom. A manual check also reports a
 * failure, or that the app is current, by toast. onDestroy clears the activity and pending posts
 * so that a late reply does nothing, and installFrom downloads the APK to a file and launches the
 * installer through a FileProvider URI.
 */
package com.privetia.history.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.privetia.history.common.BuilderDialog;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.Constant;
import com.privetia.history.net.LoadDataManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Version checks against the server: at start silently, from the more tab with a result. A newer
 * version is offered; accepting downloads its APK and opens the installer.
 */
public class CheckVersionManager {

	public interface ICheckManager {
		void onPre();

		void onPost();
	}

	private static CheckVersionManager manager;
	/**
	 * Replaced on each check, so onDestroy clears the pending posts of the newest handler only.
	 */
	private Handler handler;
	/** The activity a pending check answers to; null once it is destroyed. */
	private Activity mActivity;

	public static synchronized CheckVersionManager getManager() {
		if (manager == null) {
			manager = new CheckVersionManager();
		}
		return manager;
	}

	/** 启动时检查：只有发现新版本才提示 */
	public void autoCheckVersion(Activity activity) {
		check(activity, null);
	}

	/** 手动检查：onPre、检查、onPost，然后提示结果 */
	public void checkVersion(Activity activity, ICheckManager checkManager) {
		checkManager.onPre();
		// onPre runs on the caller's thread before the request starts; onPost runs later on the
		// main thread inside showResult, before any dialog or toast.
		check(activity, checkManager);
	}

	public void onDestroy() {
		mActivity = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void check(final Activity activity, final ICheckManager checkManager) {
		mActivity = activity;
		// Bound to the main looper, so the posted result runs on the UI thread whichever thread
		// called check.
		handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A blocking network call made off the main thread; null means either no reply or
				// a non-zero code.
				final JSONObject version = LoadDataManager.getInstance(activity).getLatestVersion();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The field is read when the result is delivered, so an onDestroy between
						// request and reply suppresses the result, and a newer check redirects it
						// to the newer activity.
						if (mActivity != null) {
							showResult(mActivity, version, checkManager);
						}
					}
				});
			}
		}).start();
	}

	private void showResult(final Activity activity, final JSONObject version, ICheckManager checkManager) {
		if (checkManager != null) {
			checkManager.onPost();
		}
		// A missing versionCode reads as 0 and so never counts as newer; equal codes count as
		// current.
		if (version != null && version.optInt("versionCode") > CommonUtil.getVersionCode(activity)) {
			new BuilderDialog(activity) {
				@Override
				public void positiveDo(Dialog dialog) {
					String url = version.optString("url");
					// The url is a server path appended to Constant.URL_IP. The text after its
					// last slash becomes the file name, so /apk/a-2.apk gives a-2.apk, and a url
					// without a slash is used whole.
					installFrom(activity, Constant.URL_IP + url, url.substring(url.lastIndexOf('/') + 1));
				}
			}.show("发现新版本", "新版本 " + version.optString("versionName") + " 已发布，是否现在下载？", "下载", "以后再说", false);
		} else if (checkManager != null) {
			// Only manual checks reach this toast; an automatic check stays silent when nothing
			// newer is found.
			CommonUtil.showToast(activity, version == null ? "检查失败，请检查网络后重试" : "已是最新版本");
		}
	}

	/**
	 * 下载安装包到应用目录下的 fileName，然后打开安装界面
	 */
	public static void installFrom(final Activity activity, final String url, final String fileName) {
		CommonUtil.showToast(activity, "下载中，请稍候...");
		// A main-looper handler, so the completion runnable can update the UI and start the
		// installer.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A file with the same name already in that directory is overwritten by the
				// FileOutputStream below.
				final File file = new File(Constant.WORDS_DIR_PATH, fileName);
				boolean ok = false;
				try {
					URLConnection connection = new URL(url).openConnection();
					connection.setConnectTimeout(Constant.CONN_TIME_OUT);
					connection.setReadTimeout(Constant.READ_TIME_OUT);
					// try-with-resources closes both streams even when reading fails; in that case
					// ok stays false and the installer is not opened.
					try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						int count;
						while ((count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
					}
					// Reached only after the whole body has been copied and both streams are
					// closed.
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean downloaded = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!downloaded) {
							CommonUtil.showToast(activity, "下载失败，请稍后重试");
							return;
						}
						// The authority is the package name plus ".fileprovider", and it must
						// match the provider declared for the app.
						Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						// The read grant lets the installer open the content URI, and NEW_TASK
						// launches it in its own task.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				});
			}
		}).start();
	}
}

/*
 * Shared setup for the app's activities. onCreate stores the context, then reads the font-style
 * and size preferences into the public typeface and fontSize fields, which subclasses apply to
 * their own views after calling super.onCreate. The top-bar, toast, tip-dialog and navigation
 * helpers pass their work to CommonUtil and BuilderDialog. One progress dialog is created lazily
 * and dropped when stopped, so the next show builds a fresh one.
 */
package com.privetia.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.privetia.history.common.BuilderDialog;
import com.privetia.history.common.CommonUtil;
import com.privetia.history.common.CustomProgressDialog;
import com.privetia.history.common.PrefUtil;

/**
 * Base of the player and list activities: font, size, night style, top bar, toasts and dialogs.
 */
public class BaseActivity extends Activity {

	/**
	 * Set to this in onCreate, so it is null until super.onCreate has run.
	 */
	protected Context mContext;
	public Typeface typeface;
	public int fontSize;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// This must run before subclasses read typeface or fontSize; calling it again later
		// refreshes both fields from the preferences.
		changeFontAndSize();
	}

	/**
	 * 根据用户设定改变字体及字体大小
	 */
	public void changeFontAndSize() {
		// Style 1 selects the shared typeface held by HomeGroupActivity; any other value leaves
		// typeface null, which setTypeface treats as the default font.
		if (PrefUtil.get_PLAY_TEXT_FONT_STYLE(mContext) == 1) {
			typeface = HomeGroupActivity.pingfangTypeface;
		} else {
			typeface = null;
		}
		fontSize = PrefUtil.get_PLAY_TEXT_SIZE(mContext);
	}

	public boolean night() {
		return PrefUtil.get_IS_NIGHT(mContext);
	}

	public void setTopbarTitle(String title) {
		TextView topbarTextView = (TextView) findViewById(R.id.topbar_text);
		// Layouts without a topbar_text view are skipped instead of failing.
		if (topbarTextView != null) {
			topbarTextView.setText(title);
			topbarTextView.setTypeface(typeface);
		}
	}

	public void gotoActivity(Bundle bundle, Class<?> nextAc, boolean isFinish) {
		CommonUtil.gotoActivity(this, bundle, nextAc, isFinish);
	}

	protected void showToast(String msg) {
		CommonUtil.showToast(this, msg);
	}

	public void showTipDialog(String info, String okText) {
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
			}
		}.showTipDialog(info, okText);
	}

	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(mContext);
		}
		progressDialog.setMessage(msg);
		// Showing a dialog while the activity is finishing can raise a window error, so the
		// message is still set but the dialog stays hidden.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes the next showProgressDialog build a new dialog instead of
			// reusing the dismissed one.
			progressDialog = null;
		}
	}

	public int getPoints() {
		// Negative stored values are reported as 0; for example, -5 gives 0.
		return Math.max(PrefUtil.getPoints(mContext), 0);
	}
}

package com.privetia.history.update;

import android.app.Activity;

/**
 * Version checks. Until the version call is written, no check finds a newer version.
 */
public class CheckVersionManager {

	public interface ICheckManager {
		void onPre();

		void onPost();
	}

	private static CheckVersionManager manager;

	public static synchronized CheckVersionManager getManager() {
		if (manager == null) {
			manager = new CheckVersionManager();
		}
		return manager;
	}

	public void autoCheckVersion(Activity activity) {
	}

	public void checkVersion(Activity activity, ICheckManager checkManager) {
		checkManager.onPre();
		checkManager.onPost();
	}

	public void onDestroy() {
	}
}

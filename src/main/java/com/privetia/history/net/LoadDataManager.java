package com.privetia.history.net;

import android.content.Context;

import com.privetia.history.bean.ChangePointBean;
import com.privetia.history.bean.QueryPointBean;
import com.privetia.history.bean.UserBean;

/**
 * The calls to the app's server. Each answers null, the callers' "no answer", until the server
 * calls are written.
 */
public class LoadDataManager {

	private static LoadDataManager instance;

	public static synchronized LoadDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoadDataManager();
		}
		return instance;
	}

	public UserBean getLoginBean(String username, String password) {
		return null;
	}

	public QueryPointBean getQueryPointBean() {
		return null;
	}

	public ChangePointBean getSpendPointBean(int points) {
		return null;
	}

	public Object getTongjiBean(String tongjiStr, int count) {
		return null;
	}
}

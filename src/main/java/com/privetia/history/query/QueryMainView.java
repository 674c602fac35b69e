package com.privetia.history.query;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The query tab.
 */
public class QueryMainView {

	private View rootView;

	public QueryMainView(Activity activity) {
		TextView textView = new TextView(activity);
		textView.setText("查询");
		rootView = textView;
	}

	public View getView() {
		return rootView;
	}

	public void closeDb() {
	}
}

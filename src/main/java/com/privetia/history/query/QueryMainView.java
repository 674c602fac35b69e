/*
 * Inflates the query layout and wires up its search button. The trimmed input is looked up by an
 * exact Word match in the dictionary table. The first matching row is copied into a ZiBean and
 * shown through QueryResultView_zi; otherwise a not-found tip appears. The read-only database
 * opens lazily on the first non-empty search and stays open until closeDb, after which a later
 * search reopens it.
 */
package com.privetia.history.query;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetia.history.R;
import com.privetia.history.common.Constant;

/**
 * The query tab: a character typed in is looked up in the dictionary (DataBaseFactoryQuery.initZiDb)
 * and shown with QueryResultView_zi.
 */
public class QueryMainView {

	private Activity mActivity;
	private View rootView;
	private EditText inputEt;
	private TextView tipTv;
	private LinearLayout resultLayout;
	/**
	 * Null until the first non-empty query, and null again after closeDb.
	 */
	private SQLiteDatabase db;

	public QueryMainView(Activity activity) {
		mActivity = activity;
		rootView = LayoutInflater.from(activity).inflate(R.layout.activity_query, null);
		inputEt = (EditText) rootView.findViewById(R.id.query_input);
		tipTv = (TextView) rootView.findViewById(R.id.query_tip);
		resultLayout = (LinearLayout) rootView.findViewById(R.id.query_result_layout);
		rootView.findViewById(R.id.query_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query(inputEt.getText().toString().trim());
			}
		});
	}

	public View getView() {
		return rootView;
	}

	private void query(String word) {
		// Old results are cleared and the tip is shown first, so every path starts from an empty
		// result area.
		resultLayout.removeAllViews();
		tipTv.setVisibility(View.VISIBLE);
		if (word.length() == 0) {
			tipTv.setText("请输入要查询的汉字");
			return;
		}
		// Opened here rather than in the constructor, so the file is touched only when a search
		// needs it; the file must already exist by then (DataBaseFactoryQuery.initZiDb).
		if (db == null) {
			db = SQLiteDatabase.openDatabase(Constant.WORDS_DIR_PATH + "/" + Constant.DB_DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		Cursor cursor = db.query(Constant.DB_TABLE_DICT, null, "Word=?", new String[] { word }, null, null, null);
		// Only the first row is used if several rows share the same Word.
		if (cursor.moveToFirst()) {
			ZiBean bean = new ZiBean();
			// getColumnIndexOrThrow fails loudly if the table lacks a column, instead of reading
			// index -1.
			bean.setWord(cursor.getString(cursor.getColumnIndexOrThrow("Word")));
			bean.setPinYin_1(cursor.getString(cursor.getColumnIndexOrThrow("PinYin_1")));
			bean.setPinYin_2(cursor.getString(cursor.getColumnIndexOrThrow("PinYin_2")));
			bean.setWuBi(cursor.getString(cursor.getColumnIndexOrThrow("WuBi")));
			bean.setBuShou(cursor.getString(cursor.getColumnIndexOrThrow("BuShou")));
			bean.setBiHua(cursor.getString(cursor.getColumnIndexOrThrow("BiHua")));
			bean.setContent(cursor.getString(cursor.getColumnIndexOrThrow("Content")));
			bean.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("Remark")));
			tipTv.setVisibility(View.GONE);
			resultLayout.addView(new QueryResultView_zi(mActivity, bean).getView());
		} else {
			tipTv.setText("字典中没有找到“" + word + "”");
		}
		// The cursor is closed on both branches, after the row, if there was one, has been copied.
		cursor.close();
	}

	public void closeDb() {
		if (db != null) {
			db.close();
			db = null;
		}
	}
}

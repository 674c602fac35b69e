/*
 * Wraps the downloaded-units database. openDownload must run before wordHaveInDownload or
 * insertDownloadData, because both use the db field, and close releases it. A unit is identified
 * by its term and unit numbers, and a lookup reports whether any matching row exists.
 */
package com.privetia.history.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 记录买过的单元（DataBaseFactory.initDownloaded 拷贝的 downloaded.db），再次下载不扣积分
 */
public class DataDownloadHelper {

	private SQLiteDatabase db;

	public void openDownload(Context context) {
		// Opened read-write because insertDownloadData writes to it; the context argument is not
		// used.
		db = SQLiteDatabase.openDatabase(Constant.DB_DIR_PATH + "/" + Constant.DB_DB_NAME_DOWNLOAD, null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	public boolean wordHaveInDownload(int term, int unit) {
		Cursor cursor = db.query(Constant.DB_TABLE_DOWNLOAD, null,
				Constant.TABLE_DOWNLOAD_TERM + "=? and " + Constant.TABLE_DOWNLOAD_UNIT + "=?",
				new String[] { String.valueOf(term), String.valueOf(unit) }, null, null, null);
		// Any count above zero counts as owned, so duplicate rows left by repeated inserts still
		// answer true.
		boolean have = cursor.getCount() > 0;
		cursor.close();
		return have;
	}

	public void insertDownloadData(int term, int unit) {
		ContentValues values = new ContentValues();
		values.put(Constant.TABLE_DOWNLOAD_TERM, term);
		values.put(Constant.TABLE_DOWNLOAD_UNIT, unit);
		db.insert(Constant.DB_TABLE_DOWNLOAD, null, values);
	}

	public void close() {
		db.close();
	}
}

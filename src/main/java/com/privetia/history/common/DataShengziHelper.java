/*
 * Opens the character table read-only and answers whether a given character has a row in it. open
 * must be called before shengziIsHaveIn, and close releases the database.
 */
package com.privetia.history.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 有笔顺动画的生字（DataBaseFactory.initShengziDb 拷贝的生字表）
 */
public class DataShengziHelper {

	private SQLiteDatabase db;

	public void open(Context context) {
		db = SQLiteDatabase.openDatabase(Constant.WORDS_DIR_PATH + "/" + Constant.DB_DB_SHENGZI, null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	public boolean shengziIsHaveIn(String hanzi) {
		// The whole string must match exactly, so a multi-character string finds a row only if one
		// is stored with that same text.
		Cursor cursor = db.query(Constant.DB_TABLE_SHENGZI, null, Constant.TABLE_SHENGZI_VALUE + "=?",
				new String[] { hanzi }, null, null, null);
		boolean have = cursor.getCount() > 0;
		cursor.close();
		return have;
	}

	public void close() {
		db.close();
	}
}

package com.privetia.history.query;

import android.content.Context;

/**
 * The query tab's databases, copied at start.
 */
public class DataBaseFactoryQuery {

	synchronized public static void initZiDb(Context context) {
	}

	synchronized public static void initCiDb(Context context) {
	}

	synchronized public static void initGuwenDb(Context context) {
	}

	synchronized public static void initQueryHistoryDb(Context context) {
	}
}

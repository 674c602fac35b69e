package com.privetia.history.query;

import android.content.Context;

import com.privetia.history.R;
import com.privetia.history.common.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The query tab's databases, copied from raw at start. Only the character dictionary has a reader
 * (QueryMainView); the word, classical-text and history databases have none and get no data, as
 * DataBaseFactory's empty init methods do.
 */
public class DataBaseFactoryQuery {

	/** 首次使用时把raw中的字典拷贝到本地，已有的文件保持不变 */
	synchronized public static void initZiDb(Context context) {
		File file = new File(Constant.WORDS_DIR_PATH, Constant.DB_DB_NAME);
		if (file.exists()) {
			return;
		}
		try (InputStream is = context.getResources().openRawResource(R.raw.dict_more);
				FileOutputStream fos = new FileOutputStream(file)) {
			byte[] buffer = new byte[1024];
			int count;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	synchronized public static void initCiDb(Context context) {
	}

	synchronized public static void initGuwenDb(Context context) {
	}

	synchronized public static void initQueryHistoryDb(Context context) {
	}
}

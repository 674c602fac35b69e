/*
 * getOptionRight ignores its context argument and returns null on every call.
 */
package com.privetia.history.practice;

import android.content.Context;

/**
 * 练习题。练习库没有数据（DataBaseFactory.initPractice 为空），没有正确选项可取。
 */
public class Practice {

	public String getOptionRight(Context context) {
		return null;
	}
}

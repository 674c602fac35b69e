/*
 * Parses a point-query reply. An absent code reads as -1, never the success value, and an absent
 * countPoints reads as 0.
 */
package com.privetia.history.bean;

import org.json.JSONObject;

/**
 * 查询积分结果：code 为 0 时成功
 */
public class QueryPointBean {
	private int code;
	private int countPoints;

	public QueryPointBean(JSONObject json) {
		code = json.optInt("code", -1);
		countPoints = json.optInt("countPoints");
	}

	public int getCode() {
		return code;
	}

	public int getCountPoints() {
		return countPoints;
	}
}

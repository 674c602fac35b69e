/*
 * Parses a point-deduction reply. A missing code becomes -1, so it never reads as success, and a
 * missing countPoints becomes 0.
 */
package com.privetia.history.bean;

import org.json.JSONObject;

/**
 * 扣除积分结果：code 为 0 时成功，countPoints 为扣除后的余额
 */
public class ChangePointBean {
	private int code;
	private int countPoints;

	public ChangePointBean(JSONObject json) {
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

/*
 * Reads a login reply into fields. An absent code becomes -1 and absent points become 0, while an
 * absent username or phone stays null rather than becoming an empty string.
 */
package com.privetia.history.bean;

import org.json.JSONObject;

/**
 * 登录结果：code 为 0 时成功
 */
public class UserBean {
	private int code;
	private String username;
	private int points;
	private String phone;

	public UserBean(JSONObject json) {
		code = json.optInt("code", -1);
		username = json.optString("username", null);
		points = json.optInt("points");
		phone = json.optString("phone", null);
	}

	public int getCode() {
		return code;
	}

	public String getUsername() {
		return username;
	}

	public int getPoints() {
		return points;
	}

	public String getPhone() {
		return phone;
	}
}

package com.privetia.history.bean;

/**
 * 登录结果：code 为 0 时成功
 */
public class UserBean {
	private int code;
	private String username;
	private int points;

	public int getCode() {
		return code;
	}

	public String getUsername() {
		return username;
	}

	public int getPoints() {
		return points;
	}
}

package com.privetia.history.bean;

/**
 * 查询积分结果：code 为 0 时成功
 */
public class QueryPointBean {
	private int code;
	private int countPoints;

	public int getCode() {
		return code;
	}

	public int getCountPoints() {
		return countPoints;
	}
}

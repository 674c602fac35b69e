package com.privetia.history.bean;

/**
 * 扣除积分结果：code 为 0 时成功，countPoints 为扣除后的余额
 */
public class ChangePointBean {
	private int code;
	private int countPoints;

	public int getCode() {
		return code;
	}

	public int getCountPoints() {
		return countPoints;
	}
}

/*
 * Holds one character entry as plain strings, with getters and setters and no validation, so any
 * field may be null. It implements Serializable, so an entry can be written and read with Java
 * serialization.
 */
package com.privetia.history.query;

import java.io.Serializable;

public class ZiBean implements Serializable {
	private String Word;
	private String PinYin_1;
	private String PinYin_2;
	private String WuBi;
	private String BuShou;
	private String BiHua;
	/**
	 * Holds the entry text as "<br>"-separated markup, which QueryResultView_zi.formatData trims
	 * and turns into bulleted lines.
	 */
	private String Content;
	private String Remark;
	
	public String getWord() {
		return Word;
	}
	public void setWord(String word) {
		Word = word;
	}
	public String getPinYin_1() {
		return PinYin_1;
	}
	public void setPinYin_1(String pinYin_1) {
		PinYin_1 = pinYin_1;
	}
	public String getPinYin_2() {
		return PinYin_2;
	}
	public void setPinYin_2(String pinYin_2) {
		PinYin_2 = pinYin_2;
	}
	public String getWuBi() {
		return WuBi;
	}
	public void setWuBi(String wuBi) {
		WuBi = wuBi;
	}
	public String getBuShou() {
		return BuShou;
	}
	public void setBuShou(String buShou) {
		BuShou = buShou;
	}
	public String getBiHua() {
		return BiHua;
	}
	public void setBiHua(String biHua) {
		BiHua = biHua;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
}

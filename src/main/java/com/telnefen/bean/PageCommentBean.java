/*
 * Carries one comment-style record, a long time value plus five text fields, as a Serializable
 * bean with one getter and one setter per field and no other logic.
 */
package com.telnefen.bean;

import java.io.Serializable;

public class PageCommentBean implements Serializable {
	/**
	 * This field has no initializer, so it reads 0 until set. Every other field is a String and
	 * starts null.
	 */
	private	long commCreateTime;
	private	String commUserHeadPhoto;
	private	String commAboutUserName;
	private	String commContext;
	private	String commUserName;
	/**
	 * Kept as text rather than a boolean, and the bean checks no value passed to its setter.
	 */
	private	String commIsDelete;

	public long getCommCreateTime() {
		return commCreateTime;
	}
	public void setCommCreateTime(long commCreateTime) {
		this.commCreateTime = commCreateTime;
	}
	public String getCommUserHeadPhoto() {
		return commUserHeadPhoto;
	}
	public void setCommUserHeadPhoto(String commUserHeadPhoto) {
		this.commUserHeadPhoto = commUserHeadPhoto;
	}
	public String getCommAboutUserName() {
		return commAboutUserName;
	}
	public void setCommAboutUserName(String commAboutUserName) {
		this.commAboutUserName = commAboutUserName;
	}
	public String getCommContext() {
		return commContext;
	}
	public void setCommContext(String commContext) {
		this.commContext = commContext;
	}
	public String getCommUserName() {
		return commUserName;
	}
	public void setCommUserName(String commUserName) {
		this.commUserName = commUserName;
	}
	public String getCommIsDelete() {
		return commIsDelete;
	}
	public void setCommIsDelete(String commIsDelete) {
		this.commIsDelete = commIsDelete;
	}
	

}

/*
 * Holds twelve String coordinates, an X and a Y for a photo, an address and a label on each of two
 * sides, a and b, with plain getters and setters and no checking. An instance can be made empty
 * through the no-arg constructor and filled by setters, or filled at once through the
 * twelve-argument constructor. Both routes can reach the same state, and the class supports Java
 * serialization.
 */
package com.telnefen.bean;

import java.io.Serializable;

public class TransformXY implements Serializable {
	
	/**
	 * Copies the arguments straight into the fields in the order photo X, photo Y, address X,
	 * address Y, label X, label Y, first for a and then for b. Since all twelve are Strings, the
	 * compiler will not catch two arguments given in the wrong order.
	 */
	public TransformXY(String aphotoX, String aphotoY, String aaddressX,
			String aaddressY, String alabelX, String alabelY, String bphotoX,
			String bphotoY, String baddressX, String baddressY, String blabelX,
			String blabelY) {
		this.aphotoX = aphotoX;
		this.aphotoY = aphotoY;
		this.aaddressX = aaddressX;
		this.aaddressY = aaddressY;
		this.alabelX = alabelX;
		this.alabelY = alabelY;
		this.bphotoX = bphotoX;
		this.bphotoY = bphotoY;
		this.baddressX = baddressX;
		this.baddressY = baddressY;
		this.blabelX = blabelX;
		this.blabelY = blabelY;
	}
	/**
	 * Leaves every field null, so getters return null until the matching setter is called.
	 */
	public TransformXY() {}

	/**
	 * The fields are declared below the constructors, which Java allows. They have no
	 * initializers, so whatever a constructor assigns is what they hold.
	 */
	private String aphotoX;
	private String aphotoY;
	private String aaddressX;
	private String aaddressY;
	private String alabelX;
	private String alabelY;
	private String bphotoX;
	private String bphotoY;
	private String baddressX;
	private String baddressY;
	private String blabelX;
	private String blabelY;
	public String getAphotoX() {
		return aphotoX;
	}
	public void setAphotoX(String aphotoX) {
		this.aphotoX = aphotoX;
	}
	public String getAphotoY() {
		return aphotoY;
	}
	public void setAphotoY(String aphotoY) {
		this.aphotoY = aphotoY;
	}
	public String getAaddressX() {
		return aaddressX;
	}
	public void setAaddressX(String aaddressX) {
		this.aaddressX = aaddressX;
	}
	public String getAaddressY() {
		return aaddressY;
	}
	public void setAaddressY(String aaddressY) {
		this.aaddressY = aaddressY;
	}
	public String getAlabelX() {
		return alabelX;
	}
	public void setAlabelX(String alabelX) {
		this.alabelX = alabelX;
	}
	public String getAlabelY() {
		return alabelY;
	}
	public void setAlabelY(String alabelY) {
		this.alabelY = alabelY;
	}
	public String getBphotoX() {
		return bphotoX;
	}
	public void setBphotoX(String bphotoX) {
		this.bphotoX = bphotoX;
	}
	public String getBphotoY() {
		return bphotoY;
	}
	public void setBphotoY(String bphotoY) {
		this.bphotoY = bphotoY;
	}
	public String getBaddressX() {
		return baddressX;
	}
	public void setBaddressX(String baddressX) {
		this.baddressX = baddressX;
	}
	public String getBaddressY() {
		return baddressY;
	}
	public void setBaddressY(String baddressY) {
		this.baddressY = baddressY;
	}
	public String getBlabelX() {
		return blabelX;
	}
	public void setBlabelX(String blabelX) {
		this.blabelX = blabelX;
	}
	public String getBlabelY() {
		return blabelY;
	}
	public void setBlabelY(String blabelY) {
		this.blabelY = blabelY;
	}
}

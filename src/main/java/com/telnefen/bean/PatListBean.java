/*
 * Carries one list entry made of two parallel groups of user and image fields, a and b, plus the
 * shared fields patid, zanstate, zannum, patcreatetime and commCount. It is a passive Serializable
 * bean: callers fill it through setters and read it through getters, and toString renders every
 * field. No method reads another field or enforces any rule between fields.
 */
package com.telnefen.bean;

import java.io.Serializable;

public class PatListBean implements Serializable{
	
	/**
	 * Every String field from here through patcreatetime starts as the empty string, so a fresh
	 * bean's getters return "" rather than null. commCount has no initializer and so starts null.
	 */
	private String patid = "";
	/**
	 * The a and b groups share the same suffixes: image id, user name, nickname, head photo, user
	 * id, an int flag, image, angle, label, location, image time and three x/y pairs. A change to
	 * one group usually needs the same change in the other, in toString and in the accessors.
	 */
	private String pataimgid = "";
	private String ausername = "";
	private String ausernikename = "";
	private String aheadphoto = "";
	private String auserid = "";
	/**
	 * A primitive int, so it defaults to 0 instead of "" and cannot hold a missing value.
	 */
	private int auseristourists;
	private String aimage = "";
	private String aangle = "";
	private String alable = "";
	private String aloctation = "";
	private String aimgtime = "";
	/**
	 * The x/y pairs are held as text. The bean does no parsing or range checking, so any string,
	 * including an empty one, is accepted.
	 */
	private String alabelorginx = "";
	private String alabelorginy = "";
	private String alocationorginx = "";
	private String alocationorginy = "";
	private String aphotoorginx = "";
	private String aphotoorginy = "";
	/**
	 * Start of the b group, which mirrors the a group field for field, though the order of its
	 * user fields differs from the a side.
	 */
	private String patbimgid = "";
	private String busername = "";
	private String busernikename = "";
	private int buseristourists;
	private String buserid = "";
	private String bheadphoto = "";
	private String bimage = "";
	private String bangle = "";
	private String blable = "";
	private String bloctation = "";
	private String bimgtime = "";
	private String blabelorginx = "";
	private String blabelorginy = "";
	private String blocationorginx = "";
	private String blocationorginy = "";
	private String bphotoorginx = "";
	private String bphotoorginy = "";
	/**
	 * Both ints default to 0, and nothing here ties zannum to zanstate or keeps them consistent
	 * when one is changed.
	 */
	private int zanstate;
	private int zannum;
	private String patcreatetime = "";
	/**
	 * Unlike the other text fields it has no initializer, so getCommCount returns null until set.
	 * It is a String while zannum is an int.
	 */
	private String commCount;
	

	/**
	 * Builds the text by plain concatenation of the fields in declaration order, so a field added
	 * to the class must be added here by hand. A new bean prints as "PatListBean [patid=,
	 * pataimgid=, ..." with 0 for each int and ends with ", commCount=null]", since only commCount
	 * starts null.
	 */
	@Override
	public String toString() {
		return "PatListBean [patid=" + patid + ", pataimgid=" + pataimgid
				+ ", ausername=" + ausername + ", ausernikename="
				+ ausernikename + ", aheadphoto=" + aheadphoto + ", auserid="
				+ auserid + ", auseristourists=" + auseristourists
				+ ", aimage=" + aimage + ", aangle=" + aangle + ", alable="
				+ alable + ", aloctation=" + aloctation + ", aimgtime="
				+ aimgtime + ", alabelorginx=" + alabelorginx
				+ ", alabelorginy=" + alabelorginy + ", alocationorginx="
				+ alocationorginx + ", alocationorginy=" + alocationorginy
				+ ", aphotoorginx=" + aphotoorginx + ", aphotoorginy="
				+ aphotoorginy + ", patbimgid=" + patbimgid + ", busername="
				+ busername + ", busernikename=" + busernikename
				+ ", buseristourists=" + buseristourists + ", buserid="
				+ buserid + ", bheadphoto=" + bheadphoto + ", bimage=" + bimage
				+ ", bangle=" + bangle + ", blable=" + blable + ", bloctation="
				+ bloctation + ", bimgtime=" + bimgtime + ", blabelorginx="
				+ blabelorginx + ", blabelorginy=" + blabelorginy
				+ ", blocationorginx=" + blocationorginx + ", blocationorginy="
				+ blocationorginy + ", bphotoorginx=" + bphotoorginx
				+ ", bphotoorginy=" + bphotoorginy + ", zanstate=" + zanstate
				+ ", zannum=" + zannum + ", patcreatetime=" + patcreatetime
				+ ", commCount="
				+ commCount + "]";
	}
	

	public String getCommCount() {
		return commCount;
	}
	/**
	 * Accepts null or any text, and nothing here checks that it holds a count.
	 */
	public void setCommCount(String commCount) {
		this.commCount = commCount;
	}
	public String getPatcreatetime() {
		return patcreatetime;
	}
	/**
	 * Like every setter in this class, it stores the given reference as is. Passing null replaces
	 * the "" default with null, and toString then prints "null".
	 */
	public void setPatcreatetime(String patcreatetime) {
		this.patcreatetime = patcreatetime;
	}
	public String getPatid() {
		return patid;
	}
	public void setPatid(String patid) {
		this.patid = patid;
	}
	public String getPataimgid() {
		return pataimgid;
	}
	public void setPataimgid(String pataimgid) {
		this.pataimgid = pataimgid;
	}
	public String getAusername() {
		return ausername;
	}
	public void setAusername(String ausername) {
		this.ausername = ausername;
	}
	public String getAheadphoto() {
		return aheadphoto;
	}
	public void setAheadphoto(String aheadphoto) {
		this.aheadphoto = aheadphoto;
	}
	public String getAuserid() {
		return auserid;
	}
	public void setAuserid(String auserid) {
		this.auserid = auserid;
	}
	/**
	 * Returns the int with no translation; this class does not fix the meaning of its values.
	 */
	public int getAuseristourists() {
		return auseristourists;
	}
	public void setAuseristourists(int auseristourists) {
		this.auseristourists = auseristourists;
	}
	public String getAimage() {
		return aimage;
	}
	public void setAimage(String aimage) {
		this.aimage = aimage;
	}
	public String getAangle() {
		return aangle;
	}
	public void setAangle(String aangle) {
		this.aangle = aangle;
	}
	public String getAlable() {
		return alable;
	}
	public void setAlable(String alable) {
		this.alable = alable;
	}
	public String getAloctation() {
		return aloctation;
	}
	public void setAloctation(String aloctation) {
		this.aloctation = aloctation;
	}
	public String getAimgtime() {
		return aimgtime;
	}
	public void setAimgtime(String aimgtime) {
		this.aimgtime = aimgtime;
	}
	public String getAlabelorginx() {
		return alabelorginx;
	}
	public void setAlabelorginx(String alabelorginx) {
		this.alabelorginx = alabelorginx;
	}
	public String getAlabelorginy() {
		return alabelorginy;
	}
	public void setAlabelorginy(String alabelorginy) {
		this.alabelorginy = alabelorginy;
	}
	public String getAlocationorginx() {
		return alocationorginx;
	}
	public void setAlocationorginx(String alocationorginx) {
		this.alocationorginx = alocationorginx;
	}
	public String getAlocationorginy() {
		return alocationorginy;
	}
	public void setAlocationorginy(String alocationorginy) {
		this.alocationorginy = alocationorginy;
	}
	public String getAphotoorginx() {
		return aphotoorginx;
	}
	public void setAphotoorginx(String aphotoorginx) {
		this.aphotoorginx = aphotoorginx;
	}
	public String getAphotoorginy() {
		return aphotoorginy;
	}
	public void setAphotoorginy(String aphotoorginy) {
		this.aphotoorginy = aphotoorginy;
	}
	public String getPatbimgid() {
		return patbimgid;
	}
	public void setPatbimgid(String patbimgid) {
		this.patbimgid = patbimgid;
	}
	public String getBusername() {
		return busername;
	}
	public void setBusername(String busername) {
		this.busername = busername;
	}
	public int getBuseristourists() {
		return buseristourists;
	}
	public void setBuseristourists(int buseristourists) {
		this.buseristourists = buseristourists;
	}
	public String getBuserid() {
		return buserid;
	}
	public void setBuserid(String buserid) {
		this.buserid = buserid;
	}
	public String getBheadphoto() {
		return bheadphoto;
	}
	public void setBheadphoto(String bheadphoto) {
		this.bheadphoto = bheadphoto;
	}
	public String getBimage() {
		return bimage;
	}
	public void setBimage(String bimage) {
		this.bimage = bimage;
	}
	public String getBangle() {
		return bangle;
	}
	public void setBangle(String bangle) {
		this.bangle = bangle;
	}
	public String getBlable() {
		return blable;
	}
	public void setBlable(String blable) {
		this.blable = blable;
	}
	public String getBloctation() {
		return bloctation;
	}
	public void setBloctation(String bloctation) {
		this.bloctation = bloctation;
	}
	public String getBimgtime() {
		return bimgtime;
	}
	public void setBimgtime(String bimgtime) {
		this.bimgtime = bimgtime;
	}
	public String getBlabelorginx() {
		return blabelorginx;
	}
	public void setBlabelorginx(String blabelorginx) {
		this.blabelorginx = blabelorginx;
	}
	public String getBlabelorginy() {
		return blabelorginy;
	}
	public void setBlabelorginy(String blabelorginy) {
		this.blabelorginy = blabelorginy;
	}
	public String getBlocationorginx() {
		return blocationorginx;
	}
	public void setBlocationorginx(String blocationorginx) {
		this.blocationorginx = blocationorginx;
	}
	public String getBlocationorginy() {
		return blocationorginy;
	}
	public void setBlocationorginy(String blocationorginy) {
		this.blocationorginy = blocationorginy;
	}
	public String getBphotoorginx() {
		return bphotoorginx;
	}
	public void setBphotoorginx(String bphotoorginx) {
		this.bphotoorginx = bphotoorginx;
	}
	public String getBphotoorginy() {
		return bphotoorginy;
	}
	public void setBphotoorginy(String bphotoorginy) {
		this.bphotoorginy = bphotoorginy;
	}
	/**
	 * Returns the stored int as is, 0 until setZanstate is called.
	 */
	public int getZanstate() {
		return zanstate;
	}
	public void setZanstate(int zanstate) {
		this.zanstate = zanstate;
	}
	public int getZannum() {
		return zannum;
	}
	public void setZannum(int zannum) {
		this.zannum = zannum;
	}
	/**
	 * The nickname accessors sit here, after the rest, rather than next to their fields; they are
	 * the same plain get and set.
	 */
	public String getAusernikename() {
		return ausernikename;
	}
	public void setAusernikename(String ausernikename) {
		this.ausernikename = ausernikename;
	}
	public String getBusernikename() {
		return busernikename;
	}
	public void setBusernikename(String busernikename) {
		this.busernikename = busernikename;
	}
	
}

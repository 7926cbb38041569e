/*
 * Serializable holder for one store, with six string fields and getters and setters, so it can be
 * put into an Intent as StoreAdapter does. Because every field is a String, the whole object
 * serializes, and latlng stays as text that readers must parse themselves.
 */
package com.normetor.hyc.data;

import java.io.Serializable;

public class StoreInfo implements Serializable{
	
	private String zid;
	private String zname;
	private String zaddress;
	private String ztel;
	private String zcity;
	private String latlng;

	
	
	public void setZid(String zid) {
		this.zid = zid;
	}

	public String getZid() {
		return zid;
	}

	public void setZname(String zname) {
		this.zname = zname;
	}

	public String getZname() {
		return zname;
	}

	public void setZaddress(String zaddress) {
		this.zaddress = zaddress;
	}

	public String getZaddress() {
		return zaddress;
	}

	public void setZtel(String ztel) {
		this.ztel = ztel;
	}

	public String getZtel() {
		return ztel;
	}

	public void setZcity(String zcity) {
		this.zcity = zcity;
	}

	public String getZcity() {
		return zcity;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public String getLatlng() {
		return latlng;
	}
	
	

}

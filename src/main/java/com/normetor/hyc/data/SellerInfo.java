/*
 * Plain holder for one seller, with five string fields that each have a getter and setter and no
 * checks, so unset fields read back as null; SellerAdapter shows four of them.
 */
package com.normetor.hyc.data;

/**
 * 商家信息
 *
 */
public class SellerInfo {
	
	private String sname;
	private String sprice;
	private String contact;
	private String eshop;
	private String sother;
	

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSname() {
		return sname;
	}

	public void setSprice(String sprice) {
		this.sprice = sprice;
	}

	public String getSprice() {
		return sprice;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContact() {
		return contact;
	}

	public void setEshop(String eshop) {
		this.eshop = eshop;
	}

	public String getEshop() {
		return eshop;
	}

	public void setSother(String sother) {
		this.sother = sother;
	}

	public String getSother() {
		return sother;
	}

}

/*
 * Plain holder for one goods entry in a list: goods id, kind id, kind name, goods name, price and
 * picture. All are strings. The price stays text exactly as given and is never parsed into a
 * number here.
 */
package com.normetor.hyc.data;

/**
 * 商品列表信息
 *
 */
public class GoodsInfo {
	
	private String gid;
	private String kid;
	private String kname;
	private String gname;
	private String gprice;
	private String gpic;

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGid() {
		return gid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getKid() {
		return kid;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public String getKname() {
		return kname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getGname() {
		return gname;
	}

	public void setGprice(String gprice) {
		this.gprice = gprice;
	}

	public String getGprice() {
		return gprice;
	}

	public void setGpic(String gpic) {
		this.gpic = gpic;
	}

	public String getGpic() {
		return gpic;
	}

}

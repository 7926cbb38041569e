/*
 * Plain holder for one kind shown on the home page, with three string fields read and written
 * through getters and setters.
 */
package com.normetor.hyc.data;

/**
 * 首页种类数据展示
 *
 */
public class KindsInfo {
	
	private String kid;
	private String kname;
	private String kpic;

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

	public void setKpic(String kpic) {
		this.kpic = kpic;
	}

	public String getKpic() {
		return kpic;
	}

}

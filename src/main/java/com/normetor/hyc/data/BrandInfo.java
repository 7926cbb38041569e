/*
 * Plain holder for one brand's id, name, picture and introduction, all kept as strings. The
 * setters store values as given and the getters return them unchanged.
 */
package com.normetor.hyc.data;

/**
 * 品牌信息
 *
 */
public class BrandInfo {
	
	private String id;
	private String name;
	private String pic;
	private String intro;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getIntro() {
		return intro;
	}

}

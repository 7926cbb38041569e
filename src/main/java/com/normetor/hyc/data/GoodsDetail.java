/*
 * Holds one goods record as plain string fields with getters and setters, plus two public lists
 * created empty with each instance: piclist of picture strings and sellers of SellerInfo. Pictures
 * go in through addPic and come back by index through getPiclist. getPiclist returns null instead
 * of throwing when the index is outside 0..size-1, so callers loop up to getPiclistSize or test
 * the result for null.
 */
package com.normetor.hyc.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详细信息
 *
 */
public class GoodsDetail{

	// 商品属性
	private String gid;
	private String gcid;
	private String gbid;

	private String gname;
	/**
	 * The price is kept as text, so any number parsing is left to the code that reads it.
	 */
	private String gprice;
	private String gpic;
	private String gdescr;
	private String gaddtime;
	private String gbrandname;
	
	//商品图片集
    public  List<String> piclist = new ArrayList<String>();
	
	//商家列表
    public List<SellerInfo> sellers = new ArrayList<SellerInfo>();
	
	public void setGbrandname(String gbrandname) {
		this.gbrandname = gbrandname;
	}

	public String getGbrandname() {
		return gbrandname;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGid() {
		return gid;
	}

	public void setGcid(String gcid) {
		this.gcid = gcid;
	}

	public String getGcid() {
		return gcid;
	}

	public void setGbid(String gbid) {
		this.gbid = gbid;
	}

	public String getGbid() {
		return gbid;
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

	public void setGdescr(String gdescr) {
		this.gdescr = gdescr;
	}

	public String getGdescr() {
		return gdescr;
	}

	public void setGaddtime(String gaddtime) {
		this.gaddtime = gaddtime;
	}

	public String getGaddtime() {
		return gaddtime;
	}
	
    public void addPic(String pic) {
    	piclist.add(pic);
    }
	
    public int getPiclistSize() {
    	return piclist.size();
    }
    
    /**
     * An index such as 3 on a two-picture list is caught here: the stack trace is printed and null
     * is returned.
     */
    public String getPiclist(int i) {
    	String pic = null;
    	try {
			pic = piclist.get(i);
		}catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return pic;
    }
	
	
}

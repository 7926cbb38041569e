/*
 * Holds one news item as string fields with getters and setters, plus a private list of picture
 * strings that starts empty. Pictures are appended with addPic and read by index with getPiclist.
 * For an index outside the list, getPiclist prints the stack trace and returns null instead of
 * throwing, so getPiclistSize bounds a loop.
 */
package com.normetor.hyc.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻信息
 *
 */
public class NewsInfo{
	
	private String nid;
	private String ntitle;
	private String npic;
	private String ncontent;
	private String ncomefrom;
	private String ndate;
	
	//图片集
	private List<String> piclist = new ArrayList<String>();

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getNid() {
		return nid;
	}
	
	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}

	public String getNtitle() {
		return ntitle;
	}

	public void setNpic(String npic) {
		this.npic = npic;
	}

	public String getNpic() {
		return npic;
	}

    public void addPic(String pic) {
    	piclist.add(pic);
    }
	
    public int getPiclistSize() {
    	return piclist.size();
    }
    
    public String getPiclist(int i) {
    	String pic = null;
    	try {
			pic = piclist.get(i);
		}catch(IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return pic;
    }
    

	public void setNcontent(String ncontent) {
		this.ncontent = ncontent;
	}

	public String getNcontent() {
		return ncontent;
	}

	public void setNcomefrom(String ncomefrom) {
		this.ncomefrom = ncomefrom;
	}

	public String getNcomefrom() {
		return ncomefrom;
	}

	public void setNdate(String ndate) {
		this.ndate = ndate;
	}

	public String getNdate() {
		return ndate;
	}

}

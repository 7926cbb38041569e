/*
 * Downloads an XML document from a URL and turns each row element into a GoodsInfo, returning them
 * as a list in document order. The URL is parsed first, then the stream is opened and parsed with
 * DOM. Each field comes from the row's first tag of that name, using the text of that tag's first
 * child. Failures after the URL step are printed and rethrown wrapped in a plain Exception.
 */
package com.normetor.hyc.util;

import android.util.Log;

import com.normetor.hyc.data.GoodsInfo;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetGoodsInfoFromWeb {
	private final static String tag = "getGoodsInfoFromWeb";
	
	/**
	 * 产品列表接口
	 */
	public static List<GoodsInfo> getGoodsInfoFromWeb(String str_url)throws Exception{
		// Stays empty, not null, when the document has no row elements.
		ArrayList<GoodsInfo> data = new ArrayList<GoodsInfo>();
		URL url = null;
		try {
				Log.v(tag, str_url);
				url = new URL(str_url);
		}catch (MalformedURLException e1) {
			e1.printStackTrace();
			// A MalformedURLException is rethrown unchanged; the general catch only sees other
			// errors from the constructor and wraps them.
			throw e1;
		}catch(Exception e){
			throw new Exception(e);
		}
		
		InputStream in = null;
		try {
			in = url.openStream();
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			// Entity references stay as their own nodes in the tree instead of being replaced by
			// their text.
			dbfactory.setExpandEntityReferences(false);
			DocumentBuilder db = dbfactory.newDocumentBuilder();
			Document dom = db.parse(in);
			Element root = dom.getDocumentElement();
			NodeList nlist = root.getElementsByTagName("row");
			if(nlist.getLength() > 0){
			for(int i=0;i<nlist.getLength();i++){
				GoodsInfo bnInfo = new GoodsInfo();
				Element info = (Element) nlist.item(i);
					// If a row has no gid tag, item(0) is null and hasChildNodes throws, so the
					// catch below wraps it and no list is returned; an empty tag only leaves that
					// field unset.
					Element Gid = (Element)info.getElementsByTagName("gid").item(0);
					if(Gid.hasChildNodes()){
						// getBytes uses the platform default charset and the bytes are decoded as
						// UTF-8, so the text survives unchanged where the default is UTF-8, as on
						// Android.
						String gid = new String(Gid.getFirstChild().getNodeValue().getBytes()
								, "utf-8");
						bnInfo.setGid(gid);
						Log.v(tag, "gid = " + gid);
					}
					Element Kid = (Element)info.getElementsByTagName("kid").item(0);
					if(Kid.hasChildNodes()){
						String kid = new String(Kid.getFirstChild().getNodeValue().getBytes()
								, "utf-8");
						bnInfo.setKid(kid);
						Log.v(tag, "kid = " + kid);
					}
					Element Kname = (Element)info.getElementsByTagName("gbrandname").item(0);
					if(Kname.hasChildNodes()){
						String brandname = new String(Kname.getFirstChild().getNodeValue().getBytes()
								, "utf-8");
						bnInfo.setKname(brandname);
						Log.v(tag, "brandname = " + brandname);
					}
					Element Gname = (Element)info.getElementsByTagName("gname").item(0);
					if(Gname.hasChildNodes()){
						String gname = new String(Gname.getFirstChild().getNodeValue().getBytes()
								, "utf-8");
						bnInfo.setGname(gname);
						Log.v(tag, "gname = " + gname);
					}
					Element Gprice = (Element)info.getElementsByTagName("gprice").item(0);
					if(Gprice.hasChildNodes()){
						String gprice = new String(Gprice.getFirstChild().getNodeValue().getBytes()
								, "utf-8");
						bnInfo.setGprice(gprice);
						Log.v(tag, "Gprice = " + gprice);
					}
					Element Gpic = (Element)info.getElementsByTagName("gpic").item(0);
					if(Gpic.hasChildNodes()){
						String gpic = new String(Gpic.getFirstChild().getNodeValue().getBytes()
								, "utf-8");
						bnInfo.setGpic(gpic);
						Log.v(tag, "gpic = " + gpic);
					}
					data.add(bnInfo);
			}
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		} finally {
			if (in != null)
				in.close();
		}
		Log.v(tag, "" + data.size()); 
		return data;
	}
}

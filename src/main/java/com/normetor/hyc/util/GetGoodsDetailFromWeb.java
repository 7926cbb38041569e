/*
 * Fetches one product's XML description from a URL and fills a GoodsDetail with its fields, its
 * seller entries and its picture list. Unlike the other fetchers it declares no exceptions and
 * catches every Exception: each failure is printed, and the GoodsDetail built so far is returned.
 * Fields are read in a fixed order, so an error partway through keeps the fields already read and
 * drops the rest.
 */
package com.normetor.hyc.util;

import android.util.Log;

import com.normetor.hyc.data.GoodsDetail;
import com.normetor.hyc.data.SellerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetGoodsDetailFromWeb {
	private static final String tag = "GetGoodsDetailFromWeb"; 
	
	/**
	 * A malformed URL leaves url null, so openStream below throws NullPointerException; the catch
	 * prints it and an empty GoodsDetail is returned.
	 */
	public static GoodsDetail getGoodsDetailFromWeb(String str_url) {
		GoodsDetail bnInfo = new GoodsDetail();
		URL url = null;
    	try {
    		Log.v(tag, str_url);
			url = new URL(str_url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
    	catch (Exception e) {
    		e.printStackTrace();
		}
		InputStream in = null;
		try {
			in = url.openStream();
			
			DocumentBuilderFactory dbfactory  = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbfactory.newDocumentBuilder();
			Document dom = db.parse(in);
			Element docEle = dom.getDocumentElement();
			NodeList nlist = docEle.getElementsByTagName("goods");
			// Fields are read only when the document holds exactly one "goods" element; zero or
			// several leave the result empty.
			if (nlist.getLength() == 1) {
				Element info = (Element) nlist.item(0);
				// Each lookup takes the first matching descendant; a missing element gives null,
				// the next call throws, and parsing ends with the fields read so far.
				Element Gid = (Element) info.getElementsByTagName("gid").item(0);
				if(Gid.hasChildNodes()){
					String gid = new String(Gid.getFirstChild().getNodeValue().getBytes(), "utf-8");
					bnInfo.setGid(gid);
					Log.v(tag, "gid = " + gid);
				}
				Element Gname = (Element) info.getElementsByTagName("gname").item(0);
				if(Gname.hasChildNodes()){
					String gname = new String(Gname.getFirstChild().getNodeValue().getBytes(), "utf-8");
					bnInfo.setGname(gname);
					Log.v(tag, "gname = " + gname);
				}
				
				Element Gprice = (Element) info.getElementsByTagName("gprice").item(0);
				if(Gprice.hasChildNodes()){
					String gprice = new String(Gprice.getFirstChild().getNodeValue().getBytes(), "utf-8");
					bnInfo.setGprice(gprice);
					Log.v(tag, "gprice = " + gprice);
				}
				
				Element Gcid = (Element) info.getElementsByTagName("gcid").item(0);
				if(Gcid.hasChildNodes()){
					String gcid = new String(Gcid.getFirstChild().getNodeValue().getBytes(), "utf-8");
					bnInfo.setGcid(gcid);
					Log.v(tag, "gcid = " + gcid);
				}
				
				Element Gbid = (Element) info.getElementsByTagName("gbid").item(0);
				if(Gbid.hasChildNodes()){
					String gbid = new String(Gbid.getFirstChild().getNodeValue().getBytes(), "utf-8");
					bnInfo.setGbid(gbid);
					Log.v(tag, "gbid = " + gbid);
				}
				
				Element Gpic = (Element) info.getElementsByTagName("gpic").item(0);
				if(Gpic.hasChildNodes()){
					String gpic = new String(Gpic.getFirstChild().getNodeValue().getBytes(), "utf-8");
					bnInfo.setGpic(gpic);
					Log.v(tag, "gpic = " + gpic);
				}
				
				// Sellers are searched from the document root, not from the goods element, so
				// seller entries anywhere in the reply are appended in document order.
				NodeList sellerlist = docEle.getElementsByTagName("seller");
				if (sellerlist.getLength() > 0) {
					for (int j = 0 ; j < sellerlist.getLength(); j ++) {
						SellerInfo se = new SellerInfo();
						Element seller = (Element) sellerlist.item(j);
						Element Sname = (Element) seller.getElementsByTagName("sname").item(0);
						if(Sname.hasChildNodes()){
							String sname = new String(Sname.getFirstChild().getNodeValue().getBytes(), "utf-8");
							se.setSname(sname);
							Log.v(tag, "sname = " + sname);
						}
						Element Sprice = (Element) seller.getElementsByTagName("sprice").item(0);
						if(Sprice.hasChildNodes()){
							String sprice = new String(Sprice.getFirstChild().getNodeValue().getBytes(), "utf-8");
							se.setSprice(sprice);
							Log.v(tag, "sprice = " + sprice);
						}
						// The contact value comes from the "sim" element and the eshop value from
						// "surl".
						Element Contact = (Element) seller.getElementsByTagName("sim").item(0);
						if(Contact.hasChildNodes()){
							String contact = new String(Contact.getFirstChild().getNodeValue().getBytes(), "utf-8");
							se.setContact(contact);
							Log.v(tag, "contact = " + contact);
						}
						Element Eshop = (Element) seller.getElementsByTagName("surl").item(0);
						if(Eshop.hasChildNodes()){
							String eshop = new String(Eshop.getFirstChild().getNodeValue().getBytes(), "utf-8");
							se.setEshop(eshop);
							Log.v(tag, "eshop = " + eshop);
						}
						bnInfo.sellers.add(se);
					}
				}
				
				
				Element Gbrandname = (Element) info.getElementsByTagName("gbrandname").item(0);
				if(Gbrandname.hasChildNodes()){
					String gbrandname = new String(Gbrandname.getFirstChild().getNodeValue().getBytes(), "utf-8");
					bnInfo.setGbrandname(gbrandname);
					Log.v(tag, "gbrandname = " + gbrandname);
				}
				
				// The gpiclist element must be present; each "gpics" child with text is added
				// through addPic in order.
				Element piclistElem = (Element) info.getElementsByTagName("gpiclist").item(0);
				NodeList piclist = piclistElem.getElementsByTagName("gpics");
				if (piclist.getLength() > 0) {
					Log.v(tag, "piclist.getLength() = " + piclist.getLength());
					for (int j = 0 ; j < piclist.getLength(); j ++) {
						Element items = (Element) piclist.item(j);
						if(items.hasChildNodes()){
							String pics = new String(items.getFirstChild().getNodeValue().getBytes(), "utf-8");
							bnInfo.addPic(pics);
							Log.v(tag, "pics" + j + ": " + pics);
						}
					}
				}
				
				Element Gdescr = (Element) info.getElementsByTagName("gdescr").item(0);
				if(Gdescr.hasChildNodes()){
					// Markup is removed by deleting every span from "<" to the next ">", and
					// surrounding whitespace is then trimmed: "<p> Big sale </p>" becomes "Big
					// sale".
					String gdescr = new String(Gdescr.getFirstChild().getNodeValue().getBytes(), "utf-8").replaceAll("<[^>]*>", "").trim();
					bnInfo.setGdescr(gdescr);
					Log.v(tag, "gdescr = " + gdescr);
				}
				
				Element Gaddtime = (Element) info.getElementsByTagName("gaddtime").item(0);
				if(Gaddtime.hasChildNodes()){
					String gaddtime = new String(Gaddtime.getFirstChild().getNodeValue().getBytes(), "utf-8");
					bnInfo.setGaddtime(gaddtime);
					Log.v(tag, "gaddtime = " + gaddtime);
				}
			}
			
			
		
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing is wrapped in its own try so that an IOException here is printed instead of
			// thrown.
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returned even after a failure, so the result is never null but may be partly filled.
		return bnInfo;
	}
}

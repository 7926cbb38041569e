/*
 * Fetches an XML document from a URL and builds a BrandInfo for each "brand" element, filling id,
 * name, intro and pic from the text of its children. The list keeps document order and is empty
 * when no brand element is found. A malformed URL is rethrown as is, and any later error is
 * wrapped in a new Exception. Unlike GetAllBrandsFromWeb, nothing is stored or downloaded here, so
 * pic stays the value given in the XML.
 */
package com.normetor.hyc.util;

import android.util.Log;

import com.normetor.hyc.data.BrandInfo;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetBrandDetailFromWeb {
	public static final String tag = "GetBrandDetailFromWeb";
	public static ArrayList<BrandInfo> getBrandDetailFromWeb(String str_url) throws Exception {
		ArrayList<BrandInfo> data = new ArrayList<BrandInfo>();
		URL url = null;
		try {
			url = new URL(str_url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			throw e1;
		}
		catch (Exception e) {
			throw new Exception(e);
		}
		InputStream in = null;
		try {
			in = url.openStream();
			
			DocumentBuilderFactory dbfactory  = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbfactory.newDocumentBuilder();
			Document dom = db.parse(in);
			Element docEle = dom.getDocumentElement();
			NodeList nlist = docEle.getElementsByTagName("brand");
			if (nlist.getLength() > 0) {
				for (int i = 0 ; i < nlist.getLength(); i ++) {
					BrandInfo bnInfo = new BrandInfo();
					Element info = (Element) nlist.item(i);
					
					// All four child elements must be present, or the null cast makes
					// hasChildNodes throw and the whole call fails; an element with no text only
					// leaves that field unset.
					Element Id = (Element) info.getElementsByTagName("id").item(0);
					if(Id.hasChildNodes()){
						String id = new String(Id.getFirstChild().getNodeValue().getBytes(), "utf-8");
						bnInfo.setId(id);
						Log.v(tag, "id = " + id);
					}
					
					Element Name = (Element) info.getElementsByTagName("name").item(0);
					if(Name.hasChildNodes()){
						String name = new String(Name.getFirstChild().getNodeValue().getBytes(), "utf-8");
						bnInfo.setName(name);
						Log.v(tag, "name = " + name);
					}
					
					// The tag read here is "intro", while GetAllBrandsFromWeb reads "intros".
					Element Intro = (Element) info.getElementsByTagName("intro").item(0);
					if(Intro.hasChildNodes()){
						String intro = new String(Intro.getFirstChild().getNodeValue().getBytes(), "utf-8");
						bnInfo.setIntro(intro);
						Log.v(tag, "intro = " + intro);
					}
					
					Element Pic = (Element) info.getElementsByTagName("pic").item(0);
					if(Pic.hasChildNodes()){
						String pic = new String(Pic.getFirstChild().getNodeValue().getBytes(), "utf-8");
						bnInfo.setPic(pic);
						Log.v(tag, "pic = " + pic);
					}
					data.add(bnInfo);
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		} finally {
			if (in != null)
				in.close();
		}
		Log.v(tag, data.size() + "");
		return data;
	}
	
}

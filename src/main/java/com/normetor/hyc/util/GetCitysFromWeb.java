/*
 * Fetches an XML document from a URL and collects the text of each row's cityname element into a
 * list of strings in document order. A malformed URL is rethrown as is, and any later failure is
 * wrapped in a new Exception.
 */
package com.normetor.hyc.util;

import android.util.Log;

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

public class GetCitysFromWeb {
	public static final String tag = "GetCitysFromWeb";
	public static List<String> getCitysFromWeb(String str_url) throws Exception {
		List<String> data = new ArrayList<String>();
		URL url = null;
		try {
			Log.v(tag, str_url);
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
			NodeList nlist = docEle.getElementsByTagName("row");
			if (nlist.getLength() > 0) {
				for (int i = 0 ; i < nlist.getLength(); i ++) {
					Element info = (Element) nlist.item(i);
					Element Cityname = (Element) info.getElementsByTagName("cityname").item(0);
					// A row with an empty cityname adds nothing, so the list can be shorter than
					// the number of rows; a row with no cityname element at all throws.
					if(Cityname.hasChildNodes()){
						String cityname = new String(Cityname.getFirstChild().getNodeValue().getBytes(), "utf-8");
						data.add(cityname);
						Log.v(tag, "Cityname = " + cityname);
					}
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

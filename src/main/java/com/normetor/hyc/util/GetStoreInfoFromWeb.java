/*
 * Downloads an XML list of stores from a URL and builds one StoreInfo per row element, returned in
 * document order. The URL is parsed first, then the stream is opened and parsed with DOM. Each
 * field comes from the first child of the row's first tag of that name. Any failure while fetching
 * or reading is printed and rethrown wrapped in a plain Exception.
 */
package com.normetor.hyc.util;

import android.util.Log;

import com.normetor.hyc.data.StoreInfo;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetStoreInfoFromWeb {
	
	public final static String tag = "GetStoreInfoFromWeb";

	/**
	 * 获取当地的门店列表
	 */
	public static ArrayList<StoreInfo> getStoreInfoFromWeb(String str_url) throws Exception {
		// Comes back empty, not null, if the document has no row elements.
		ArrayList<StoreInfo> data = new ArrayList<StoreInfo>();
		URL url = null;
		try {
			Log.v(tag, str_url);
			url = new URL(str_url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			// A MalformedURLException passes through unchanged; other errors from the constructor
			// are wrapped below.
			throw e1;
		} catch (Exception e) {
			throw new Exception(e);
		}

		InputStream in = null;
		try {
			in = url.openStream();
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory
					.newInstance();
			dbfactory.setExpandEntityReferences(false);
			DocumentBuilder db = dbfactory.newDocumentBuilder();
			Document dom = db.parse(in);
			Element root = dom.getDocumentElement();
			NodeList nlist = root.getElementsByTagName("row");
				
			if (nlist.getLength() > 0) {
				for (int i = 0; i < nlist.getLength(); i++) {
					StoreInfo bnInfo = new StoreInfo();
					Element info = (Element) nlist.item(i);
					// If a row lacks this or any later tag, item(0) is null and hasChildNodes
					// throws, failing the whole call; an empty tag only skips its setter.
					Element Zid = (Element) info.getElementsByTagName(
							"zid").item(0);
					if (Zid.hasChildNodes()) {
						// The value is re-encoded with the platform default charset and decoded as
						// UTF-8, which leaves it unchanged where that default is UTF-8.
						String zid = new String(Zid.getFirstChild()
								.getNodeValue().getBytes(), "utf-8");
						bnInfo.setZid(zid);
						Log.v(tag, "zid = " + zid);
					}
					Element Zname = (Element) info.getElementsByTagName(
							"zname").item(0);
					if (Zname.hasChildNodes()) {
						String zname = new String(Zname.getFirstChild()
								.getNodeValue().getBytes(), "utf-8");
						bnInfo.setZname(zname);
						Log.v(tag, "zname = " + zname);
					}
					Element Zaddress = (Element) info.getElementsByTagName(
							"zaddress").item(0);
					if (Zaddress.hasChildNodes()) {
						String zaddress = new String(Zaddress.getFirstChild()
								.getNodeValue().getBytes(), "utf-8");
						bnInfo.setZaddress(zaddress);
						Log.v(tag, "zaddress = " + zaddress);
					}
					Element Ztel = (Element) info.getElementsByTagName(
							"ztel").item(0);
					if (Ztel.hasChildNodes()) {
						String ztel = new String(Ztel.getFirstChild()
								.getNodeValue().getBytes(), "utf-8");
						bnInfo.setZtel(ztel);
						Log.v(tag, "ztel = " + ztel);
					}
					Element Latlng = (Element) info.getElementsByTagName(
							"latlng").item(0);
					if (Latlng.hasChildNodes()) {
						String latlng = new String(Latlng.getFirstChild()
								.getNodeValue().getBytes(), "utf-8");
						bnInfo.setLatlng(latlng);
						Log.v(tag, "latlng = " + latlng);
					}
					data.add(bnInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		} finally {
			// The stream is closed whether parsing succeeded or not; an IOException from close
			// itself escapes and can replace the exception being thrown.
			if (in != null)
				in.close();
		}
		Log.v(tag, data.size() + "");

		return data;
	}
}

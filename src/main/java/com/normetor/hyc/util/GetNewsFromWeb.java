/*
 * Downloads an XML news feed from a URL and builds one NewsInfo per row element, in document
 * order. The URL is parsed first, then the stream is opened and parsed with DOM. Each scalar field
 * comes from the first child of the row's first tag of that name. The pictures come from a nested
 * list. Any failure while fetching or reading is printed and rethrown wrapped in a plain
 * Exception, and the stream is closed once opened.
 */
package com.normetor.hyc.util;

import android.util.Log;

import com.normetor.hyc.data.NewsInfo;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetNewsFromWeb {
	
	public final static String tag = "GetNewsFromWeb";

	/**
	 * 获取新闻列表
	 */
	public static ArrayList<NewsInfo> getNewsFromWeb(String str_url) throws Exception {
		// Returned empty, not null, when no row elements exist.
		ArrayList<NewsInfo> data = new ArrayList<NewsInfo>();
		URL url = null;
		try {
			Log.v(tag, str_url);
			url = new URL(str_url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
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
					NewsInfo bnInfo = new NewsInfo();
					Element info = (Element) nlist.item(i);
					// A row lacking any of these tags makes item(0) null, so the following call
					// throws and the whole fetch fails; a tag with no content just leaves that
					// field unset.
					Element Nid = (Element) info.getElementsByTagName(
							"nid").item(0);
					if (Nid.hasChildNodes()) {
						// Re-encoding with the platform default charset and decoding as UTF-8
						// returns the same text where that default is UTF-8.
						String nid = new String(Nid.getFirstChild()
								.getNodeValue().getBytes(), "utf-8");

						bnInfo.setNid(nid);
						Log.v(tag, "nid = " + nid);
					}
					Element Ntitle = (Element) info.getElementsByTagName(
							"ntitle").item(0);
					if (Ntitle.hasChildNodes()) {
						String ntitle = new String(Ntitle.getFirstChild()
								.getNodeValue().getBytes(), "utf-8").trim();

						bnInfo.setNtitle(ntitle);
						Log.v(tag, "ntitle = " + ntitle);
					}
					Element Npic = (Element) info.getElementsByTagName(
							"npic").item(0);
					if (Npic.hasChildNodes()) {
						String npic = new String(Npic.getFirstChild()
								.getNodeValue().getBytes(), "utf-8");

						bnInfo.setNpic(npic);
						Log.v(tag, "npic = " + npic);
					}
					// Collects every npics tag under the row's first npiclist, passing each
					// non-empty one to addPic in order; a row without npiclist makes the cast
					// value null and this call throws.
					NodeList piclist = ((Element) info
							.getElementsByTagName("npiclist").item(0))
							.getElementsByTagName("npics");
					if (piclist.getLength() > 0) {
						Log.v(tag,
								"piclist.getLength() = "
										+ piclist.getLength());
						for (int j = 0; j < piclist.getLength(); j++) {
							Element items = (Element) piclist.item(j);
							if (items.hasChildNodes()) {
								String pics = new String(items
										.getFirstChild().getNodeValue()
										.getBytes(), "utf-8");

								bnInfo.addPic(pics);
								Log.v(tag, "pics" + j + ": " + pics);
							}
						}
					}
					Element Ncontent = (Element) info.getElementsByTagName(
							"ncontent").item(0);
					if (Ncontent.hasChildNodes()) {
						String ncontent = new String(Ncontent.getFirstChild()
								.getNodeValue().getBytes(), "utf-8").replaceAll("\n", "</p>");

						bnInfo.setNcontent(ncontent);
						Log.v(tag, "ncontent = " + ncontent);
					}
					Element Ncomefrom = (Element) info
							.getElementsByTagName("ncomefrom").item(0);
					if (Ncomefrom.hasChildNodes()) {
						String ncomefrom = new String(Ncomefrom
								.getFirstChild().getNodeValue().getBytes(),
								"utf-8");

						bnInfo.setNcomefrom(ncomefrom);
						Log.v(tag, "ncomefrom = " + ncomefrom);
					}
					Element Ndate = (Element) info.getElementsByTagName(
							"ndate").item(0);
					if (Ndate.hasChildNodes()) {
						String ndate = new String(Ndate.getFirstChild()
								.getNodeValue().getBytes(), "utf-8");

						bnInfo.setNdate(ndate);
						Log.v(tag, "ndate = " + ndate);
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
		Log.v(tag, data.size() + "");

		return data;
	}

}

/*
 * Fetches an XML list from a URL and turns each "row" element into a KindsInfo that holds the text
 * of its kid, kname and kpic children. The list keeps document order. A malformed URL is rethrown
 * unchanged, and any failure to open, parse or read the reply is wrapped in a new Exception.
 */
package com.normetor.hyc.util;

import android.util.Log;

import com.normetor.hyc.data.KindsInfo;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetAllKindsFromWeb {
	public static final String tag = "GetAllKindsFromWeb";
	public static ArrayList<KindsInfo> getAllKindsFromWeb(String str_url) throws Exception {
		ArrayList<KindsInfo> data = new ArrayList<KindsInfo>();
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
			// Every "row" anywhere under the root is taken, and a reply with no rows yields an
			// empty list rather than an error.
			NodeList nlist = docEle.getElementsByTagName("row");
			if (nlist.getLength() > 0) {
				for (int i = 0 ; i < nlist.getLength(); i ++) {
					KindsInfo bnInfo = new KindsInfo();
					Element info = (Element) nlist.item(i);
					
					Element Kid = (Element) info.getElementsByTagName("kid").item(0);
					// A row without a kid element makes Kid null, so this call throws and the
					// catch below wraps the error; an empty kid element only leaves the field
					// unset.
					if(Kid.hasChildNodes()){
						// The text is encoded with the platform default charset and then decoded
						// as UTF-8.
						String kid = new String(Kid.getFirstChild().getNodeValue().getBytes(), "utf-8");
						bnInfo.setKid(kid);
						Log.v(tag, "kid = " + kid);
					}
					
					Element Kname = (Element) info.getElementsByTagName("kname").item(0);
					if(Kname.hasChildNodes()){
						String kname = new String(Kname.getFirstChild().getNodeValue().getBytes(), "utf-8");
						bnInfo.setKname(kname);
						Log.v(tag, "kname = " + kname);
					}
					
					Element Kpic = (Element) info.getElementsByTagName("kpic").item(0);
					if(Kpic.hasChildNodes()){
						String kpic = new String(Kpic.getFirstChild().getNodeValue().getBytes(), "utf-8");
						bnInfo.setKpic(kpic);
						Log.v(tag, "kpic = " + kpic);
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

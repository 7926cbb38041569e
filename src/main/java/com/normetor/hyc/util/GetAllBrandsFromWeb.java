/*
 * Downloads an XML brand list from a URL and replaces the locally stored brands with it. Each
 * "rows" group has a prefix attribute, and each "row" in the group becomes a BrandInfo that
 * HYCDbHelper inserts under that prefix. Pictures are cached as JPEG files under
 * /sdcard/HYC/BrandsImg, and are downloaded and saved only when no cached file exists yet.
 */
package com.normetor.hyc.util;

import android.content.Context;
import android.util.Log;

import com.normetor.hyc.data.BrandInfo;
import com.normetor.hyc.helper.HYCDbHelper;
import com.normetor.hyc.helper.HYCImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetAllBrandsFromWeb {
	public static final String tag = "GetAllBrandsFromWeb";
	private Context mContext;
	/**
	 * Created in the constructor and opened and closed around each database call rather than held
	 * open for the whole import.
	 */
	private HYCDbHelper dbHelper;
	
	public GetAllBrandsFromWeb(Context mContext) {
		this.mContext = mContext;
		if (dbHelper != null)
			dbHelper.close();
		dbHelper = new HYCDbHelper(mContext);
	}
	
	/**
	 * A malformed URL is rethrown as is; any later failure, including parsing and database errors,
	 * is wrapped in a new Exception with the original as its cause.
	 */
	public void getAllBrandsFromWeb(String str_url) throws Exception {
		
		File file = new File("/sdcard/HYC/BrandsImg");
		if (!file.exists()) {
			file.mkdirs();
		}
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
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbfactory.newDocumentBuilder();
			Document d = db.parse(in);
			Element docEle = d.getDocumentElement();
			NodeList lists = docEle.getElementsByTagName("rows");
			// Stored brands are deleted only when the reply has at least one "rows" group, so an
			// empty or differently shaped reply leaves the table untouched.
			if (lists.getLength() > 0) {
				dbHelper.open();
		         dbHelper.deleteAllBrand();
		         dbHelper.close();
				for (int i = 0 ; i < lists.getLength(); i ++) {
					Element elems = (Element) lists.item(i);
					String key = elems.getAttribute("prefix");
					NodeList list = elems.getElementsByTagName("row");
					if (list.getLength() > 0) {
						for (int j = 0 ; j < list.getLength(); j ++) {
							BrandInfo brand = new BrandInfo();
							Element info = (Element) list.item(j);
							// item(0) takes the first matching descendant; a row with no id
							// element gives null, and the hasChildNodes call throws and ends the
							// whole import.
							Element Id = (Element) info.getElementsByTagName("id").item(0);
							if(Id.hasChildNodes()){
								String id = new String(Id.getFirstChild().getNodeValue().getBytes(), "utf-8");
								brand.setId(id);
								Log.v(tag, "id = " + id);
							}
							Element Name = (Element) info.getElementsByTagName("name").item(0);
							if(Name.hasChildNodes()){
								String name = new String(Name.getFirstChild().getNodeValue().getBytes(), "utf-8");
								brand.setName(name);
								Log.v(tag, "name = " + name);
							}
							Element Pic = (Element) info.getElementsByTagName("pic").item(0);
							if(Pic.hasChildNodes()){
								String pic = new String(Pic.getFirstChild().getNodeValue().getBytes(), "utf-8");
								
								
								// The id must be read first because the cache name is built from
								// it: id 42 gives /sdcard/HYC/BrandsImg/id42.jpg.
								String img_url ="/sdcard/HYC/BrandsImg/id" + brand.getId() + ".jpg";
								
								File entry = new File(img_url);
								if(entry.exists())
								{
									brand.setPic(img_url);
								}
								else{
									// The stored pic is the local path if the download is saved,
									// and otherwise the remote URL taken from the XML.
									if (HYCImageLoader.saveBitmapFile(GetBitmapFromWeb.getBitmapFromWeb(pic),img_url)) {
										brand.setPic(img_url);
									}else{
										brand.setPic(pic);
									}
								}
								Log.v(tag, "pic = " + pic);
							}
							Element Intro = (Element) info.getElementsByTagName("intros").item(0);
							if(Intro.hasChildNodes()){
								String intros = new String(Intro.getFirstChild().getNodeValue().getBytes(), "utf-8");
								brand.setIntro(intros);
								Log.v(tag, "intros = " + intros);
							}
							
							dbHelper.open();
							dbHelper.InsertBrand(brand, key);
							dbHelper.close();
						}
					}
				}
				// The finally block still closes the stream after this return.
				return;
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}finally{
			if (in != null)
				in.close();
		}
	}
}

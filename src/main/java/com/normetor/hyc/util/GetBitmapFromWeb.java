/*
 * Fetches images over HTTP with Commons HttpClient, decodes them into Android bitmaps, and
 * rescales bitmaps to a requested size.
 */
package com.normetor.hyc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;

public class GetBitmapFromWeb {

	/**
	 * Returns null when the request or the decoding fails, because exceptions are only printed;
	 * the connection is released in every case.
	 */
	public static Bitmap getBitmapFromWeb(String url) {
		Bitmap bm = null;
		GetMethod get = null;
		try {
			HttpClient client = new HttpClient();
			get = new GetMethod(url);
			client.executeMethod(get);
			
			
			bm = BitmapFactory.decodeByteArray(get.getResponseBody(), 0, get.getResponseBody().length);
			
			
	      
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (get != null)
				get.releaseConnection();
		}
		return bm;
	}
	
    /**
     * Each axis is scaled separately, so the aspect ratio is not kept: a 200x100 bitmap asked for
     * 100x100 gets factors 0.5 and 1.0.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int newWidth, int newHeight) {

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return resizedBitmap;
	}
}

/*
 * Applies the same memory, disk and network layering as the goods image loader to news pictures
 * stored under their own folder, reusing HYCImageLoader's save and scaling helpers.
 */
package com.normetor.hyc.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.normetor.hyc.R;
import com.normetor.hyc.util.GetBitmapFromWeb;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HYCNewsImageLoader {
	/**
	 * Shared across instances and replaced by each constructor.
	 */
	private static Map<String, SoftReference<Bitmap>> imageCache;
	private static final String tag = "HYCImageLoader";
	private static Resources res;
	/**
	 * inSampleSize 1 decodes saved files at full resolution.
	 */
	private static Options options;
	public static int IO_BUFFER_SIZE = 4 * 1024;

	public HYCNewsImageLoader() {
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		options=new Options();
		options.inSampleSize=1;
	}

	public HYCNewsImageLoader(Resources res) {
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		this.res = res;
		options=new Options();
		options.inSampleSize=1;
	}

	/**
	 * Returns a live cached bitmap at once; otherwise returns null and reports the loaded bitmap
	 * later through imageCallback on the calling thread's Looper.
	 */
	public Bitmap loadDrawable(final String imageUrl, final String goodid,
			final ImageCallback imageCallback) {
		Bitmap bpImage = null;
		SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
		if (softReference != null) {
			bpImage = softReference.get();
		}
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		if (bpImage == null) {
			new Thread() {
				public void run() {
					try {
						Bitmap bp = loadBitmapFromUrl(imageUrl, goodid);
						imageCache.put(imageUrl,
								new SoftReference<Bitmap>(bp));
						Message message = handler.obtainMessage(0, bp);
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.start();
		} else {
			return bpImage;
		}
		return null;
	}

	public static Bitmap loadBitmapFromUrl(String url, String img_id) {
		File f = new File("/sdcard/HYC/NewsImg/" + img_id + ".jpg");
		Bitmap bp;
		if (!f.exists()) {
			File dirImg = new File("/sdcard/HYC/NewsImg");
			if (!dirImg.exists()) {
				dirImg.mkdirs();
			}
			bp = GetBitmapFromWeb.getBitmapFromWeb(url);
			// A null download skips saving and leaves no file, so the next call goes to the
			// network again.
			if (bp != null) {
				// The download is passed on with a third of its width and height, so a 900x600
				// image is requested at 300x200; the file holds that reduced image, which
				// getBitmap scales again for display.
				bp=GetBitmapFromWeb.getBitmap(bp,bp.getWidth()/3,bp.getHeight()/3);
				HYCImageLoader.saveBitmapFile(bp, "/sdcard/HYC/NewsImg/" + img_id + ".jpg");
				bp=HYCImageLoader.getBitmap(bp);
			}
		} else {
			Log.v(tag, "图片已存在！");
			bp = HYCImageLoader.getBitmap(BitmapFactory.decodeFile("/sdcard/HYC/NewsImg/" + img_id
					+ ".jpg",options));
		}
		if (bp == null) {
			bp = BitmapFactory.decodeResource(res, R.drawable.loadlost_small);
		}
		return bp;
	}
	
}

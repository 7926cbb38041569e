/*
 * Loads goods thumbnails through three layers: an in-memory map of soft references keyed by URL, a
 * JPEG file per goods id, and a network download. loadDrawable answers from memory at once,
 * otherwise fetches on a new thread and delivers the bitmap through a Handler to the
 * ImageCallback. Every bitmap handed out is scaled by getBitmap, and a bundled placeholder
 * replaces any image that cannot be obtained.
 */
package com.normetor.hyc.helper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.normetor.hyc.MainActivity;
import com.normetor.hyc.R;
import com.normetor.hyc.util.GetBitmapFromWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HYCImageLoader {
	/**
	 * Shared by all instances; each constructor replaces it with a new empty map, dropping what
	 * was cached before, and only the Resources constructor sets res for the placeholder.
	 */
	private static Map<String, SoftReference<Bitmap>> imageCache;
	private static final String tag = "HYCImageLoader";
	private static Resources res;
	public static int IO_BUFFER_SIZE = 4 * 1024;

	public HYCImageLoader() {
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	public HYCImageLoader(Resources res) {
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		this.res = res;

	}

	/**
	 * Returns the cached bitmap directly, or null after starting a background load whose result
	 * arrives later through imageCallback on the calling thread, which needs a Looper for the
	 * no-argument Handler constructor.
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
						// A soft reference lets the garbage collector reclaim the bitmap under
						// memory pressure; a later call then finds null and reloads from disk.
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
		File f = new File("/sdcard/HYC/GoodsImg/" + img_id + ".jpg");
		Bitmap bp;
		if (!f.exists()) {
			File dirImg = new File("/sdcard/HYC/GoodsImg");
			if (!dirImg.exists()) {
				dirImg.mkdirs();
			}
			bp = GetBitmapFromWeb.getBitmapFromWeb(url);
			// The file keeps the full downloaded image; scaling happens only after saving.
			saveBitmapFile(bp, "/sdcard/HYC/GoodsImg/" + img_id + ".jpg");
			bp=getBitmap(bp);
		} else {
			Log.v(tag, "图片已存在！");
			bp = getBitmap(BitmapFactory.decodeFile("/sdcard/HYC/GoodsImg/" + img_id
					+ ".jpg"));
		}
		if (bp == null) {
			bp = BitmapFactory.decodeResource(res, R.drawable.loadlost_small);
		}
		return bp;
	}

	public static boolean saveBitmapFile(Bitmap bitmap, String name) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream out = null;
		if (bitmap == null) {
			return false;
		}
		try {
			out = new FileOutputStream(name);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			// Writes JPEG at quality 100; the finally block closes the stream whether compress
			// succeeds, fails or throws.
			return bitmap.compress(format, quality, out);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scales uniformly to fit a box of 100 by 80 times density: wide images (ratio at least 1.25)
	 * match the box width, others its height. With density 2, a 400x200 image scales by 0.5 to
	 * 200x100, and a 300x600 image by 160/600 to 80x160. Null input gives null.
	 */
	public static Bitmap getBitmap(Bitmap bitmap) {
		Bitmap b = null;
		int newWidth = (int) (100 * MainActivity.density);
		int newHeight = (int) (80 * MainActivity.density);
		if (bitmap != null) {
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			float bmper = width / height;
			float whper = 1.25f;
			if (bmper >= whper) {
				Matrix matrix = new Matrix();
				float scaleWidth = newWidth / width;
				float scaleHeight = newWidth / width;
				matrix.postScale(scaleWidth, scaleHeight);
				b = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
						(int) (width / bmper), matrix, true);
			} else {
				Matrix matrix = new Matrix();
				float scaleWidth = newHeight / height;
				float scaleHeight = newHeight / height;
				matrix.postScale(scaleWidth, scaleHeight);
				b = Bitmap.createBitmap(bitmap, 0, 0,
						(int) (height * bmper), (int) height, matrix, true);
			}
		}
		return b;
	}

}

/*
 * Receives a background-loaded bitmap together with the URL it was requested under.
 */
package com.normetor.hyc.helper;

import android.graphics.Bitmap;

public interface ImageCallback {
	void imageLoaded(Bitmap bitmap,String imageUrl);
}

// Stand-in for the analytics SDK that the app reports to: it keeps nothing and sends nothing.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

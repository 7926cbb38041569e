/*
 * Splash screen. A worker thread downloads the city list and replaces the city table, then posts
 * an outcome to the main-thread handler. On either outcome the handler starts the brand download
 * service if the brand table is empty, opens the main page and closes this screen. A failed city
 * download therefore only costs a toast; startup still continues.
 */
package com.normetor.hyc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.normetor.hyc.helper.HYCDbHelper;
import com.normetor.hyc.helper.HYCUrlHelper;
import com.normetor.hyc.util.GetCitysFromWeb;

import java.util.List;

/**
 * 启动页：下载城市列表，首次运行时启动品牌下载服务，然后进入主页面
 */
public class InitActivity extends Activity {
	private static final String tag = "InitActivity";
	private static final int INIT = 1;
	private static final int LOADFAILD = 2;
	private HYCDbHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_init);
		// The helper is created here and opened and closed separately, on the worker thread and
		// again in the handler.
		dbHelper = new HYCDbHelper(this);
		new Thread() {
			@Override
			public void run() {
				try {
					// The download runs before deleteAllCity, so when it throws, the delete is
					// never reached and the stored cities stay as they were.
					List<String> citys = GetCitysFromWeb.getCitysFromWeb(HYCUrlHelper.CITY_URL);
					dbHelper.open();
					dbHelper.deleteAllCity();
					for (String city : citys) {
						dbHelper.InsertCity(city);
					}
					dbHelper.close();
					handler.sendEmptyMessage(INIT);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(LOADFAILD);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message other than LOADFAILD counts as success, and both paths fall through to
			// the same brand check and navigation.
			if (msg.what == LOADFAILD) {
				Toast.makeText(InitActivity.this, "城市列表下载失败！", Toast.LENGTH_SHORT).show();
			}
			// 品牌表为空时下载品牌列表
			dbHelper.open();
			Cursor cursor = dbHelper.SelectBrand();
			// Only an empty brand table triggers the service, so the full brand download runs on
			// the first start or after an earlier failed sync, not on every launch.
			if (cursor.getCount() == 0) {
				startService(new Intent(InitActivity.this, BrandService.class));
			}
			cursor.close();
			dbHelper.close();
			startActivity(new Intent(InitActivity.this, MainActivity.class));
			finish();
		}
	};

	/**
	 * 服务是否在运行
	 * 
	 * @param className
	 *            服务的完整类名
	 */
	public static boolean isServiceRunning(Context context, String className) {
		// Matches the full class name against every running service the ActivityManager lists;
		// Integer.MAX_VALUE asks for all of them.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}

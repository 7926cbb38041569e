/*
 * Downloads the whole brand list on a background thread each time the service is started, then
 * reports the outcome with a toast and stops itself. The worker thread does only the download and
 * posts a message. The handler, created with the service, shows the toast and calls stopSelf on
 * both outcomes, so the service never outlives one download.
 */
package com.normetor.hyc;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.normetor.hyc.helper.HYCUrlHelper;
import com.normetor.hyc.util.GetAllBrandsFromWeb;

/**
 * 后台下载品牌列表，写入品牌表
 */
public class BrandService extends Service {
	private static final String tag = "BrandService";
	private static final int BRAND = 1;
	private static final int LOADFAILD = 2;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				try {
					new GetAllBrandsFromWeb(BrandService.this).getAllBrandsFromWeb(HYCUrlHelper.ALLBRANDS_URL);
					handler.sendEmptyMessage(BRAND);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(LOADFAILD);
				}
			}
		}.start();
		// If the process is killed mid-download, the system does not restart the service; it runs
		// again only when started anew.
		return START_NOT_STICKY;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == BRAND) {
				Toast.makeText(BrandService.this, "品牌列表更新完成！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(BrandService.this, "品牌列表更新失败！", Toast.LENGTH_SHORT).show();
			}
			stopSelf();
		}
	};
}

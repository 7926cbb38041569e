/*
 * Shows a store's name, address and phone number from the StoreInfo in the "store" extra, and
 * loads a Google Maps page for the store's coordinates in a WebView.
 */
package com.normetor.hyc;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.normetor.hyc.data.StoreInfo;

/**
 * 专卖店地图
 */
public class GoogleMapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_googlemap);
		// The extra must be present; a null store makes the getter calls below throw.
		StoreInfo store = (StoreInfo) getIntent().getSerializableExtra("store");
		TextView storename = (TextView) findViewById(R.id.storename);
		TextView storeaddress = (TextView) findViewById(R.id.storeaddress);
		TextView storetel = (TextView) findViewById(R.id.storetel);
		storename.setText(store.getZname());
		storeaddress.setText("地址：" + store.getZaddress());
		storetel.setText("电话：" + store.getZtel());
		WebView map = (WebView) findViewById(R.id.map);
		map.getSettings().setJavaScriptEnabled(true);
		// The coordinates are appended as they are, for example "39.9087,116.4605" gives a URL
		// ending in "q=39.9087,116.4605".
		map.loadUrl("https://maps.google.com/maps?q=" + store.getLatlng());
	}
}

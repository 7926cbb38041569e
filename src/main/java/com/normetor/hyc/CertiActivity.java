/*
 * Shows that a microblog account is bound and lets the user unbind it. A tap on the button deletes
 * the two stored token preferences, shows a toast and closes the screen.
 */
package com.normetor.hyc;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 分享设置：已绑定的微博账号，可解除绑定
 */
public class CertiActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certi);
		TextView certitext = (TextView) findViewById(R.id.certitext);
		certitext.setText("已绑定微博账号");
		ImageView btn = (ImageView) findViewById(R.id.btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// These are the keys OAuthActivity writes after authorisation; commit writes them
				// synchronously, before finish runs.
				PreferenceManager.getDefaultSharedPreferences(CertiActivity.this).edit()
						.remove("secret").remove("secretkey").commit();
				Toast.makeText(CertiActivity.this, "已解除绑定！", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}

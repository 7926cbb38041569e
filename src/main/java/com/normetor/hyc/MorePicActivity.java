/*
 * Shows a goods' name and its picture set: the title comes from the "name" extra, and the "image"
 * string list extra is handed to MyImageView.setData.
 */
package com.normetor.hyc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.normetor.hyc.util.MyImageView;

/**
 * 商品图集
 */
public class MorePicActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morepic);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("name"));
		MyImageView image = (MyImageView) findViewById(R.id.image);
		image.setData(getIntent().getStringArrayListExtra("image"));
	}
}

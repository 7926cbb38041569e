/*
 * Lazily finds a goods list row's image, name, brand and price child views, searching the given
 * row once per view and reusing the cached reference afterwards.
 */
package com.normetor.hyc.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.hyc.R;

public class GoodsListViewCache {
	private ImageView goodimg = null;
	private TextView goodname = null;
	private TextView goodbrand = null;
	private TextView goodprice = null;

	private View baseView;

	public GoodsListViewCache(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getGoodImageView() {
		// Each getter follows this pattern: a lookup that finds nothing leaves the field null, so
		// it is retried on the next call.
		if (goodimg == null) {
			goodimg = (ImageView) baseView.findViewById(R.id.goodimg);
		}
		return goodimg;
	}

	public TextView getGoodNameView() {
		if (goodname == null) {
			goodname = (TextView) baseView.findViewById(R.id.goodname);
		}
		return goodname;
	}

	public TextView getGoodBrandView() {
		if (goodbrand == null) {
			goodbrand = (TextView) baseView.findViewById(R.id.goodbrand);
		}
		return goodbrand;
	}

	public TextView getGoodPriceView() {
		if (goodprice == null) {
			goodprice = (TextView) baseView.findViewById(R.id.goodprice);
		}
		return goodprice;
	}
}

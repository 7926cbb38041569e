/*
 * Wraps one inflated favorites row and hands out its image, name, brand, price and delete-icon
 * child views, searching the row with findViewById only on the first request for each and keeping
 * the result in a field for later calls.
 */
package com.normetor.hyc.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.hyc.R;

public class FavorListViewCache {
	private ImageView favorimg = null;
	private TextView favorname = null;
	private TextView favorbrand = null;
	private TextView favorprice = null;

	private ImageView delfavor = null;

	private View baseView;

	public FavorListViewCache(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getFavorImageView() {
		// A null field marks a view not yet found; if the ID is not in the row, findViewById gives
		// null and the search repeats on every call.
		if (favorimg == null) {
			favorimg = (ImageView) baseView.findViewById(R.id.favorimg);
		}
		return favorimg;
	}

	public TextView getNameTextView() {
		if (favorname == null) {
			favorname = (TextView) baseView.findViewById(R.id.favorname);
		}
		return favorname;
	}

	public TextView getBrandTextView() {
		if (favorbrand == null) {
			favorbrand = (TextView) baseView.findViewById(R.id.favorbrand);
		}
		return favorbrand;
	}

	public TextView getPriceTextView() {
		if (favorprice == null) {
			favorprice = (TextView) baseView.findViewById(R.id.favorprice);
		}
		return favorprice;
	}

	public ImageView getDelImageView() {
		if (delfavor == null) {
			delfavor = (ImageView) baseView.findViewById(R.id.delfavor);
		}
		return delfavor;
	}
}

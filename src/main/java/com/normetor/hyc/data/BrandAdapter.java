/*
 * Builds one row per letter, starting at "A", each showing that letter and a grid of the brands
 * filed under it. getView turns the row position into a letter key, reads that letter's brand list
 * from the map, sets the grid's height from the list length, and hands the list to an
 * ImageAdapter. The row count is the map's size, so each row expects a list under its letter.
 */
package com.normetor.hyc.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetor.hyc.MainActivity;
import com.normetor.hyc.R;

import java.util.ArrayList;
import java.util.Map;

public class BrandAdapter extends ArrayAdapter {
	
	private static final String tag = "BrandsAdapter";
	private MainActivity ma;
	private final Map<String, ArrayList<BrandInfo>> data;
	
	public BrandAdapter(Context mContext, Map<String, ArrayList<BrandInfo>> data) {
		super(mContext, 0);
		this.data = data;
		this.ma = (MainActivity)mContext;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		if (convertView != null) {
			rowView = convertView;
		} else {
			rowView = ma.getLayoutInflater().inflate(R.layout.item_brands, null);
		}
		
		// Adding 65 to the position and casting to char gives the key, so position 0 reads "A" and
		// position 2 reads "C".
		ArrayList<BrandInfo> brands = data.get(((char)(position + 65))+"");	
		TextView prefix = (TextView) rowView.findViewById(R.id.prefix);
		prefix.setText(((char)(position + 65))+"");
		
		GridView brandgrid = (GridView)rowView.findViewById(R.id.brandgrid);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)brandgrid.getLayoutParams(); 
		int i = brands.size();
		// Three brands fit per grid row, rounded up: 7 brands give 7/3 = 2 plus 1 for the
		// remainder, so 3 rows of 83 each, scaled by density.
		linearParams.height = (int) (83 * MainActivity.density * (i / 3 + (i % 3 > 0 ? 1 : 0)));
		// An empty list gives 0 rows; that case falls back to 15, which is not scaled by density.
		if (linearParams.height == 0) {
			linearParams.height = 15;
		}
		brandgrid.setLayoutParams(linearParams);
		
        brandgrid.setAdapter(new ImageAdapter(ma, brands,((char)(position + 65))+""));
		return rowView;
	}
	
	@Override
	public final int getCount() {
		return data.size();
	}
	
}

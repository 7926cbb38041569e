/*
 * Builds item_store rows for a list of StoreInfo, showing the name with a labelled address and
 * phone. Each row's map icon gets a click that starts GoogleMapActivity. The store travels in the
 * Intent under the "store" key, which works because StoreInfo is Serializable. The constructor
 * casts its Context to MainActivity, which is used both for inflating rows and for starting the
 * activity.
 */
package com.normetor.hyc.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.hyc.GoogleMapActivity;
import com.normetor.hyc.MainActivity;
import com.normetor.hyc.R;

import java.util.List;

public class StoreAdapter extends ArrayAdapter<StoreInfo> {
    private static final String tag = "GoodsAdapter";
    private final List<StoreInfo> data;
    private MainActivity ma;
    
    public StoreAdapter(Context mContext, List<StoreInfo> data) {
    	super(mContext,0);
    	this.data = data;
    	ma = (MainActivity)mContext;
    }
    
	public View getView(final int position, View convertView, ViewGroup parent) {
	    View rowView = convertView; 

	    if(convertView!=null) {
	    	rowView = convertView;
	    } else {
	    	LayoutInflater inflater = ma.getLayoutInflater();
		    rowView = inflater.inflate(R.layout.item_store, null);
	    }
	    
	    final StoreInfo info = data.get(position);
	    TextView storename = (TextView)rowView.findViewById(R.id.storename);
	    TextView storeaddress = (TextView)rowView.findViewById(R.id.storeaddress);
	    TextView storetel = (TextView)rowView.findViewById(R.id.storetel);
	    ImageView googlemap = (ImageView)rowView.findViewById(R.id.googlemap);
	    storename.setText(String.valueOf(info.getZname()));
	    storeaddress.setText("地址："+info.getZaddress());
	    storetel.setText("电话："+info.getZtel());
	    // A new listener is set on every call and captures the store for this position, so a
	    // recycled row never opens the store it showed before.
	    googlemap.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(ma,GoogleMapActivity.class);
				intent.putExtra("store", info);
				ma.startActivity(intent);
			}
	    	
	    });
	    
	    

	    return rowView; 
	}

	@Override
	public final int getCount() {
		return data.size();
	}
}

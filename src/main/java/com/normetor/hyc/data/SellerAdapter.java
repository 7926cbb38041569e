/*
 * Fills item_seller rows for a list of SellerInfo, inflating a row only when the ListView offers
 * none to reuse. The four text views are looked up on every call. The constructor casts its
 * Context to MainActivity to get the inflater, and getCount reads the list given here because the
 * superclass holds no items.
 */
package com.normetor.hyc.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.normetor.hyc.MainActivity;
import com.normetor.hyc.R;

import java.util.List;

public class SellerAdapter extends ArrayAdapter<SellerInfo> {
    private static final String tag = "SellerAdapter";
    private final List<SellerInfo> data;
    private MainActivity ma;
    
    public SellerAdapter(Context mContext, List<SellerInfo> data ) {
    	super(mContext,0);
    	this.data = data;
    	ma = (MainActivity)mContext;
    }

	public View getView(final int position, View convertView, ViewGroup parent) {
	    View rowView = convertView; 

	    if(convertView==null) {
	    	LayoutInflater inflater = ma.getLayoutInflater();
		    rowView = inflater.inflate(R.layout.item_seller, null);
	    }
	
	    SellerInfo si = data.get(position);
	    
	    TextView sname = (TextView)rowView.findViewById(R.id.sellername);
	    TextView sprice = (TextView)rowView.findViewById(R.id.sellerprice);
	    TextView scontact = (TextView)rowView.findViewById(R.id.sellercontact);
	    TextView seshop = (TextView)rowView.findViewById(R.id.sellereshop);
	    // String.valueOf turns a null name into the text "null" instead of failing, and the
	    // labelled fields below show null the same way through concatenation.
	    sname.setText(String.valueOf(si.getSname()));
	    sprice.setText("价格："+si.getSprice());
	    scontact.setText("联系方式："+si.getContact());
	    seshop.setText("网店："+si.getEshop());

	    return rowView; 
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	
}

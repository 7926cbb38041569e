/*
 * Backs a grid or list of brand images from an ArrayList of BrandInfo, and needs a Context that is
 * a MainActivity because the constructor casts it. getView reuses or inflates an item_prefix row
 * and shows the brand picture scaled to 150 by 150. It also wires a click that passes prefix, the
 * brand id and the position to MainActivity.loadBrandGoodsList. When the brand's pic is not an
 * existing file, a background thread fetches it from the web and saves it to a local file. It then
 * points the brand at that file and asks for a redraw on the UI thread, so the next getView takes
 * the file branch.
 */
package com.normetor.hyc.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.normetor.hyc.MainActivity;
import com.normetor.hyc.R;
import com.normetor.hyc.helper.HYCImageLoader;
import com.normetor.hyc.util.GetBitmapFromWeb;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter {
    private static final String tag = "ImageAdapter";
    private MainActivity ma;
    private ArrayList<BrandInfo> data;
    private String prefix;
    	
    public ImageAdapter(Context c, ArrayList<BrandInfo> data, String prefix) { 
    	// The resource id is 0 because getView inflates its own layout, and getCount reads data,
    	// since the superclass list stays empty.
    	super(c, 0);
    	ma = (MainActivity)c;
    	this.data = data;
    	this.prefix = prefix;
        
    }
        
    public int getCount() {
        return data.size();
    }
        
    public Object getItem(int position) {
        // Returns the position itself rather than a BrandInfo, so callers that need the brand read
        // data directly.
        return position;
    }
        
    public long getItemId(int position) {
        return position;
    }
        
    // 重写来创建镜像显示控件。 
    public View getView(final int position, View convertView, ViewGroup parent) 
    { 
    	View rowView;
    	if(convertView!=null) {
    		rowView = convertView;
    	} else {
		    // 首先获得我们的布局服务 
		    LayoutInflater inflater = ma.getLayoutInflater();
		    rowView = inflater.inflate(R.layout.item_prefix, null);
    	}
	    // 获得镜像所对应的对象 
	    final BrandInfo brand = data.get(position);
	    ImageView v = (ImageView)rowView.findViewById(R.id.brandimg);
	    
	    if(brand.getPic() != null) {
			try {
				Bitmap bm;
				File imgfile = new File(brand.getPic());
				if(imgfile.exists()) {
					BitmapFactory.Options opt = new BitmapFactory.Options(); 
					// A sample size of 1 decodes the file at full size; shrinking to 150 by 150
					// happens afterwards in getBitmap.
					opt.inSampleSize = 1;
					bm = BitmapFactory.decodeFile(brand.getPic(),opt); 

				} else {
					// The local file name is built from the brand id, so brand 7 is saved as
					// id7.jpg and each brand keeps one copy.
					final String img_url = "/sdcard/HYC/BrandsImg/id"+brand.getId()+".jpg";
					new Thread() {
						public void run() {
							Bitmap bm = GetBitmapFromWeb.getBitmapFromWeb(brand.getPic());
							if(bm != null && HYCImageLoader.saveBitmapFile(bm, img_url)) {
							    brand.setPic(img_url);
							    // notifyDataSetChanged has to run on the UI thread; the redraw
							    // calls getView again and now finds the saved file.
							    ma.runOnUiThread(new Runnable() {
							    	public void run() {
							    		notifyDataSetChanged();
							    	}
							    });
							}
						}
					}.start();
					// The loading placeholder is shown until the download finishes, and it is
					// scaled below like any other bitmap.
					bm = BitmapFactory.decodeResource(ma.getResources(), R.drawable.loading_small);
				}
				
			    bm=GetBitmapFromWeb.getBitmap(bm, 150, 150);
				Drawable drawable = new BitmapDrawable(bm);
			    v.setImageDrawable(drawable);
			} catch (Exception e) {
				v.setImageResource(R.drawable.loadlost_small);
				e.printStackTrace();
			}
		    
	    } else {
	    	v.setImageResource(R.drawable.loadlost_small);
	    }
	    
		v.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				ma.loadBrandGoodsList(prefix, brand.getId(), position);
			}
			
		});
	       
	    return rowView;
    } 

}

/*
 * Binds goods rows for a category query, using the same holder, image-tag and callback scheme as
 * the plain goods list. It also keeps an id and url, which are passed back to the activity's
 * updateGoodsInfo whenever the last entry is bound. A tap loads the detail view for the entry's
 * gid, and then sets the activity's ca and br fields.
 */
package com.normetor.hyc.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.hyc.MainActivity;
import com.normetor.hyc.R;
import com.normetor.hyc.helper.GoodsListViewCache;
import com.normetor.hyc.helper.HYCImageLoader;
import com.normetor.hyc.helper.ImageCallback;

import java.util.List;

//归类查询的商品列表Adapter
public class GoodsAdapterTwo extends ArrayAdapter<GoodsInfo> {

	private static final String tag = "GoodsAdapter";
	private MainActivity ma;
	private final List<GoodsInfo> data;	
	private ListView catelist;
	private String id;
	private String url;

	private HYCImageLoader hycImageLoader;

	public GoodsAdapterTwo(Context mContext, List<GoodsInfo> data, ListView catelist,String id,String url) {
		super(mContext, 0);
		this.data = data;
		// The context must be a MainActivity, or the cast throws ClassCastException.
		this.ma = (MainActivity)mContext;
		this.hycImageLoader = new HYCImageLoader(ma.getResources());
		this.catelist = catelist;
		this.id = id;
		this.url = url;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		GoodsListViewCache viewCache;
		// Only a missing convertView leads to an inflate; otherwise the holder stored in the row's
		// tag is reused.
		if (convertView == null) {
			rowView = ma.getLayoutInflater().inflate(R.layout.item_good, null);
			viewCache = new GoodsListViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (GoodsListViewCache) rowView.getTag();
		}
		
		final GoodsInfo info = data.get(position);
		// This fires on every bind of the final entry, including re-binds after scrolling back.
		// With 20 entries, binding position 19 calls updateGoodsInfo with the stored id and url.
		if (position+1 == data.size()) {
			ma.updateGoodsInfo(id,url);
		}
		// 设置图片
		ImageView goodimg = viewCache.getGoodImageView();
		
		Bitmap bm = null;
		final String img_url = info.getGpic();
		Log.v(tag, "url_" + position + ": " + img_url);
		if (img_url != null && !"".equals(img_url)) {
			// Tagging by URL lets the later callback find this exact view. Once the row is rebound
			// to another URL, the tag no longer matches, and an old bitmap is dropped.
			goodimg.setTag(img_url);
			bm = hycImageLoader.loadDrawable(img_url,info.getGid(), new ImageCallback() {
				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					try{
						ImageView imageViewByTag = (ImageView) catelist.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageBitmap(imageBitmap);		
						}	
					}catch(Exception er){
						er.printStackTrace();
					}
					
				}
			});
		}
		
		if (img_url != null && !"".equals(img_url)) {
			// A null result leaves the placeholder until the callback sets the bitmap.
			if (bm == null) {
				goodimg.setImageResource(R.drawable.loading_small);
			} else {
				goodimg.setImageBitmap(bm);
			}
		} else {
			// Clearing the tag stops a pending callback for this view's earlier URL from finding
			// it.
			goodimg.setTag(null);
			goodimg.setImageResource(R.drawable.loading_small);
		}

		
		TextView goodname = viewCache.getGoodNameView();
		goodname.setText(info.getGname());

		TextView goodbrand = viewCache.getGoodBrandView();
		goodbrand.setText("品牌："+info.getKname());

		TextView goodprice = viewCache.getGoodPriceView();
		goodprice.setText("价格："+info.getGprice());
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到商品详情
				ma.loadGoodsDetailView(info.getGid()); 
				// ca and br are assigned only after loadGoodsDetailView returns.
				ma.ca = MainActivity.CategoryEnum.gooddet;
				ma.br = MainActivity.BrandEnum.gooddetail;
			}
		});

		return rowView;
	}

	@Override
	public final int getCount() {
		return data.size();
	}

}

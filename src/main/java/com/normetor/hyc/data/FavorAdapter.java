/*
 * Fills each recycled row of the favourites list with a goods image, name, brand and price, plus a
 * tap to open details and an icon to delete. Each row keeps its child views in a
 * FavorListViewCache stored as the view's tag, so only new rows are inflated. Images come from an
 * HYCImageLoader. The ImageView is tagged with its URL, and the load callback later finds the view
 * by that tag inside the given ListView. Deleting removes the entry from the shared list and
 * passes its gid to the activity.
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
import com.normetor.hyc.helper.FavorListViewCache;
import com.normetor.hyc.helper.HYCImageLoader;
import com.normetor.hyc.helper.ImageCallback;

import java.util.List;

public class FavorAdapter extends ArrayAdapter<GoodsInfo> {

	private static final String tag = "GoodsAdapter";
	private MainActivity ma;
	private final List<GoodsInfo> data;
	private ListView favorlist;

	private HYCImageLoader hycImageLoader;

	public FavorAdapter(Context mContext, List<GoodsInfo> data,
			ListView favorlist) {
		super(mContext, 0);
		this.data = data;
		// The context is cast to MainActivity, so any other context throws ClassCastException.
		this.ma = (MainActivity) mContext;
		this.hycImageLoader = new HYCImageLoader(ma.getResources());
		this.favorlist = favorlist;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		FavorListViewCache viewCache;
		// Only a fresh row is inflated and given a holder; a recycled row is expected to carry the
		// holder set here.
		if (convertView == null) {
			rowView = ma.getLayoutInflater().inflate(R.layout.item_favor, null);
			viewCache = new FavorListViewCache(rowView);
			rowView.setTag(viewCache);
		} else {
			viewCache = (FavorListViewCache) rowView.getTag();
		}

		final GoodsInfo info = data.get(position);

		// 设置图片
		ImageView favorimg = viewCache.getFavorImageView();

		Bitmap bm = null;
		final String img_url = info.getGpic();
		Log.v(tag, "url_" + position + ": " + img_url);
		if (img_url != null && !"".equals(img_url)) {
			// The URL tag set before loading is what the callback searches for. If this row is
			// rebound to a different URL, the tag changes, and a late bitmap for the old URL finds
			// no view.
			favorimg.setTag(img_url);
			bm = hycImageLoader.loadDrawable(img_url, info.getGid(),
					new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							try {
								ImageView imageViewByTag = (ImageView) favorlist
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageBitmap(imageBitmap);
								}
							} catch (Exception er) {
								er.printStackTrace();
							}

						}
					});
		}

		if (img_url != null && !"".equals(img_url)) {
			// A null return means no bitmap is ready, so the placeholder shows until the callback
			// sets the image.
			if (bm == null) {
				favorimg.setImageResource(R.drawable.loading_small);
			} else {
				favorimg.setImageBitmap(bm);
			}
		} else {
			// Clearing the tag keeps a pending callback for this recycled view's earlier URL from
			// matching it.
			favorimg.setTag(null);
			favorimg.setImageResource(R.drawable.loading_small);
		}

		TextView favorname = viewCache.getNameTextView();
		favorname.setText(info.getGname());

		TextView favorbrand = viewCache.getBrandTextView();
		favorbrand.setText("品牌："+info.getKname());

		TextView favorprice = viewCache.getPriceTextView();
		favorprice.setText("价格："+info.getGprice());

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到商品详情
				ma.loadGoodsDetailView(info.getGid());
			}
		});

		ImageView delfavor = viewCache.getDelImageView();
		delfavor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is the one captured when this row was bound. This adapter calls no
				// notify method itself after removing the entry.
				data.remove(position);
				ma.resetFavorList(info.getGid());
			}
		});

		return rowView;
	}

	@Override
	public final int getCount() {
		return data.size();
	}

}

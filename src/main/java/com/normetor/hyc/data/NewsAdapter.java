/*
 * Renders NewsInfo rows for a news ListView in a MainActivity, and the constructor's cast fails
 * for any other Context. Each row keeps a NewsListViewCache in its tag, so recycled rows skip the
 * view lookups. The picture is requested from HYCNewsImageLoader after the image view is tagged
 * with its URL. A bitmap that arrives later is applied by finding the view with that tag in the
 * list, so a row since reused for another URL is left alone. Clicking a row passes its position to
 * MainActivity.loadNewsDetail.
 */
package com.normetor.hyc.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.hyc.MainActivity;
import com.normetor.hyc.R;
import com.normetor.hyc.helper.HYCNewsImageLoader;
import com.normetor.hyc.helper.ImageCallback;
import com.normetor.hyc.helper.NewsListViewCache;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsInfo> {
    private static final String tag = "NewsAdapter";
    private final List<NewsInfo> data;
    private MainActivity ma;
    private HYCNewsImageLoader hycImageLoader;
    private ListView newslist;
    public NewsAdapter(Context mContext, List<NewsInfo> data, ListView newslist ) {
    	super(mContext,0);
    	this.data=data;
    	ma = (MainActivity)mContext;
        hycImageLoader = new HYCNewsImageLoader(ma.getResources());
        this.newslist = newslist;
    }
    
	// 重写来创建镜像显示控件。 
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
	    View rowView = convertView; 
	    NewsListViewCache viewCache;
	    
	    if(convertView==null) {
	    	LayoutInflater inflater = ma.getLayoutInflater();
		    // 首先获得我们的布局服务 
		    rowView = inflater.inflate(R.layout.item_news, null);
		    // The cache is created once per inflated row and stored as its tag; the else branch
		    // relies on every recycled row having one.
		    viewCache = new NewsListViewCache(rowView);
		    rowView.setTag(viewCache);
	    }else {
	    	viewCache = (NewsListViewCache)rowView.getTag();
	    }

	    NewsInfo info = data.get(position);

		ImageView newsimg = viewCache.getNewsImgView();
		Bitmap bm = null;
		String img_url = info.getNpic();
		if(img_url!=null && !"".equals(img_url)) {
			newsimg.setTag(img_url);
			// A non-null bitmap returned here is shown at once, while null leaves the loading
			// placeholder until the callback finds the tagged view.
			bm = hycImageLoader.loadDrawable(img_url, info.getNid(), new ImageCallback() {
                public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                		try{
                			ImageView imageViewByTag = (ImageView) newslist.findViewWithTag(imageUrl);
                            if (imageViewByTag != null) {
                                    imageViewByTag.setImageBitmap(imageBitmap);
                            }
                	     }catch(Exception er){
                	    		er.printStackTrace();
                	     }
                }
            });
		}

		if(img_url!= null && !"".equals(img_url)){
	    	if(bm==null) 
	    		newsimg.setImageResource(R.drawable.loading_small);
	    	else
	    		newsimg.setImageBitmap(bm);
		}else{
			// Clearing the tag stops a late callback for this recycled row's earlier URL from
			// finding it.
			newsimg.setTag(null);
			newsimg.setImageResource(R.drawable.loading_small);
		}

	    
		
	    TextView newsname = viewCache.getNewsNameView();
	    newsname.setText(info.getNtitle());
	    
	    TextView newsfrom = viewCache.getNewsFromView();
	    newsfrom.setText(info.getNcomefrom());
	    
	    TextView newsdate = viewCache.getNewsDateView();
	    // A value with exactly one space, such as "A B", shows only "A"; with no space or several
	    // spaces the whole value is shown.
	    String[] arr = info.getNdate().split(" ");
	    if(arr.length == 2) {
	    	newsdate.setText(arr[0]);
	    } else {
	    	newsdate.setText(info.getNdate());
	    }
	    
	    rowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ma.loadNewsDetail(position);
			}
		});

	
	    return rowView; 
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	
}

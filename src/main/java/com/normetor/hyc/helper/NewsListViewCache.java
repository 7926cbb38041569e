/*
 * Lazily finds a news row's image, title, source and date child views, searching the row once per
 * view and keeping each in a field.
 */
package com.normetor.hyc.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normetor.hyc.R;

public class NewsListViewCache {
	private ImageView newsimg=null;
	private TextView newsname=null;
	private TextView newsfrom=null;
	private TextView newsdate=null;

	private View baseView;
	public NewsListViewCache(View baseView) {
		this.baseView=baseView;
	}
	
	public ImageView getNewsImgView(){
		// A lookup that finds nothing leaves the field null, so the search repeats on the next
		// call.
		if(newsimg==null){
			newsimg=(ImageView)baseView.findViewById(R.id.newsimg);
		}
		return newsimg;
	}
	public TextView getNewsNameView(){
		if(newsname==null){
			newsname=(TextView)baseView.findViewById(R.id.newsname);
		}
		return newsname;
	}
	public TextView getNewsFromView(){
		if(newsfrom==null){
			newsfrom=(TextView)baseView.findViewById(R.id.newsfrom);
		}
		return newsfrom;
	}
	public TextView getNewsDateView(){
		if(newsdate==null){
			newsdate=(TextView)baseView.findViewById(R.id.newsdate);
		}
		return newsdate;
	}
}

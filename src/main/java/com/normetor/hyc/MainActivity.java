/*
 * Runs the whole single-screen shopping guide: one activity that swaps inflated layouts into a
 * shared content container instead of starting new activities for each page. The bottom bar picks
 * a top-level page (recent items, brands, favourites, categories, more), and the state enums me,
 * re, br, ca and se record which page and sub-page is on screen so the back button can rebuild the
 * previous one. Network fetches run on worker threads that fill shared lists (newsInfo, goodsInfo,
 * storeInfo, goodsDetail) and then post a message code to myHandler, which updates the views on
 * the UI thread. The isloading flag is shared by those threads and the click handlers so that only
 * one fetch runs at a time. Brands, cities and favourites come from the local database through
 * dbHelper, which is opened and closed around every query.
 */
package com.normetor.hyc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.normetor.hyc.data.BrandAdapter;
import com.normetor.hyc.data.BrandInfo;
import com.normetor.hyc.data.FavorAdapter;
import com.normetor.hyc.data.GoodsAdapter;
import com.normetor.hyc.data.GoodsAdapterTwo;
import com.normetor.hyc.data.GoodsDetail;
import com.normetor.hyc.data.GoodsInfo;
import com.normetor.hyc.data.NewsAdapter;
import com.normetor.hyc.data.NewsInfo;
import com.normetor.hyc.data.SellerAdapter;
import com.normetor.hyc.data.SellerInfo;
import com.normetor.hyc.data.StoreAdapter;
import com.normetor.hyc.data.StoreInfo;
import com.normetor.hyc.helper.HYCDbHelper;
import com.normetor.hyc.util.GetBitmapFromWeb;
import com.normetor.hyc.util.GetGoodsDetailFromWeb;
import com.normetor.hyc.util.GetGoodsInfoFromWeb;
import com.normetor.hyc.util.GetNewsFromWeb;
import com.normetor.hyc.util.GetStoreInfoFromWeb;
import com.normetor.hyc.util.SlideView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weibo4andriod.Weibo;
import weibo4andriod.WeiboException;
import weibo4andriod.andriodexamples.OAuthConstant;
import weibo4andriod.http.RequestToken;

/**
 * Only one layout tree lives under layout at a time: each load method removes the current children
 * before inflating its own page.
 */
public class MainActivity extends Activity {
	private final static String tag = "MainActivity";
	/**
	 * Screen density taken from DisplayMetrics in onCreate; it is static so other classes can read
	 * it, and setGoodDetailInfo uses it to turn the per-seller row height into pixels.
	 */
	public static float density;
	/**
	 * 底部按钮
	 */
	private ImageView brand, recents, collect, kind, set;
	private ImageView back;// 回退按钮
	/**
	 * Content container between the title bar and the bottom buttons; every top-level page is
	 * inflated into it with the fill parameters.
	 */
	private LinearLayout layout;
	private TextView title;// 标题
	/**
	 * 主页面
	 */
	protected static final int MENU_SET = Menu.FIRST;
	/**
	 * Default shared preferences; only the share entry reads them, checking for stored "secret"
	 * and "secretkey" values.
	 */
	private SharedPreferences prefs;
	/**
	 * Fill-parent width and height, reused for every view added to layout or recentlayout.
	 */
	private LinearLayout.LayoutParams fill;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * newlayout is the page inside layout, recentlayout is the sub-page container inside the
	 * recent page, and recnewlayout is the sub-page currently inside recentlayout.
	 */
	private LinearLayout newlayout, recentlayout, recnewlayout;
	/**
	 * 页面类型
	 */
	public static enum MainEnum {
		recents, brands, kind, favorite, search
	};

	/**
	 * Current top-level page; the back handler switches on it first. The search value stands for
	 * the "更多" page, not the search sub-page.
	 */
	public MainEnum me;
	/**
	 * Guards updateGoodsInfo so that a second paging request that arrives while one is fetching
	 * returns without doing anything.
	 */
	private boolean isrunning = false;
	/**
	 * 图片滑动
	 */
	private SlideView slide;
	/**
	 * Public message code: myHandler opens the news detail at the "mPosition" int from the message
	 * data.
	 */
	public static final int SLIDE = 4096;
	/**
	 * 最近
	 */
	private ImageView btn_news, btn_bag, btn_shoes, btn_others, btn_search;
	/**
	 * Page indicator next to the slide view; loadNewsInfoView resets it to the first indicator
	 * image whenever the news page is rebuilt.
	 */
	public ImageView news_num;
	private ListView newslist, baglist;
	/**
	 * 最近内部分页
	 */
	public static enum RecentEnum {
		news, bag, shoes, others, search
	};

	/**
	 * Current sub-page of the recent page; its loaders compare against it to skip rebuilding a
	 * page that is already on screen.
	 */
	public RecentEnum re;
	/**
	 * 搜索
	 */
	private Spinner searchcity, searchbrand;
	private EditText keyword;
	private ImageView searchsend, search_goods, search_stores;
	private ListView searchlist;
	/**
	 * Last goods search keyword, stored after URL encoding, so loadSearchView can re-run it when
	 * the back button returns from a detail page.
	 */
	private String searchgoodkey;
	private TextView noresult;

	public static enum SearchEnum {
		goods, stores
	};

	/**
	 * Selects whether the search sub-page queries goods or stores; changeSearchUI shows or hides
	 * the city and brand spinners to match.
	 */
	public SearchEnum se;
	/**
	 * 收藏
	 */
	private ListView favorlist;
	private TextView nofavor;
	/**
	 * 图片字符串
	 */
	private List<HashMap<String, String>> info;
	/**
	 * These lists are replaced wholesale by the worker threads, so any adapter must be built from
	 * the field after the matching handler message arrives.
	 */
	private List<NewsInfo> newsInfo;
	private List<GoodsInfo> goodsInfo;
	private List<StoreInfo> storeInfo;
	private GoodsDetail goodsDetail;// 商品详细信息
	/**
	 * City names for the store search spinner, read from the database on the first visit to the
	 * search page and kept for the activity's lifetime.
	 */
	private List<String> cityname;
	/**
	 * 品牌
	 */
	public static enum BrandEnum {
		allbrands, brandgoods, branddetail, gooddetail
	};

	/**
	 * Current brand sub-page; the back handler uses it to choose between the all-brands list and a
	 * brand's goods list.
	 */
	public BrandEnum br;
	private LinearLayout brandlayout;
	/**
	 * Brands grouped by the single-letter key "A" to "Z"; getAllBrandsInfo always creates all 26
	 * buckets when the database has any brand rows.
	 */
	private Map<String, ArrayList<BrandInfo>> allBrands;
	private ListView brandlist;
	/**
	 * Last brand opened, saved so the no-argument loadBrandGoodsList can rebuild its page when the
	 * back button is pressed.
	 */
	private String brand_prefix;
	private String brand_id;
	private int brand_position;
	private TextView brandname;
	private ListView goodslist;
	private ImageView brandimg;
	private ListView catelist;
	/**
	 * 品牌详细信息
	 */
	private ScrollView newscroll;
	private ImageView brand_img;
	private TextView brand_name, brand_intro;
	/**
	 * 更多
	 */
	private TextView contactus, aboutus, shareset;// 更多内分页
	/**
	 * 商品
	 */
	public static enum CategoryEnum {
		category, goods, gooddet
	};

	/**
	 * Current category sub-page; goods returns to the category grid and gooddet returns to the
	 * goods list of kind_id.
	 */
	public CategoryEnum ca;
	private GoodsAdapterTwo goodsAdapterTwo;
	private GoodsAdapter goodsadapter;
	private FavorAdapter favorAdapter;
	/**
	 * Last category opened, kept for the no-argument loadCategoryGoodsList that the back button
	 * calls.
	 */
	private String kind_name, kind_id;
	private TextView catename;
	private ImageView cate_bao, cate_biao, cate_xie, cate_hzp, cate_fj;// 品类分类
	/**
	 * 商品详细信息
	 */
	private ImageView goodsdetimg, goodsdetimgs, goodsdetcollect,
			goodsdetbigimg;
	private TextView goodsdetprice, goodsdetname, goodsdetbrand, goodsdetintro;
	private ListView goodssellerlist;
	private SellerAdapter sellerAdapter;
	/**
	 * 新闻
	 */
	private TextView news_title, news_date, news_auther;
	private WebView news_content;
	/**
	 * Holds the goods detail image decoded on a background thread until the GOODSIMG message puts
	 * it into the two image views.
	 */
	private Bitmap goodsimg;
	private NewsAdapter newsAdapter;
	private StoreAdapter storeAdapter;
	/**
	 * 加载
	 */
	private ProgressDialog pd;
	/**
	 * Created once in onCreate; every caller opens it just before its query and closes it after
	 * closing the cursor.
	 */
	private HYCDbHelper dbHelper;
	/**
	 * Set by a worker thread for the whole of its fetch. Threads that find it set return without
	 * fetching, and click handlers test it to avoid starting page changes during a load.
	 */
	private boolean isloading = false;
	/**
	 * Message codes handled by myHandler; they only have to differ from one another and from
	 * SLIDE.
	 */
	private static final int GOODSIMG = 4098;
	private static final int NEWS1 = 4104;
	private static final int NEWGOODS1 = 4099;
	private static final int CATE1 = 4101;
	private static final int GOODDET = 4102;
	private static final int BRAND1 = 4103;
	private static final int NEWS2 = 4105;
	private static final int LOADFAILD = 4100;
	private static final int STORE = 4097;
	private static final int SEARCH = 4112;
	protected static final int SEARCH2 = 4113;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the activity to MobclickAgent for error reporting before any other setup runs.
		MobclickAgent.onError(MainActivity.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mContext = this;
		// Starts on the recent page with re set to bag rather than news, so the first
		// loadNewsInfoView call passes its re != news check and builds the news page.
		me = MainEnum.recents;
		re = RecentEnum.bag;
		se = SearchEnum.goods;
		// The OAuth consumer key and secret are published as system properties before any OAuth
		// call from the share entry.
		System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",
				Weibo.CONSUMER_SECRET);
		if (dbHelper != null) {
			dbHelper.close();
		}
		dbHelper = new HYCDbHelper(mContext);
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fill = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Views must be found before the loaders below run, because they write to title and back
		// and fill layout.
		getViews();
		// The shared lists are created here, before the news thread starts, so that setNewsValue
		// and the handler never see null lists.
		newsInfo = new ArrayList<NewsInfo>();
		allBrands = new HashMap<String, ArrayList<BrandInfo>>();
		goodsInfo = new ArrayList<GoodsInfo>();
		info = new ArrayList<HashMap<String, String>>();
		cityname = new ArrayList<String>();
		storeInfo = new ArrayList<StoreInfo>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Density scale, for example 1.5 on a 240 dpi screen, stored for pixel sizing elsewhere.
		density = dm.density;
		// The dialog is shown before the news thread starts so that the NEWS1 message has a dialog
		// to close.
		startLoadingDialog();

		new NewsThread().start();
		// 主页面加载
		loadRecentView();
		// 返回按钮点击事件
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back button: switches on the top-level page and then on its sub-state to rebuild
				// the page one level up. On the recent page each loader runs again because back is
				// visible, which makes its "already shown" check pass.
				switch (me) {
				case recents:
					switch (re) {
					case news:
						if (!isloading) {
							loadNewsInfoView();
						}
						break;
					case bag:
						if (!isloading) {
							loadBagInfoView();
						}
						break;
					case shoes:
						if (!isloading) {
							loadShoesInfoView();
						}
						break;
					case others:
						if (!isloading) {
							loadOthersInfoView();

						}
						break;
					case search:
						if (!isloading) {
							// searchgoodkey is already URL encoded, so loadSearchView passes it
							// straight into the search URL without encoding it again.
							loadSearchView(searchgoodkey);
						}
						break;
					}
					break;
				case brands:
					switch (br) {
					case brandgoods:
						// Returning to the brand list is refused while the brand update service
						// runs, because that service is rewriting the brand table the list is read
						// from.
						if (InitActivity
								.isServiceRunning(mContext, "com.normetor.hyc.BrandService")) {
							Toast.makeText(mContext, "品牌列表更新中，请稍候...",
									Toast.LENGTH_SHORT).show();
						} else {
							loadAllBrandsList();
						}
						break;
					case allbrands:
						// The all-brands list is the root of this tab, so back does nothing here.
						break;
					// Both detail states rebuild the brand goods list from brand_prefix, brand_id
					// and brand_position saved when the brand was opened.
					case branddetail:
						if (!isloading) {
							loadBrandGoodsList();
						}
						break;
					case gooddetail:
						if (!isloading) {
							loadBrandGoodsList();
						}
						break;
					}
					break;
				case kind:
					switch (ca) {
					case category:
						break;
					case goods:
						// Goods list of a category goes back to the category grid; the grid needs
						// no fetch, so it is not gated by isloading.
						loadCategoryView();
						break;
					case gooddet:
						if (!isloading) {
							loadCategoryGoodsList();
						}
						break;
					}
					break;
				case favorite:
					loadFavorView();
					break;
				case search:
					// The "search" top-level value is the More page, so its sub-pages (contact and
					// about) return to loadMoreView.
					loadMoreView();
					break;
				}
			}
		});
		// 近来事件
		recents.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts unless the news sub-page is already on screen. Setting re to bag before the
				// inner check forces loadNewsInfoView to rebuild news, and loadRecentView first
				// replaces the whole recent page.
				if (me != MainEnum.recents || re != RecentEnum.news) {
					// 设置底部图标点击出效果
					recents.setBackgroundResource(R.drawable.recent_press);
					brand.setBackgroundResource(R.drawable.brand_general);
					collect.setBackgroundResource(R.drawable.collect_general);
					kind.setBackgroundResource(R.drawable.kind_general);
					set.setBackgroundResource(R.drawable.set_general);
					re = RecentEnum.bag;
					if (me != MainEnum.recents || re != RecentEnum.news) {
						me = MainEnum.recents;
						loadRecentView();
						loadNewsInfoView();
					}
				}
			}
		});
		// 品牌事件
		brand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The brand tab is blocked while the update service runs. Otherwise br is set to
				// branddetail so the inner check always passes, and the tab then resets to the
				// all-brands list.
				if (InitActivity.isServiceRunning(mContext,
						"com.normetor.hyc.BrandService")) {
					Toast.makeText(mContext, "品牌列表更新中，请稍候...",
							Toast.LENGTH_SHORT).show();
				} else if (me != MainEnum.brands || br != BrandEnum.allbrands) {
					// 设置底部图标点击出效果
					brand.setBackgroundResource(R.drawable.brand_press);
					recents.setBackgroundResource(R.drawable.recent_general);
					collect.setBackgroundResource(R.drawable.collect_general);
					kind.setBackgroundResource(R.drawable.kind_general);
					set.setBackgroundResource(R.drawable.set_general);
					br = BrandEnum.branddetail;
					if (me != MainEnum.brands || br != BrandEnum.allbrands) {
						me = MainEnum.brands;
						br = BrandEnum.allbrands;
						loadAllBrandsList();
					}
				}
			}
		});
		// 收藏事件
		collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-entering the tab is allowed when back is visible, meaning a sub-page is open;
				// the favourites list is reread from the database each time.
				if (me != MainEnum.favorite || back.isShown()) {
					me = MainEnum.favorite;
					back.setVisibility(View.GONE);
					brand.setBackgroundResource(R.drawable.brand_general);
					recents.setBackgroundResource(R.drawable.recent_general);
					collect.setBackgroundResource(R.drawable.collect_press);
					kind.setBackgroundResource(R.drawable.kind_general);
					set.setBackgroundResource(R.drawable.set_general);
					loadFavorView();
				}
			}
		});
		// 种类事件
		kind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as favourites: repeat taps on the category tab only reload it when a
				// deeper page with a visible back button is open.
				if (me != MainEnum.kind || back.isShown()) {
					brand.setBackgroundResource(R.drawable.brand_general);
					recents.setBackgroundResource(R.drawable.recent_general);
					collect.setBackgroundResource(R.drawable.collect_general);
					kind.setBackgroundResource(R.drawable.kind_press);
					set.setBackgroundResource(R.drawable.set_general);
					me = MainEnum.kind;
					ca = CategoryEnum.category;
					loadCategoryView();
				}
			}
		});
		// 更多事件
		set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// me is set to search, which the back handler treats as the More page.
				if (me != MainEnum.search || back.isShown()) {
					brand.setBackgroundResource(R.drawable.brand_general);
					recents.setBackgroundResource(R.drawable.recent_general);
					collect.setBackgroundResource(R.drawable.collect_general);
					kind.setBackgroundResource(R.drawable.kind_general);
					set.setBackgroundResource(R.drawable.set_press);
					me = MainEnum.search;
					loadMoreView();
				}
			}
		});

	}

	/**
	 * 获取控件
	 */
	public void getViews() {
		// Only the fixed views of activity_main are looked up here; every page view is looked up
		// again after its layout is inflated.
		brand = (ImageView) findViewById(R.id.brand);
		recents = (ImageView) findViewById(R.id.recents);
		collect = (ImageView) findViewById(R.id.collect);
		kind = (ImageView) findViewById(R.id.kind);
		set = (ImageView) findViewById(R.id.set);
		back = (ImageView) findViewById(R.id.back);
		layout = (LinearLayout) findViewById(R.id.layout);
		title = (TextView) findViewById(R.id.title);

	}

	/**
	 * 主页面
	 */
	private void loadRecentView() {
		// Clearing layout drops the previous page so that only the recent page remains. The
		// sub-page buttons are wired here and then load their content into recentlayout.
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		newlayout = (LinearLayout) inflater.inflate(R.layout.layout_recent,
				null);
		layout.addView(newlayout, fill);
		btn_news = (ImageView) newlayout.findViewById(R.id.recent_news);
		btn_bag = (ImageView) newlayout.findViewById(R.id.recent_bag);
		btn_shoes = (ImageView) newlayout.findViewById(R.id.recent_shoes);
		btn_others = (ImageView) newlayout.findViewById(R.id.recent_others);
		btn_search = (ImageView) newlayout.findViewById(R.id.recent_search);
		// recentlayout sits under the sub-page button row; news, goods lists, search and recent
		// goods details are all inflated into it.
		recentlayout = (LinearLayout) newlayout
				.findViewById(R.id.recentlayout);
		// 最近内部事件
		btn_news.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadNewsInfoView();
			}
		});
		// The goods and search buttons are ignored while a fetch runs. The news button is not
		// gated, because loadNewsInfoView only fetches when newsInfo is empty.
		btn_bag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadBagInfoView();
				}
			}
		});
		btn_shoes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadShoesInfoView();
				}
			}
		});
		btn_others.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadOthersInfoView();
				}
			}
		});
		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadSearchView(null);
				}
			}
		});

	}

	/**
	 * Shared by the bag, shoes and others sub-pages: all three use the same list layout and differ
	 * only in the kind id passed to NewGoodsThread.
	 */
	private void loadBagViews() {
		back.setVisibility(View.GONE);
		if (recentlayout != null) {
			recentlayout.removeAllViews();
			System.gc();
		}
		recnewlayout = (LinearLayout) inflater.inflate(
				R.layout.layout_recent_bag, null);
		recentlayout.addView(recnewlayout, fill);
		baglist = (ListView) recnewlayout.findViewById(R.id.baglist);
	}

	/*
	 * 加载新闻界面
	 */
	private void loadNewsInfoView() {
		// Rebuilds only when another sub-page is shown, a detail page (back visible) covers the
		// news list, or the page was built before any news arrived; otherwise the call does nothing.
		if (re != RecentEnum.news || back.isShown()
				|| (info.size() == 0 && newsInfo.size() > 0)) {
			re = RecentEnum.news;
			title.setText("新闻");
			back.setVisibility(View.GONE);
			if (recentlayout != null) {
				recentlayout.removeAllViews();
			}
			recnewlayout = (LinearLayout) inflater.inflate(
					R.layout.layout_recent_news, null);
			recentlayout.addView(recnewlayout, fill);
			slide = (SlideView) recnewlayout.findViewById(R.id.slide);
			news_num = (ImageView) recnewlayout.findViewById(R.id.news_num);
			newslist = (ListView) recnewlayout.findViewById(R.id.newslist);
			// setNewsValue needs slide and newslist from the layout inflated just above, so it
			// must run after these lookups.
			setNewsValue();
			news_num.setBackgroundResource(R.drawable.slide1);
		}
	}

	private void loadBagInfoView() {
		// Same guard as the news page; the title is set before the list is inflated, and the goods
		// are fetched afterwards.
		if (re != RecentEnum.bag || back.isShown()) {
			re = RecentEnum.bag;
			title.setText("包包");
			loadBagViews();
			setBagValue();
		}
	}

	private void loadShoesInfoView() {
		if (re != RecentEnum.shoes || back.isShown()) {
			re = RecentEnum.shoes;
			title.setText("鞋");
			loadBagViews();
			setShoesValue();
		}
	}

	private void loadOthersInfoView() {
		if (re != RecentEnum.others || back.isShown()) {
			re = RecentEnum.others;
			title.setText("附件");
			loadBagViews();
			setOthersValue();
		}
	}

	/**
	 * Empties the current goods before the thread replaces the list, so anything built on the old
	 * list shows no stale items while loading.
	 */
	private void setOthersValue() {
		if (goodsInfo != null) {
			goodsInfo.clear();
		}

		startLoadingDialog();
		// Uses the same kind id that the category grid sends for its 附件 tile.
		new NewGoodsThread("37").start();
	}

	private void setShoesValue() {
		if (goodsInfo != null) {
			goodsInfo.clear();
		}
		startLoadingDialog();
		// Same kind id as the category grid's 鞋 tile.
		new NewGoodsThread("32").start();
	}

	private void setBagValue() {
		if (goodsInfo != null) {
			goodsInfo.clear();
		}
		startLoadingDialog();
		// Same kind id as the category grid's 包包 tile.
		new NewGoodsThread("1").start();
	}

	/**
	 * 加载新闻值
	 */
	private void setNewsValue() {
		// With no news cached, a fetch is started. Its NEWS1 message later calls loadNewsInfoView,
		// which rebuilds this page once news has arrived.
		if (newsInfo.size() == 0) {
			startLoadingDialog();
			new NewsThread().start();
		}
		// The slide data is built once from the first news items: with five items only indices 0
		// to 2 are used, and with two items both are used.
		if (info.size() == 0) {
			if (newsInfo.size() >= 3) {
				for (int i = 0; i < 3; i++) {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("id", newsInfo.get(i).getNid());
					data.put("pic", newsInfo.get(i).getNpic());
					info.add(data);
				}
			} else {
				for (int i = 0; i < newsInfo.size(); i++) {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("id", newsInfo.get(i).getNid());
					data.put("pic", newsInfo.get(i).getNpic());
					info.add(data);
				}
			}
		}
		// The slide and the list adapter are set even when newsInfo is still empty; they then show
		// nothing until a later rebuild.
		slide.setData(info);
		newsAdapter = new NewsAdapter(mContext, newsInfo, newslist);
		newslist.setAdapter(newsAdapter);
	}

	/**
	 * position indexes newsInfo directly, so it must be within the list returned by the last news
	 * fetch. The slide view reaches this method through the SLIDE message.
	 */
	public void loadNewsDetail(final int position) {
		back.setVisibility(View.VISIBLE);
		if (recentlayout != null) {
			recentlayout.removeAllViews();
			System.gc();
		}
		recnewlayout = (LinearLayout) inflater.inflate(
				R.layout.layout_recent_newsdetail, null);
		recentlayout.addView(recnewlayout, fill);
		news_title = (TextView) recnewlayout.findViewById(R.id.news_title);
		news_date = (TextView) recnewlayout.findViewById(R.id.news_date);
		news_content = (WebView) recnewlayout.findViewById(R.id.news_content);
		news_auther = (TextView) recnewlayout.findViewById(R.id.news_auther);
		news_title.setText(newsInfo.get(position).getNtitle());
		news_date.setText(newsInfo.get(position).getNdate());
		news_auther.setText(newsInfo.get(position).getNcomefrom());
		// The news body is HTML text held in memory, so it is loaded as data rather than by URL.
		news_content.loadDataWithBaseURL("about:blank",
				newsInfo.get(position).getNcontent(), "text/html", "utf-8",
				null);
	}

	/**
	 * 加载商品详细信息
	 */
	public void loadGoodsDetailView(String id) {
		// From the recent page the detail goes inside recentlayout so the sub-page buttons stay
		// visible; from any other page it replaces the whole content area.
		back.setVisibility(View.VISIBLE);
		if (me == MainEnum.recents) {
			if (recentlayout != null) {
				recentlayout.removeAllViews();
				System.gc();
			}
			recnewlayout = (LinearLayout) inflater.inflate(
					R.layout.layout_goodsdetail, null);
			recentlayout.addView(recnewlayout, fill);
			goodsdetimg = (ImageView) recnewlayout
					.findViewById(R.id.goodsdetimg);
			goodsdetname = (TextView) recnewlayout
					.findViewById(R.id.goodsdetname);
			goodsdetprice = (TextView) recnewlayout
					.findViewById(R.id.goodsdetprice);
			goodsdetimgs = (ImageView) recnewlayout
					.findViewById(R.id.goodsdetimgs);
			goodsdetcollect = (ImageView) recnewlayout
					.findViewById(R.id.goodsdetcollect);
			goodsdetbigimg = (ImageView) recnewlayout
					.findViewById(R.id.goodsdetbigimg);
			goodsdetbrand = (TextView) recnewlayout
					.findViewById(R.id.goodsdetbrand);
			goodsdetintro = (TextView) recnewlayout
					.findViewById(R.id.goodsdetintro);
			goodssellerlist = (ListView) recnewlayout
					.findViewById(R.id.goodssellerlist);

		} else {
			if (layout != null) {
				layout.removeAllViews();
				System.gc();
			}
			newlayout = (LinearLayout) inflater.inflate(
					R.layout.layout_goodsdetail, null);
			layout.addView(newlayout, fill);
			goodsdetimg = (ImageView) newlayout
					.findViewById(R.id.goodsdetimg);
			goodsdetname = (TextView) newlayout
					.findViewById(R.id.goodsdetname);
			goodsdetprice = (TextView) newlayout
					.findViewById(R.id.goodsdetprice);
			goodsdetimgs = (ImageView) newlayout
					.findViewById(R.id.goodsdetimgs);
			goodsdetcollect = (ImageView) newlayout
					.findViewById(R.id.goodsdetcollect);
			goodsdetbigimg = (ImageView) newlayout
					.findViewById(R.id.goodsdetbigimg);
			goodsdetbrand = (TextView) newlayout
					.findViewById(R.id.goodsdetbrand);
			goodsdetintro = (TextView) newlayout
					.findViewById(R.id.goodsdetintro);
			goodssellerlist = (ListView) newlayout
					.findViewById(R.id.goodssellerlist);
		}

		// A fresh empty detail replaces the previous one before the fetch, so taps made before
		// GOODDET arrives see an unnamed item and get the "unknown goods" toasts.
		goodsDetail = new GoodsDetail();
		startLoadingDialog();
		new GoodDetThread(id).start();
		goodsdetimgs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picture list is passed to MorePicActivity as a string array extra together
				// with the goods name.
				if (goodsDetail.piclist.isEmpty()) {
					Toast.makeText(mContext, "未知商品 或 商品图集不存在！", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent(mContext, MorePicActivity.class);
					intent.putStringArrayListExtra("image",
							(ArrayList<String>) goodsDetail.piclist);
					intent.putExtra("name", goodsDetail.getGname());
					startActivity(intent);
				}
			}
		});
		goodsdetcollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a loaded item (non-empty name) can be saved. insertFavor returning false is
				// reported as the item already being in the favourites.
				if (goodsDetail.getGname() != null
						&& !goodsDetail.getGname().equals("")) {
					dbHelper.open();
					if (dbHelper.insertFavor(goodsDetail)) {
						Toast.makeText(mContext, "已添加至收藏夹！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "收藏夹里已存在！",
								Toast.LENGTH_SHORT).show();
					}
					dbHelper.close();
				} else {
					Toast.makeText(mContext, "未知商品,收藏失败", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	private void setGoodDetailInfo() {
		// Called from the GOODDET message, so goodsDetail already holds the fetched item; the
		// placeholder stays until the image thread posts GOODSIMG.
		final String imgurl = goodsDetail.getGpic();
		goodsdetimg.setImageResource(R.drawable.loading_small);
		// The image is fetched only when a URL exists. A cached file named after the goods id is
		// decoded first, and the network is used only when that file is missing.
		if (imgurl != null && !imgurl.equals("")) {
			goodsimg = null;
			new Thread(new Runnable() {

				@Override
				public void run() {
					String sdimg = "/sdcard/HYC/GoodsImg/" + goodsDetail.getGid()
							+ ".jpg";
					File file = new File(sdimg);
					if (file.exists()) {
						goodsimg = BitmapFactory.decodeFile(sdimg);
					} else {
						goodsimg = GetBitmapFromWeb.getBitmapFromWeb(imgurl);
					}
					// The bitmap is handed back through the goodsimg field, because views may only
					// be changed on the UI thread that runs myHandler.
					myHandler.sendEmptyMessage(GOODSIMG);
				}
			}).start();
		}
		goodsdetprice.setText("价格：" + goodsDetail.getGprice());
		goodsdetname.setText(goodsDetail.getGname());
		goodsdetbrand.setText("品牌：" + goodsDetail.getGbrandname());
		goodsdetintro.setText(goodsDetail.getGdescr());
		List<SellerInfo> sellerlist = goodsDetail.sellers;
		// The seller list gets one 100-unit row per seller scaled by density: three sellers at
		// density 1.5 give 450 px, so every row shows at once.
		int size = sellerlist.size();
		if (size > 0) {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) goodssellerlist
					.getLayoutParams();
			linearParams.height = (int) (100 * density * size);
			// A zero height is raised to 1 px; the list is left unchanged when there are no
			// sellers.
			if (linearParams.height == 0) {
				linearParams.height = 1;
			}
			sellerAdapter = new SellerAdapter(mContext, sellerlist);
			goodssellerlist.setAdapter(sellerAdapter);

		}
	}

	/**
	 * 加载所有品牌
	 */
	private void loadAllBrandsList() {
		// Brands are reloaded from the database when the map is empty or holds fewer brands than
		// the table, for example after the update service has added rows.
		br = BrandEnum.allbrands;
		title.setText("品牌");
		back.setVisibility(View.GONE);
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		dbHelper.open();
		int amount = 0;
		// Keys are built as (char)(i + 65), so i = 0 gives "A" and i = 25 gives "Z", matching the
		// buckets made by getAllBrandsInfo.
		for (int i = 0; i < allBrands.size(); i++) {
			amount += allBrands.get((char) (i + 65) + "").size();
		}
		Cursor cursor = dbHelper.SelectBrand();
		// The count cursor is closed and the helper closed before getAllBrandsInfo opens it again.
		if (allBrands.isEmpty() || amount < cursor.getCount()) {
			cursor.close();
			dbHelper.close();
			getAllBrandsInfo();
		} else {
			cursor.close();
			dbHelper.close();
		}
		newlayout = (LinearLayout) inflater.inflate(R.layout.layout_brands,
				null);
		layout.addView(newlayout, fill);
		brandlist = (ListView) newlayout.findViewById(R.id.brandlist);
		// BrandAdapter receives the whole letter map.
		brandlist.setAdapter(new BrandAdapter(mContext, allBrands));
	}

	/**
	 * 品牌内部商品页面
	 */
	public void loadBrandGoodsList(final String prefix, final String id,
			final int position) {
		// The arguments are saved first so that the no-argument overload and the brand detail page
		// can rebuild this page later.
		brand_prefix = prefix;
		brand_id = id;
		brand_position = position;
		br = BrandEnum.brandgoods;
		back.setVisibility(View.VISIBLE);
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		newlayout = (LinearLayout) inflater.inflate(
				R.layout.layout_brandgoods, null);
		layout.addView(newlayout, fill);
		goodslist = (ListView) newlayout.findViewById(R.id.goodslist);
		brandname = (TextView) newlayout.findViewById(R.id.brandname);
		brandimg = (ImageView) newlayout.findViewById(R.id.brandimg);
		brandlayout = (LinearLayout) newlayout.findViewById(R.id.brandlayout);
		// prefix and position must name an existing entry of allBrands, since both the name and
		// the picture path are read from it.
		BrandInfo brand = allBrands.get(prefix).get(position);
		title.setText(brand.getName());
		brandname.setText(brand.getName());
		if (allBrands.get(prefix).get(position).getPic() != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				// The brand picture is a local file path; the decode is scaled to 150 by 150, and
				// any failure falls back to the placeholder image.
				Bitmap bm = BitmapFactory.decodeFile(brand.getPic(), options);
				// 原图，新宽度，新高度
				bm = GetBitmapFromWeb.getBitmap(bm, 150, 150);
				brandimg.setImageBitmap(bm);
			} catch (Exception e) {
				brandimg.setImageResource(R.drawable.loading_small);
				e.printStackTrace();
			}
		} else {
			brandimg.setImageResource(R.drawable.loading_small);
		}
		// The goods list is emptied before the thread replaces it; the BRAND1 message then builds
		// the paging adapter with this brand id.
		if (goodsInfo.size() != 0) {
			goodsInfo.clear();
		}
		startLoadingDialog();
		new GoodsThread(
				"http://www.shopguide.example/api/getbybrand.php?id=", id).start();
		// Tapping the brand header opens the brand detail unless a fetch is running.
		brandlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadBrandDetailView(prefix, id, position);
				}
			}
		});
	}

	/**
	 * 品牌内部商品页面
	 */
	public void loadBrandGoodsList() {
		// Rebuilds the brand goods page from the saved brand fields; it is reached from the back
		// button of the detail pages.
		br = BrandEnum.brandgoods;
		back.setVisibility(View.VISIBLE);
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		newlayout = (LinearLayout) inflater.inflate(
				R.layout.layout_brandgoods, null);
		layout.addView(newlayout, fill);
		goodslist = (ListView) newlayout.findViewById(R.id.goodslist);
		brandname = (TextView) newlayout.findViewById(R.id.brandname);
		brandimg = (ImageView) newlayout.findViewById(R.id.brandimg);
		brandlayout = (LinearLayout) newlayout.findViewById(R.id.brandlayout);
		// Relies on brand_prefix and brand_position still indexing the same brand; a reload of
		// allBrands in between could move entries.
		BrandInfo brand = allBrands.get(brand_prefix).get(brand_position);
		title.setText(brand.getName());
		brandname.setText(brand.getName());
		if (allBrands.get(brand_prefix).get(brand_position).getPic() != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				Bitmap bm = BitmapFactory.decodeFile(brand.getPic(), options);
				// 原图，新宽度，新高度
				bm = GetBitmapFromWeb.getBitmap(bm, 150, 150);
				brandimg.setImageBitmap(bm);
			} catch (Exception e) {
				brandimg.setImageResource(R.drawable.loading_small);
				e.printStackTrace();
			}
		} else {
			brandimg.setImageResource(R.drawable.loading_small);
		}
		if (goodsInfo.size() != 0) {
			goodsInfo.clear();
		}
		startLoadingDialog();
		new GoodsThread(
				"http://www.shopguide.example/api/getbybrand.php?id=", brand_id).start();
		brandlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadBrandDetailView(brand_prefix, brand_id, brand_position);
				}

			}
		});
	}

	/**
	 * 品类下商品
	 */
	private void loadCategoryGoodsList(final String name, final String id) {
		// Saves the category name and id so the back button can rebuild this list, then fetches
		// the first page of goods; the CATE1 message attaches the paging adapter.
		kind_name = name;
		kind_id = id;
		ca = CategoryEnum.goods;
		back.setVisibility(View.VISIBLE);
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		newlayout = (LinearLayout) inflater.inflate(
				R.layout.layout_categorygoods, null);
		layout.addView(newlayout, fill);
		catename = (TextView) newlayout.findViewById(R.id.catename);
		catelist = (ListView) newlayout.findViewById(R.id.catelist);
		catename.setText(name);
		if (!goodsInfo.isEmpty()) {
			goodsInfo.clear();
		}
		startLoadingDialog();
		// GoodsThread tells this request from a brand request only by its URL prefix and answers
		// with CATE1.
		new GoodsThread(
				"http://www.shopguide.example/api/getbycate.php?kid=", id).start();
	}

	/**
	 * Rebuilds the category goods list from kind_name and kind_id. No clear is needed because
	 * GoodsThread replaces goodsInfo with the fetched list.
	 */
	private void loadCategoryGoodsList() {
		ca = CategoryEnum.goods;
		back.setVisibility(View.VISIBLE);
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		newlayout = (LinearLayout) inflater.inflate(
				R.layout.layout_categorygoods, null);
		layout.addView(newlayout, fill);
		catename = (TextView) newlayout.findViewById(R.id.catename);
		catelist = (ListView) newlayout.findViewById(R.id.catelist);
		catename.setText(kind_name);
		startLoadingDialog();
		new GoodsThread(
				"http://www.shopguide.example/api/getbycate.php?kid=", kind_id).start();
	}

	/**
	 * 获得品牌信息
	 */
	private void getAllBrandsInfo() {
		// Clears the map and, when the table has rows, creates all 26 letter buckets before
		// filling them, so a lookup such as allBrands.get("A") finds a list.
		if (!allBrands.isEmpty()) {
			allBrands.clear();
		}
		dbHelper.open();
		Cursor cursor = dbHelper.SelectBrand();
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			// Buckets "A" to "Z" come from (char)(i + 65) for i from 0 to 25.
			for (int i = 0; i < 26; i++) {
				ArrayList<BrandInfo> brands = new ArrayList<BrandInfo>();
				allBrands.put((char) (i + 65) + "", brands);
			}
			do {
				BrandInfo brand = new BrandInfo();
				brand.setId(cursor.getString(cursor.getColumnIndex("id")));
				String prefix = cursor
						.getString(cursor.getColumnIndex("prefix"));
				// Rows whose prefix is not a single capital letter are dropped silently.
				if (allBrands.containsKey(prefix)) {
					allBrands.get(prefix).add(brand);
				}
				// Name and picture are set after the brand is added; the bucket holds the same
				// object, so it still sees them.
				brand.setName(cursor.getString(cursor.getColumnIndex("name")));
				brand.setPic(cursor.getString(cursor.getColumnIndex("pic")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.close();
	}

	/**
	 * 收藏夹
	 */
	private void loadFavorView() {
		// Rebuilds favourites from the database each time into goodsInfo, the same list the
		// favourites adapter and resetFavorList use.
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		title.setText("我的收藏");
		back.setVisibility(View.GONE);
		newlayout = (LinearLayout) inflater.inflate(R.layout.layout_favorite,
				null);
		layout.addView(newlayout, fill);
		nofavor = (TextView) newlayout.findViewById(R.id.nofavor);
		favorlist = (ListView) newlayout.findViewById(R.id.favorlist);
		// Any goods loaded by another page are discarded first, so the list holds only saved
		// favourites.
		if (goodsInfo.size() > 0) {
			goodsInfo.clear();
		}
		dbHelper.open();
		Cursor cursor = dbHelper.selectFavor();
		if (cursor.getCount() > 0) {
			nofavor.setVisibility(View.GONE);
			cursor.moveToFirst();
			do {
				GoodsInfo info = new GoodsInfo();
				info.setGid(cursor.getString(cursor.getColumnIndex("id")));
				info.setGname(cursor.getString(cursor.getColumnIndex("name")));
				// The stored brand name column is kept in the item's kind name field.
				info.setKname(cursor.getString(cursor.getColumnIndex("bname")));
				info.setGprice(cursor.getString(cursor.getColumnIndex("price")));
				info.setGpic(cursor.getString(cursor.getColumnIndex("pic")));
				goodsInfo.add(info);
			} while (cursor.moveToNext());
		} else {
			nofavor.setVisibility(View.VISIBLE);
		}
		cursor.close();
		dbHelper.close();
		// The adapter is set even for an empty result, with the "no favourites" label shown above
		// it.
		favorAdapter = new FavorAdapter(mContext, goodsInfo, favorlist);
		favorlist.setAdapter(favorAdapter);
	}

	/**
	 * 品类
	 */
	private void loadCategoryView() {
		// Static grid of five category tiles; each passes a display name and a kind id to
		// loadCategoryGoodsList unless a fetch is running.
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		title.setText("种类");
		back.setVisibility(View.GONE);
		newlayout = (LinearLayout) inflater.inflate(R.layout.layout_category,
				null);
		layout.addView(newlayout, fill);
		cate_bao = (ImageView) newlayout.findViewById(R.id.cate_bao);
		cate_biao = (ImageView) newlayout.findViewById(R.id.cate_biao);
		cate_xie = (ImageView) newlayout.findViewById(R.id.cate_xie);
		cate_hzp = (ImageView) newlayout.findViewById(R.id.cate_hzp);
		cate_fj = (ImageView) newlayout.findViewById(R.id.cate_fj);
		cate_bao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadCategoryGoodsList("包包", "1");
				}
			}
		});
		cate_biao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadCategoryGoodsList("腕表", "21");
				}
			}
		});
		cate_xie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadCategoryGoodsList("鞋", "32");
				}
			}
		});
		cate_hzp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadCategoryGoodsList("化妆品", "36");
				}
			}
		});
		cate_fj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isloading) {
					loadCategoryGoodsList("附件", "37");
				}
			}
		});
	}

	/**
	 * 品牌详细
	 */
	private void loadBrandDetailView(final String prefix, final String id,
			final int position) {
		// Saves the brand coordinates so the back button returns to this brand's goods list, then
		// reads the introduction from the database by id.
		brand_prefix = prefix;
		brand_id = id;
		brand_position = position;
		br = BrandEnum.branddetail;
		title.setText("品牌");
		back.setVisibility(View.VISIBLE);
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		newscroll = (ScrollView) inflater.inflate(
				R.layout.layout_branddetail, null);
		layout.addView(newscroll, fill);
		brand_name = (TextView) newscroll.findViewById(R.id.brand_name);
		brand_img = (ImageView) newscroll.findViewById(R.id.brand_img);
		brand_intro = (TextView) newscroll.findViewById(R.id.brand_intro);
		BrandInfo brand = allBrands.get(prefix).get(position);
		brand_name.setText(brand.getName());
		// The picture is decoded at full size from its local path; an empty or missing path, or a
		// decode error, shows the load-failure placeholder.
		if (brand.getPic() != null && !brand.getPic().equals("")) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				Bitmap bm = BitmapFactory.decodeFile(brand.getPic(), options);
				brand_img.setImageBitmap(bm);
			} catch (Exception e) {
				brand_img.setImageResource(R.drawable.loadlost_small);
				e.printStackTrace();
			}
		} else {
			brand_img.setImageResource(R.drawable.loadlost_small);

		}
		// The introduction is used only when exactly one row has this id; otherwise a fixed "no
		// introduction" text is shown.
		String brandintro = null;
		dbHelper.open();
		Cursor cursor = dbHelper.SelectBrandById(id);
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			brandintro = cursor.getString(cursor.getColumnIndex("intro"));
		}
		cursor.close();
		dbHelper.close();
		if (brandintro != null && !brandintro.equals("")) {
			brand_intro.setText(brandintro);
		} else {
			brand_intro.setText("暂无品牌详细介绍！");
		}
	}

	/**
	 * 加载设置
	 */
	private void loadMoreView() {
		// More page: contact and about pages replace the content and show back, which returns here
		// through the search branch of the back handler.
		title.setText("更多");
		back.setVisibility(View.GONE);
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		newlayout = (LinearLayout) inflater.inflate(R.layout.layout_more, null);
		layout.addView(newlayout, fill);
		contactus = (TextView) newlayout.findViewById(R.id.contactus);
		aboutus = (TextView) newlayout.findViewById(R.id.aboutus);
		shareset = (TextView) newlayout.findViewById(R.id.shareset);
		contactus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadContactUsView();
			}
		});
		aboutus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadAboutUsView();
			}
		});
		shareset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both stored values must be non-empty to skip authorisation; otherwise an OAuth
				// request token is obtained and the browser opens its authentication page.
				String secret = prefs.getString("secret", "");
				String secretkey = prefs.getString("secretkey", "");
				if (secret == null || secret.equals("") || secretkey == null
						|| secretkey.equals("")) {
					Weibo weibo = OAuthConstant.getInstance().getWeibo();
					try {
						RequestToken requestToken = weibo
								.getOAuthRequestToken("weibo4andriod://OAuthActivity");
						Uri uri = Uri.parse(requestToken
								.getAuthenticationURL() + "&from=xweibo");
						// The request token is stored in the shared OAuthConstant instance before
						// the browser starts, so that the callback activity can read it back.
						OAuthConstant.getInstance()
								.setRequestToken(requestToken);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (WeiboException e) {
						e.printStackTrace();
					}
				} else {
					// With stored credentials present, sharing settings open in CertiActivity.
					Intent intent = new Intent(mContext, CertiActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	/********** 搜索 */

	/**
	 * 加载搜索view
	 * 
	 * @param searchkeyword
	 */
	private void loadSearchView(String searchkeyword) {
		// Builds the search sub-page unless it is already shown. A non-null keyword re-runs a
		// goods search only when goods mode is still selected; otherwise the mode resets to goods.
		if (re != RecentEnum.search || back.isShown()) {
			re = RecentEnum.search;
			title.setText("搜索");
			back.setVisibility(View.GONE);
			if (recentlayout != null) {
				recentlayout.removeAllViews();
				System.gc();
			}
			recnewlayout = (LinearLayout) inflater.inflate(
					R.layout.layout_recent_search, null);
			recentlayout.addView(recnewlayout, fill);
			searchcity = (Spinner) recnewlayout.findViewById(R.id.searchcity);
			searchbrand = (Spinner) recnewlayout.findViewById(R.id.searchbrand);
			keyword = (EditText) recnewlayout.findViewById(R.id.searchkeyword);
			searchsend = (ImageView) recnewlayout.findViewById(R.id.searchsend);
			searchlist = (ListView) recnewlayout.findViewById(R.id.searchlist);
			noresult = (TextView) recnewlayout.findViewById(R.id.noresult);
			search_goods = (ImageView) recnewlayout
					.findViewById(R.id.search_foods);
			search_stores = (ImageView) recnewlayout
					.findViewById(R.id.search_stores);
			noresult.setVisibility(View.GONE);
			// changeSearchUI runs after the search thread starts; it only changes visibility and
			// tab images and clears storeInfo, not goodsInfo.
			if (searchkeyword != null && se == SearchEnum.goods) {
				searchGoods(searchkeyword);
			} else {
				se = SearchEnum.goods;
			}
			changeSearchUI();
			// City names are loaded from the database only once; later visits reuse cityname.
			if (cityname.size() == 0) {
				dbHelper.open();
				Cursor cursor = dbHelper.SelectCity();
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						cityname.add(cursor.getString(cursor
								.getColumnIndex("name")));
					} while (cursor.moveToNext());
				}
				cursor.close();
				dbHelper.close();
			}
			// Same freshness check as loadAllBrandsList, so the brand spinner reflects the current
			// brand table.
			dbHelper.open();
			int amount = 0;
			for (int i = 0; i < allBrands.size(); i++) {
				amount += allBrands.get((char) (i + 65) + "").size();
			}
			Cursor cursor = dbHelper.SelectBrand();
			if (allBrands.isEmpty() || amount < cursor.getCount()) {
				cursor.close();
				dbHelper.close();
				getAllBrandsInfo();
			} else {
				cursor.close();
				dbHelper.close();
			}
			final ArrayAdapter<String> cityadapter = new ArrayAdapter<String>(
					mContext, android.R.layout.simple_spinner_item);
			cityadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < cityname.size(); i++) {
				cityadapter.add(cityname.get(i));
			}
			searchcity.setAdapter(cityadapter);

			// The brand spinner is filled only when the letter buckets exist, in letter order A to
			// Z.
			if (!allBrands.isEmpty()) {
				final ArrayAdapter<String> brandadapter = new ArrayAdapter<String>(
						mContext, android.R.layout.simple_spinner_item);
				brandadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i = 0; i < allBrands.size(); i++) {
					for (int j = 0; j < allBrands.get((char) (i + 65) + "").size(); j++) {
						brandadapter.add(allBrands.get((char) (i + 65) + "").get(j)
								.getName());
					}
				}
				searchbrand.setAdapter(brandadapter);
			}
			searchsend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					noresult.setVisibility(View.GONE);
					InputMethodManager m = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
					// Store mode runs only when no fetch is running; goods mode has its own
					// isloading check below.
					if (se == SearchEnum.stores && !isloading) {
						String city = null;
						try {
							// The selected city is URL encoded with UTF-8; if encoding fails, city
							// stays null.
							city = URLEncoder.encode(searchcity
									.getSelectedItem().toString(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String brandname = String.valueOf(searchbrand
								.getSelectedItem());
						// The brand id is resolved from the spinner name and set only when exactly
						// one row matches; otherwise it stays null.
						String brandid = null;
						dbHelper.open();
						Cursor cursor = dbHelper.SelectBrandByName(brandname);
						if (cursor.getCount() == 1) {
							cursor.moveToFirst();
							brandid = cursor.getString(cursor
									.getColumnIndex("id"));
						}
						cursor.close();
						dbHelper.close();
						String key = keyword.getText().toString();
						String url = null;
						// The keyword parameter is added only when the text field is not empty.
						if (key != null && !key.equals("")) {
							try {
								key = URLEncoder.encode(key, "utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							url = "http://www.shopguide.example/api/store.php?cityname="
									+ city
									+ "&bid="
									+ brandid
									+ "&keyword=" + key;
						} else {
							url = "http://www.shopguide.example/api/store.php?cityname="
									+ city + "&bid=" + brandid;
						}
						// Old store results are dropped before the fetch; StoreThread replaces
						// storeInfo, and the STORE message shows either the list or the no-result
						// label.
						if (!storeInfo.isEmpty()) {
							storeInfo.clear();
						}
						startLoadingDialog();
						new StoreThread(url).start();
					} else {

						if (!isloading) {
							// An empty keyword shows a toast and starts no request.
							String key = keyword.getText().toString();
							if (key == null || key.equals("")) {
								Toast.makeText(mContext, "您还没有输入关键字",
										Toast.LENGTH_SHORT).show();
							} else {
								if (key != null && !key.equals("")) {
									try {
										key = URLEncoder.encode(key, "utf-8");
									} catch (UnsupportedEncodingException e) {

										e.printStackTrace();
									}
									// Same URL as searchGoods; the encoded key is also saved in
									// searchgoodkey so the back button can repeat this search.
									String url = "http://www.shopguide.example/api/searchgoods.php?q="
											+ key + "&start=10&nums=10";
									searchgoodkey = key;
									if (!goodsInfo.isEmpty()) {
										goodsInfo.clear();
									}
									startLoadingDialog();
									new SearchGoodThread(url, key).start();
								}
							}
						}
					}
				}
			});
			// Switching mode only changes the UI and clears the other mode's list; nothing is
			// fetched until the send button is tapped.
			search_goods.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					se = SearchEnum.goods;
					changeSearchUI();
				}
			});
			search_stores.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Store mode needs the brand table, so it is refused while the update service
					// rewrites it.
					if (InitActivity.isServiceRunning(mContext,
							"com.normetor.hyc.BrandService")) {
						Toast.makeText(mContext, "品牌列表更新中，请稍候...",
								Toast.LENGTH_SHORT).show();
					} else {
						se = SearchEnum.stores;
						changeSearchUI();
					}
				}
			});
		}

	}

	/**
	 * key must already be URL encoded, because it is placed into the query string as given; the
	 * SEARCH message carries it on to the paging adapter.
	 */
	private void searchGoods(String key) {
		String url = "http://www.shopguide.example/api/searchgoods.php?q=" + key
				+ "&start=10&nums=10";
		searchgoodkey = key;
		if (!goodsInfo.isEmpty()) {
			goodsInfo.clear();
		}
		startLoadingDialog();
		new SearchGoodThread(url, key).start();
	}

	/**
	 * Each mode clears the other mode's results and hides the no-result label, so switching tabs
	 * always starts from an empty list.
	 */
	private void changeSearchUI() {
		if (se == SearchEnum.goods) {
			searchcity.setVisibility(View.GONE);
			searchbrand.setVisibility(View.GONE);
			// Child views are removed from the list without replacing its adapter.
			searchlist.removeAllViewsInLayout();
			if (!storeInfo.isEmpty()) {
				storeInfo.clear();
			}
			noresult.setVisibility(View.GONE);
			search_goods.setBackgroundResource(R.drawable.searchgood_press);
			search_stores.setBackgroundResource(R.drawable.searchstore_general);
		} else {
			searchcity.setVisibility(View.VISIBLE);
			searchbrand.setVisibility(View.VISIBLE);
			searchlist.removeAllViewsInLayout();
			if (!goodsInfo.isEmpty()) {
				goodsInfo.clear();
			}
			noresult.setVisibility(View.GONE);
			search_goods.setBackgroundResource(R.drawable.searchgood_general);
			search_stores.setBackgroundResource(R.drawable.searchstore_press);
		}

	}

	/**
	 * 联系我们
	 */
	private void loadContactUsView() {
		// Static page; back shows because the back handler returns from it to the More page.
		title.setText("联系我们");
		back.setVisibility(View.VISIBLE);
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}

		newlayout = (LinearLayout) inflater.inflate(
				R.layout.layout_more_contactus, null);
		layout.addView(newlayout, fill);

	}

	/**
	 * 关于我们
	 */
	private void loadAboutUsView() {
		// Same pattern as the contact page, with a different layout.
		title.setText("关于我们");
		back.setVisibility(View.VISIBLE);
		if (layout != null) {
			layout.removeAllViews();
			System.gc();
		}
		newlayout = (LinearLayout) inflater.inflate(
				R.layout.layout_more_aboutus, null);
		layout.addView(newlayout, fill);
	}

	/**
	 * 重置收藏信息
	 * 
	 * @param id
	 */
	public void resetFavorList(String id) {
		// Deletes the favourite row by id. The no-favourites label depends only on goodsInfo being
		// empty at this point, and favorAdapter is then told to redraw.
		dbHelper.open();
		dbHelper.deleteFavor(id);
		dbHelper.close();
		if (goodsInfo.size() == 0) {
			nofavor.setVisibility(View.VISIBLE);
		}
		favorAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新商品
	 * 
	 * @param id
	 * @param url
	 */
	public void updateGoodsInfo(String id, String url) {
		// Loads the next page of ten goods into goodsInfo and refreshes goodsAdapterTwo; the
		// network call runs on the calling thread.
		List<GoodsInfo> newgoodsInfo;
		if (!isrunning) {
			isrunning = true;
			// A further page is requested only when the count is a multiple of ten, meaning the
			// last page was full: 20 items give i = 2, j = 0 and start = 30, while 23 items give j
			// = 3 and stop here.
			int i = goodsInfo.size() / 10;
			int j = goodsInfo.size() % 10;
			if (j != 0) {
				isrunning = false;
			} else {
				newgoodsInfo = new ArrayList<GoodsInfo>();
				try {
					// On failure newgoodsInfo stays the empty list created above, so nothing is
					// added and isrunning is still reset.
					newgoodsInfo = GetGoodsInfoFromWeb
							.getGoodsInfoFromWeb(url + id + "&nums=10&start="
									+ ((i + 1) * 10));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// goodsAdapterTwo must be the adapter built on this same goodsInfo list for the
				// refresh to show the added items.
				if (newgoodsInfo.size() > 0) {
					goodsInfo.addAll(newgoodsInfo);
					goodsAdapterTwo.notifyDataSetChanged();
				}
				isrunning = false;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// pd is always set, because onCreate shows a dialog before any key can arrive. With no
		// dialog showing, back asks to confirm exit; with the cancelable dialog showing, the key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !pd.isShowing()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle("退出程序");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog.show();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// The key is reported as not consumed after the dialog is shown; only the confirm button
		// finishes the activity.
		return false;
	}

	// 加载条
	public void startLoadingDialog() {
		// Indeterminate and cancelable, so the user can dismiss it with back if a fetch never
		// answers.
		pd = ProgressDialog.show(mContext, null, "信息下载中，请稍候...", true, true);
	}

	public void closePd() {
		// Only the most recently shown dialog can be dismissed, because each startLoadingDialog
		// call overwrites pd.
		if (pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * 初始化菜单.
	 * 
	 * @param menu
	 *            菜单
	 * @return true
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds a single "update brands" item whose id MENU_SET is matched in
		// onOptionsItemSelected.
		menu.add(0, MENU_SET, 0, "更新品牌");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * 菜单选择响应.
	 * 
	 * @param item
	 *            选中的菜单项
	 * @return false
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SET:
			// Starts BrandService to refresh the brand table unless the running-service check
			// reports it already active.
			if (InitActivity.isServiceRunning(mContext, "com.normetor.hyc.BrandService")) {
				Toast.makeText(mContext, "品牌正在更新中！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "开始更新！", Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				i.setClass(mContext, BrandService.class);
				mContext.startService(i);
			}
			break;
		default:
			break;
		}
		// Returns false whether or not the update started.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause are passed to MobclickAgent so it can track sessions.
		MobclickAgent.onResume(MainActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must run each time onPause runs, paired with the onResume call.
		MobclickAgent.onPause(MainActivity.this);
	}

	/************** handler */
	public Handler myHandler = new Handler() {
		// Created during construction on the main thread, so every message from the worker threads
		// is handled on the UI thread, where views may be changed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SLIDE:
				// Opens the news detail for the slide index sent in the message data.
				loadNewsDetail(msg.getData().getInt("mPosition"));
				break;
			case STORE:
				// Both success and failure send STORE; an empty storeInfo shows the no-result
				// label instead of a list.
				closePd();
				if (storeInfo.isEmpty()) {
					noresult.setVisibility(View.VISIBLE);
				} else {
					noresult.setVisibility(View.GONE);
					storeAdapter = new StoreAdapter(mContext, storeInfo);
					searchlist.setAdapter(storeAdapter);
				}
				break;
			case GOODSIMG:
				// The image views belong to the current detail layout; a null bitmap leaves the
				// loading placeholder in place.
				if (goodsimg != null) {
					goodsdetimg.setImageBitmap(goodsimg);
					goodsdetbigimg.setImageBitmap(goodsimg);
				}
				break;
			case NEWGOODS1:
				// The adapter is built on the goodsInfo list the thread just assigned, and
				// attached only if the bag list exists.
				goodsadapter = new GoodsAdapter(mContext, goodsInfo, baglist);
				if (baglist != null) {
					baglist.setAdapter(goodsadapter);
				}
				closePd();
				break;
			case CATE1:
				closePd();
				// The category id is passed to the adapter with the by-category URL prefix so it
				// can request further pages of the same category.
				goodsAdapterTwo = new GoodsAdapterTwo(mContext, goodsInfo,
						catelist, msg.getData().getString("id"),
						"http://www.shopguide.example/api/getbycate.php?kid=");
				catelist.setAdapter(goodsAdapterTwo);
				break;
			case NEWS1:
				// Closes the dialog, then builds the news page from the fetched newsInfo; with no
				// news the page shows a new dialog for the retry it starts.
				closePd();
				loadNewsInfoView();
				break;
			case NEWS2:
				// Starts another news fetch and tells the user the update is being retried; the
				// dialog is left open for that fetch's NEWS1 message.
				new NewsThread().start();
				Toast.makeText(mContext, "更新失败，重新尝试中！", Toast.LENGTH_SHORT)
						.show();
				break;
			case BRAND1:
				closePd();
				// Same as CATE1, but for the brand goods list with the by-brand URL prefix.
				goodsAdapterTwo = new GoodsAdapterTwo(mContext, goodsInfo,
						goodslist, msg.getData().getString("id"),
						"http://www.shopguide.example/api/getbybrand.php?id=");
				goodslist.setAdapter(goodsAdapterTwo);
				break;
			case GOODDET:
				// Fills the detail views from goodsDetail, which GoodDetThread replaced before
				// sending this message.
				setGoodDetailInfo();
				closePd();
				break;
			case LOADFAILD:
				closePd();
				Toast.makeText(mContext, "数据更新失败，请重新尝试！",

				Toast.LENGTH_SHORT).show();
				break;
			case SEARCH:
				closePd();
				// An empty result shows the no-result label; otherwise the adapter receives the
				// encoded keyword so it can page the same query.
				if (goodsInfo.isEmpty()) {
					noresult.setVisibility(View.VISIBLE);
				} else {
					String key = msg.getData().getString("key");
					noresult.setVisibility(View.GONE);
					goodsAdapterTwo = new GoodsAdapterTwo(mContext, goodsInfo,
							searchlist, key,
							"http://www.shopguide.example/api/searchgoods.php?q=");
					searchlist.setAdapter(goodsAdapterTwo);
				}
				break;
			case SEARCH2:
				closePd();
				// A failed search is shown the same way as an empty result.
				noresult.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	class NewsThread extends Thread {
		@Override
		public void run() {
			// Skips the fetch while another thread holds isloading. NEWS1 is sent on both success
			// and failure, so the dialog closes and the page is rebuilt from whatever newsInfo
			// holds; isloading is cleared first, so the retry that NEWS1 may start is not skipped.
			if (!isloading) {
				try {
					isloading = true;
					newsInfo = GetNewsFromWeb
							.getNewsFromWeb("http://www.shopguide.example/api/news.php?nums=3");
					isloading = false;
					myHandler.sendEmptyMessage(NEWS1);
				} catch (Exception e) {
					// On failure newsInfo keeps its previous list, because the assignment above
					// never completes.
					isloading = false;
					myHandler.sendEmptyMessage(NEWS1);
					e.printStackTrace();
				} finally {
					isloading = false;
				}
			}
		}
	}

	/**
	 * 异步获取新品
	 * 
	 */
	class NewGoodsThread extends Thread {
		/**
		 * Fetches the newest goods for one kind id and sends NEWGOODS1; failures send LOADFAILD.
		 */
		String id;

		public NewGoodsThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			if (!isloading) {
				try {
					isloading = true;
					// goodsInfo is replaced rather than filled, so adapters built before this
					// point keep pointing at the old list.
					goodsInfo = GetGoodsInfoFromWeb
							.getGoodsInfoFromWeb("http://www.shopguide.example/api/getnewgoods.php?kid="
									+ id);
					myHandler.sendEmptyMessage(NEWGOODS1);
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(LOADFAILD);
				} finally {
					isloading = false;
				}
			}
		}
	}

	/**
	 * Fetches the first ten goods for either a brand or a category; the URL prefix selects which
	 * handler code answers.
	 */
	class GoodsThread extends Thread {
		String id, url;

		public GoodsThread(String url, String id) {
			this.id = id;
			this.url = url;
		}

		@Override
		public void run() {
			if (!isloading) {
				try {
					isloading = true;
					goodsInfo = GetGoodsInfoFromWeb
							.getGoodsInfoFromWeb(url + id + "&nums=10");
					Message m = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("id", id);
					m.setData(bundle);
					// An exact match on the by-brand prefix sends BRAND1; any other prefix is
					// treated as a category and sends CATE1. The id travels in the message data
					// for the paging adapter.
					if (url.equals("http://www.shopguide.example/api/getbybrand.php?id=")) {
						m.what = BRAND1;
						myHandler.sendMessage(m);
					} else {
						m.what = CATE1;
						myHandler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(LOADFAILD);
				} finally {
					isloading = false;
				}
			}
		}
	}

	class GoodDetThread extends Thread {
		private String id;

		public GoodDetThread(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			// Replaces goodsDetail with the fetched item and sends GOODDET; failures send
			// LOADFAILD, and goodsDetail keeps the empty object set before the thread started.
			if (!isloading) {
				try {
					isloading = true;
					goodsDetail = GetGoodsDetailFromWeb
							.getGoodsDetailFromWeb("http://www.shopguide.example/api/goodsinfo.php?id="
									+ id);
					myHandler.sendEmptyMessage(GOODDET);
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(LOADFAILD);
				} finally {
					isloading = false;
				}
			}
		}
	}

	/*
	 * 搜索
	 */
	class SearchGoodThread extends Thread {
		private String url, key;

		public SearchGoodThread(String url, String key) {
			this.url = url;
			this.key = key;
		}

		@Override
		public void run() {
			// Runs a goods search and sends SEARCH with the key for paging; any exception sends
			// SEARCH2, which shows the no-result label.
			if (!isloading) {
				isloading = true;
				try {
					goodsInfo = GetGoodsInfoFromWeb.getGoodsInfoFromWeb(url);
					Message m = new Message();
					m.what = SEARCH;
					Bundle bundle = new Bundle();
					bundle.putString("key", key);
					m.setData(bundle);
					myHandler.sendMessage(m);
				} catch (Exception e) {
					myHandler.sendEmptyMessage(SEARCH2);
					e.printStackTrace();
				} finally {
					isloading = false;
				}
			}
		}
	}

	/*
	 * 专卖店搜索
	 */
	class StoreThread extends Thread {
		private String url;

		public StoreThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// Replaces storeInfo with the fetched stores; STORE is sent on failure too, when the
			// list cleared before the thread started makes the handler show no result.
			if (!isloading) {
				isloading = true;
				try {
					storeInfo = GetStoreInfoFromWeb.getStoreInfoFromWeb(url);
					myHandler.sendEmptyMessage(STORE);
				} catch (Exception e) {
					// The failure path uses the same code as success, so the handler tells the two
					// apart only by whether storeInfo is empty.
					myHandler.sendEmptyMessage(STORE);
					e.printStackTrace();
				} finally {
					isloading = false;
				}
			}
		}
	}

}

/*
 * Robolectric tests that each launch the whole app through AppHost and drive it as a user would,
 * with clicks on views, taps on list rows, swipes and menu items. After each action AppHost waits
 * until the app's worker threads have ended and the main looper has handled their messages.
 * Assertions compare titles, list counts and row texts with what ShopApiServer serves. The
 * FAIL_ONCE system property makes that server fail one path a single time and is cleared after
 * every test. Pictures are compared pixel by pixel with drawable resources.
 */
package com.normetor.hyc;

import static com.normetor.hyc.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.normetor.hyc.data.BrandInfo;
import com.normetor.hyc.data.ImageAdapter;
import com.normetor.hyc.data.KindsInfo;
import com.normetor.hyc.helper.HYCDbHelper;
import com.normetor.hyc.helper.HYCUrlHelper;
import com.normetor.hyc.util.GetAllKindsFromWeb;
import com.normetor.hyc.util.GetBitmapFromWeb;
import com.normetor.hyc.util.GetBrandDetailFromWeb;
import com.normetor.hyc.util.MyImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import shopapi.ShopApiServer;

/** One test a job of shared/JOBS.md, each started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {

	/**
	 * launch runs InitActivity and the brand service to completion, so both tables are filled from
	 * the API before MainActivity opens on the news page.
	 */
	@Test
	public void startFillsCitiesAndBrandsThenOpensMain() {
		MainActivity ma = launch();
		HYCDbHelper db = new HYCDbHelper(ma).open();
		Cursor cities = db.SelectCity();
		Cursor brands = db.SelectBrand();
		assertEquals(3, cities.getCount());
		assertEquals(7, brands.getCount());
		cities.close();
		brands.close();
		db.close();
		assertEquals("新闻", text(ma, R.id.title));
	}

	@Test
	public void newsListAndSlide() {
		MainActivity ma = launch();
		View row = row(list(ma, R.id.newslist), 0);
		assertEquals(3, count(ma, R.id.newslist));
		assertEquals("夏季手袋新品陆续上架", text(row, R.id.newsname));
		assertEquals("导购资讯编辑部", text(row, R.id.newsfrom));
		assertEquals("2012-05-10", text(row, R.id.newsdate));
		// The picture is read from the child the list actually shows, because the asynchronous
		// load replaces the drawable of that view.
		ImageView picture = (ImageView) list(ma, R.id.newslist).getChildAt(0).findViewById(R.id.newsimg);
		// First wait until the loading placeholder is gone, then rule out the load-failure
		// placeholder, so the assertion means the picture really arrived.
		waitFor(() -> !same(picture.getDrawable(), R.drawable.loading_small));
		assertFalse(same(picture.getDrawable(), R.drawable.loadlost_small));
		// The page dot starts on the first slide.
		assertTrue(same(ma.news_num.getBackground(), R.drawable.slide1));
		// a swipe to the left turns the slide to the second picture and moves the page dot; a tap
		// while the page still turns opens nothing and stops no turn
		View slide = ma.findViewById(R.id.slide);
		// The tap at x 150 comes while the page still turns from the swipe. The waitFor shows the
		// turn completes, and the null news_title shows no detail page opened.
		swipe(slide);
		touch(slide, MotionEvent.ACTION_DOWN, 150);
		touch(slide, MotionEvent.ACTION_UP, 150);
		waitFor(() -> same(ma.news_num.getBackground(), R.drawable.slide2));
		assertNull(ma.findViewById(R.id.news_title));
	}

	@Test
	public void newsAfterAFailedFirstFetch() {
		// The first request to the news path fails, yet the list still ends up with all three
		// items.
		System.setProperty(ShopApiServer.FAIL_ONCE, "/api/news.php");
		MainActivity ma = launch();
		assertEquals(3, count(ma, R.id.newslist));
	}

	@Test
	public void newsDetailFromRowAndSlide() {
		MainActivity ma = launch();
		// Position 2 with id 0 taps the whole row, opening the third news item.
		open(list(ma, R.id.newslist), 2, 0);
		assertEquals("Lunivera 推出温和防晒系列", text(ma, R.id.news_title));
		assertEquals("2012-04-21 10:00:00", text(ma, R.id.news_date));
		assertEquals("美妆快报", text(ma, R.id.news_auther));
		// The ampersand in the content reaches the WebView escaped as &amp;.
		assertTrue(shadowOf((WebView) ma.findViewById(R.id.news_content)).getLastLoadDataWithBaseURL().data.contains("轻薄 &amp; "));
		click(ma, R.id.back);
		assertEquals(3, count(ma, R.id.newslist));
		View slide = ma.findViewById(R.id.slide);
		// A down and up at the same x, with no turn running, counts as a tap and opens the first
		// news item.
		touch(slide, MotionEvent.ACTION_DOWN, 150);
		touch(slide, MotionEvent.ACTION_UP, 150);
		waitFor(() -> ma.findViewById(R.id.news_title) != null);
		assertEquals("夏季手袋新品陆续上架", text(ma, R.id.news_title));
	}

	@Test
	public void newGoodsByKind() {
		MainActivity ma = launch();
		// Each entry holds the tab's view id, the expected title, the row count, and the first
		// row's goods name, brand and price.
		Object[][] kinds = { { R.id.recent_bag, "包包", 10, "撞色拼接手袋", "Sorbellis", "1150.00" },
				{ R.id.recent_shoes, "鞋", 4, "撞色凉鞋", "Sorbellis", "520.00" },
				{ R.id.recent_others, "附件", 4, "钥匙扣（样品）", "Nivorra", "99.00" } };
		for (Object[] k : kinds) {
			click(ma, (Integer) k[0]);
			assertEquals(k[1], text(ma, R.id.title));
			assertEquals(k[2], count(ma, R.id.baglist));
			View row = row(list(ma, R.id.baglist), 0);
			assertEquals(k[3], text(row, R.id.goodname));
			assertEquals("品牌：" + k[4], text(row, R.id.goodbrand));
			assertEquals("价格：" + k[5], text(row, R.id.goodprice));
		}
	}

	@Test
	public void goodsDetailAndBack() {
		// Opens the second row of the newest bags.
		MainActivity ma = bagGoodsDetail(1);
		assertEquals("防水旅行背包", text(ma, R.id.goodsdetname));
		assertEquals("价格：650.00", text(ma, R.id.goodsdetprice));
		assertEquals("品牌：Ambrisca", text(ma, R.id.goodsdetbrand));
		assertTrue(text(ma, R.id.goodsdetintro).startsWith("防水旅行背包，"));
		assertEquals(3, count(ma, R.id.goodssellerlist));
		ImageView picture = (ImageView) ma.findViewById(R.id.goodsdetimg);
		// Waits until the detail picture has replaced the loading placeholder.
		waitFor(() -> !same(picture.getDrawable(), R.drawable.loading_small));
		View seller = row(list(ma, R.id.goodssellerlist), 0);
		assertEquals("木兰小铺", text(seller, R.id.sellername));
		assertEquals("价格：630.00", text(seller, R.id.sellerprice));
		assertEquals("联系方式：555-0102", text(seller, R.id.sellercontact));
		// Back restores the bag list with all ten rows.
		click(ma, R.id.back);
		assertEquals("包包", text(ma, R.id.title));
		assertEquals(10, count(ma, R.id.baglist));
	}

	@Test
	public void morePictures() {
		MainActivity ma = bagGoodsDetail(1);
		// The pictures button starts another activity through an intent, and start builds it the
		// way the host would.
		click(ma, R.id.goodsdetimgs);
		Activity pics = start(shadowOf(app()).getNextStartedActivity());
		assertEquals("防水旅行背包", text(pics, R.id.title));
		MyImageView image = (MyImageView) pics.findViewById(R.id.image);
		// Three picture entries are loaded. curBitmap becomes non-null once the first one is
		// shown, and a left swipe moves mPosition from 0 to 1.
		assertEquals(3, image.info.size());
		waitFor(() -> image.curBitmap != null);
		swipe(image);
		waitFor(() -> image.mPosition == 1);
		// a goods with no pictures
		click(ma, R.id.recent_others);
		open(list(ma, R.id.baglist), 0, 0);
		click(ma, R.id.goodsdetimgs);
		assertEquals("未知商品 或 商品图集不存在！", toast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void addToFavourites() {
		MainActivity ma = bagGoodsDetail(1);
		click(ma, R.id.goodsdetcollect);
		assertEquals("已添加至收藏夹！", toast());
		// favourites counts rows in the favourites table directly, independent of any list on
		// screen.
		assertEquals(1, favourites(ma));
	}

	@Test
	public void favouritesOpenAndDelete() {
		MainActivity ma = launch();
		click(ma, R.id.recent_bag);
		// Collects bag rows 0 and 1, returning to the bag list after each.
		for (int i = 0; i < 2; i++) {
			open(list(ma, R.id.baglist), i, 0);
			click(ma, R.id.goodsdetcollect);
			click(ma, R.id.back);
		}
		click(ma, R.id.collect);
		assertEquals("我的收藏", text(ma, R.id.title));
		assertEquals(2, count(ma, R.id.favorlist));
		// Favourites list in the order added, so favourites row 1 is bag row 1, the same goods
		// bagGoodsDetail(1) opens.
		assertEquals("品牌：Ambrisca", text(row(list(ma, R.id.favorlist), 1), R.id.favorbrand));
		open(list(ma, R.id.favorlist), 1, 0);
		assertEquals("防水旅行背包", text(ma, R.id.goodsdetname));
		click(ma, R.id.back);
		assertEquals(View.GONE, ma.findViewById(R.id.nofavor).getVisibility());
		// The first delete shifts the remaining item to position 0. row rebuilds it from the
		// adapter, so the second delete removes it too.
		open(list(ma, R.id.favorlist), 0, R.id.delfavor);
		open(list(ma, R.id.favorlist), 0, R.id.delfavor);
		assertEquals(0, count(ma, R.id.favorlist));
		assertEquals(0, favourites(ma));
		assertEquals(View.VISIBLE, ma.findViewById(R.id.nofavor).getVisibility());
	}

	@Test
	public void brandPictureMissedByTheSync() {
		// The cached file is deleted so the picture must be fetched again. FAIL_ONCE makes the
		// sync's own download of that picture fail, yet the brand row still stores the picture
		// URL.
		File saved = new File("/sdcard/HYC/BrandsImg/id101.jpg");
		saved.delete();
		System.setProperty(ShopApiServer.FAIL_ONCE, "/pics/brand1.png");
		MainActivity ma = launch();
		HYCDbHelper db = new HYCDbHelper(ma).open();
		Cursor brands = db.SelectBrand();
		assertEquals(7, brands.getCount());
		brands.moveToFirst();
		BrandInfo brand = new BrandInfo();
		brand.setId(brands.getString(brands.getColumnIndex("id")));
		brand.setPic(brands.getString(brands.getColumnIndex("pic")));
		brands.close();
		db.close();
		assertEquals(ShopApiServer.PIC_URL + "brand1.png", brand.getPic());
		// the grid fetches the picture away from the main thread and shows it once stored
		GridView grid = new GridView(ma);
		grid.setAdapter(new ImageAdapter(ma, new ArrayList<>(List.of(brand)), "A"));
		// The placeholder scaled to 150×150 is what the grid shows before the picture is stored.
		Bitmap loading = GetBitmapFromWeb.getBitmap(BitmapFactory.decodeResource(ma.getResources(), R.drawable.loading_small), 150, 150);
		assertTrue(brandPicture(grid).sameAs(loading));
		// settle lets the grid's worker thread download and save the picture. The next cell built
		// then shows the stored file instead of the placeholder.
		settle();
		assertTrue(saved.exists());
		assertFalse(brandPicture(grid).sameAs(loading));
	}

	/**
	 * Builds a fresh cell on every call, so it reflects whatever picture is stored at that moment.
	 */
	private static Bitmap brandPicture(GridView grid) {
		ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.brandimg);
		return ((BitmapDrawable) cell.getDrawable()).getBitmap();
	}

	@Test
	public void brandsGoodsAndDetail() {
		MainActivity ma = launch();
		click(ma, R.id.brand);
		assertEquals("品牌", text(ma, R.id.title));
		assertEquals(26, count(ma, R.id.brandlist));
		GridView grid = (GridView) row(list(ma, R.id.brandlist), 0).findViewById(R.id.brandgrid);
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(R.id.brandimg).performClick());
		settle();
		assertEquals("Alvenora", text(ma, R.id.title));
		assertEquals(10, count(ma, R.id.goodslist));
		// Building the last of the ten rows makes the list load another page, taking the count
		// from 10 to 20.
		row(list(ma, R.id.goodslist), 9);
		assertEquals(20, count(ma, R.id.goodslist));
		// Opens the brand's introduction page; the first back returns to its goods with ten rows
		// and the second back to the brand list.
		click(ma, R.id.brandlayout);
		assertEquals("Alvenora", text(ma, R.id.brand_name));
		assertTrue(text(ma, R.id.brand_intro).startsWith("Alvenora 是一个虚构的皮具品牌"));
		click(ma, R.id.back);
		assertEquals(10, count(ma, R.id.goodslist));
		click(ma, R.id.back);
		assertEquals(26, count(ma, R.id.brandlist));
	}

	@Test
	public void categories() {
		MainActivity ma = launch();
		click(ma, R.id.kind);
		assertEquals("种类", text(ma, R.id.title));
		Object[][] tiles = { { R.id.cate_bao, "包包", 10 }, { R.id.cate_biao, "腕表", 2 }, { R.id.cate_xie, "鞋", 4 },
				{ R.id.cate_hzp, "化妆品", 2 }, { R.id.cate_fj, "附件", 4 } };
		// Each entry holds the category tile id, the expected category name and row count; back
		// must return to the tile page every time.
		for (Object[] t : tiles) {
			click(ma, (Integer) t[0]);
			assertEquals(t[1], text(ma, R.id.catename));
			assertEquals(t[2], count(ma, R.id.catelist));
			click(ma, R.id.back);
			assertNotNull(ma.findViewById(R.id.cate_bao));
		}
	}

	@Test
	public void goodsSearch() {
		MainActivity ma = launch();
		click(ma, R.id.recent_search);
		assertEquals("搜索", text(ma, R.id.title));
		search(ma, "手袋");
		assertEquals(10, count(ma, R.id.searchlist));
		assertTrue(text(row(list(ma, R.id.searchlist), 0), R.id.goodname).contains("手袋"));
		// Building row 9 loads the next page, but only two more matches exist, so the count
		// becomes 12 rather than 20.
		row(list(ma, R.id.searchlist), 9);
		assertEquals(12, count(ma, R.id.searchlist));
	}

	@Test
	public void storeSearch() {
		MainActivity ma = storeSearchPage();
		Spinner city = (Spinner) ma.findViewById(R.id.searchcity);
		Spinner brand = (Spinner) ma.findViewById(R.id.searchbrand);
		assertEquals(View.VISIBLE, city.getVisibility());
		assertEquals(3, city.getAdapter().getCount());
		assertEquals("Alvenora", brand.getAdapter().getItem(0));
		assertEquals(7, brand.getAdapter().getCount());
		// With the second city selected, an empty keyword lists all three of that city's stores,
		// and a district keyword narrows the list to one.
		city.setSelection(1);
		search(ma, "");
		assertEquals(3, count(ma, R.id.searchlist));
		search(ma, "浦东");
		View store = row(list(ma, R.id.searchlist), 0);
		assertEquals(1, count(ma, R.id.searchlist));
		assertEquals("Ambrisca 浦东店", text(store, R.id.storename));
		assertEquals("地址：浦东新区测试大道 1 号", text(store, R.id.storeaddress));
	}

	@Test
	public void searchBeforeAnyBrandIsStored() {
		// The brand download fails, so the service leaves the brand table empty. The brand spinner
		// then has no items and a store search shows the no-result view.
		System.setProperty(ShopApiServer.FAIL_ONCE, "/api/brandlist.php");
		MainActivity ma = launch();
		click(ma, R.id.recent_search);
		assertEquals("搜索", text(ma, R.id.title));
		assertEquals(0, ((Spinner) ma.findViewById(R.id.searchbrand)).getCount());
		click(ma, R.id.search_stores);
		search(ma, "");
		assertEquals(View.VISIBLE, ma.findViewById(R.id.noresult).getVisibility());
	}

	@Test
	public void storeMap() {
		MainActivity ma = storeSearchPage();
		search(ma, "");
		// A tap on the map view inside the row starts GoogleMapActivity with that store.
		open(list(ma, R.id.searchlist), 0, R.id.googlemap);
		Activity map = start(shadowOf(app()).getNextStartedActivity());
		assertEquals("Alvenora 国贸体验店", text(map, R.id.storename));
		assertEquals("地址：朝阳区示例路 18 号", text(map, R.id.storeaddress));
		assertEquals("电话：555-0201", text(map, R.id.storetel));
		assertTrue(shadowOf((WebView) map.findViewById(R.id.map)).getLastLoadedUrl().endsWith("q=39.9087,116.4605"));
	}

	@Test
	public void morePages() {
		MainActivity ma = launch();
		click(ma, R.id.set);
		assertEquals("更多", text(ma, R.id.title));
		click(ma, R.id.contactus);
		assertEquals("联系我们", text(ma, R.id.title));
		click(ma, R.id.back);
		click(ma, R.id.aboutus);
		assertEquals("关于我们", text(ma, R.id.title));
		click(ma, R.id.back);
		assertEquals("更多", text(ma, R.id.title));
	}

	@Test
	public void shareBinding() {
		MainActivity ma = launch();
		click(ma, R.id.set);
		click(ma, R.id.shareset);
		// The bind button opens the authorisation page through an intent whose data URL carries
		// the request token.
		Uri page = shadowOf(app()).getNextStartedActivity().getData();
		assertTrue(page.toString().endsWith("&from=xweibo"));
		// the authorisation page calls the app back with a verifier
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("weibo4andriod://OAuthActivity?oauth_token="
				+ page.getQueryParameter("oauth_token") + "&oauth_verifier=4711"));
		// The callback is resolved through the manifest to the activity that handles this URI.
		// That activity finishes within onCreate.
		callback.setClassName(app(), app().getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		assertTrue(start(callback).isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getString("secretkey", "").isEmpty());
		// Starts the bound-account screen that the callback activity asked for.
		start(shadowOf(app()).getNextStartedActivity());
		// With a key now stored, the same button opens CertiActivity; its button removes the keys
		// and finishes it.
		click(ma, R.id.shareset);
		Activity certi = start(shadowOf(app()).getNextStartedActivity());
		assertEquals(CertiActivity.class, certi.getClass());
		click(certi, R.id.btn);
		assertTrue(certi.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).contains("secret"));
	}

	@Test
	public void updateBrandsFromMenu() {
		MainActivity ma = launch();
		click(ma, R.id.recent_search);
		shadowOf(ma).clickMenuItem(MainActivity.MENU_SET);
		assertEquals("开始更新！", toast());
		// AppHost lists the service as running until awaitStop, so a second menu click and the
		// store and brand buttons all report an update in progress.
		Service service = startService();
		// while it runs (nothing lets it finish before awaitStop)
		shadowOf(ma).clickMenuItem(MainActivity.MENU_SET);
		assertEquals("品牌正在更新中！", toast());
		ma.findViewById(R.id.search_stores).performClick();
		assertEquals("品牌列表更新中，请稍候...", toast());
		ma.findViewById(R.id.brand).performClick();
		assertEquals("品牌列表更新中，请稍候...", toast());
		// Lets the download finish; the service's handler toasts success and stops it, after which
		// the brand page shows its 26 rows.
		awaitStop(service);
		assertEquals("品牌列表更新完成！", toast());
		click(ma, R.id.brand);
		assertEquals(26, count(ma, R.id.brandlist));
	}

	@Test
	public void backAsksBeforeExit() {
		MainActivity ma = launch();
		// Back on the main page asks first; only the dialog's positive button finishes the
		// activity.
		ma.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出程序", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(ma.isFinishing());
	}

	@Test
	public void publicParsers() throws Exception {
		// The parsers are called directly without the app, so only the server needs starting.
		ShopApiServer.start();
		List<KindsInfo> kinds = GetAllKindsFromWeb.getAllKindsFromWeb(HYCUrlHelper.ALLKINDS_URL);
		assertEquals(5, kinds.size());
		assertEquals("21", kinds.get(1).getKid());
		assertEquals("腕表", kinds.get(1).getKname());
		List<BrandInfo> brands = GetBrandDetailFromWeb.getBrandDetailFromWeb(HYCUrlHelper.BRANDINFO_URL + "103");
		assertEquals(1, brands.size());
		assertEquals("Corvelis", brands.get(0).getName());
		assertTrue(brands.get(0).getIntro().startsWith("Corvelis 以机械腕表为主"));
	}

	/**
	 * Clears FAIL_ONCE so a failure set by one test never reaches the next.
	 */
	@After
	public void clearFailure() {
		System.clearProperty(ShopApiServer.FAIL_ONCE);
	}

	/** Launches the app and opens a goods detail from the newest bags. */
	static MainActivity bagGoodsDetail(int row) {
		// Each test calls launch, so every detail starts from a fresh app run.
		MainActivity ma = launch();
		click(ma, R.id.recent_bag);
		open(list(ma, R.id.baglist), row, 0);
		return ma;
	}

	private static MainActivity storeSearchPage() {
		MainActivity ma = launch();
		click(ma, R.id.recent_search);
		click(ma, R.id.search_stores);
		return ma;
	}

	/**
	 * Types the keyword into the search field and sends it, letting the search thread finish.
	 */
	static void search(MainActivity ma, String keyword) {
		((EditText) ma.findViewById(R.id.searchkeyword)).setText(keyword);
		click(ma, R.id.searchsend);
	}

	/** Draws the view, as a screen would, then swipes it to the left. */
	private static void swipe(View view) {
		// The bitmap uses the view's laid-out size, so the view must already be laid out; a zero
		// width or height makes createBitmap throw.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		// A drag from x 300 to x 100 at y 50 moves 200 pixels to the left.
		touch(view, MotionEvent.ACTION_DOWN, 300);
		touch(view, MotionEvent.ACTION_MOVE, 100);
		touch(view, MotionEvent.ACTION_UP, 100);
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event with the same down time and event time, no meta state, and a
		// fixed y of 50.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
	}

	/** Whether a drawable shows the picture of that drawable resource. */
	private static boolean same(Drawable shown, int drawable) {
		// The resource is decoded to a bitmap, and sameAs compares the two pictures pixel by
		// pixel.
		Bitmap expected = ((BitmapDrawable) app().getResources().getDrawable(drawable, null)).getBitmap();
		return ((BitmapDrawable) shown).getBitmap().sameAs(expected);
	}
}

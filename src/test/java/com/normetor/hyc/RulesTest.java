/*
 * Robolectric tests that drive MainActivity through the AppHost and JobsTest helpers and check the
 * app's rules: the category list's paging, one favourite per goods, the search keyword rules, the
 * images' fallback picture and stored copies, and the way back from a goods detail. Each test
 * starts from its own launch or goods detail and checks only what the screen, the toast or the
 * list counts show.
 */
package com.normetor.hyc;

import static com.normetor.hyc.AppHost.*;
import static com.normetor.hyc.JobsTest.bagGoodsDetail;
import static com.normetor.hyc.JobsTest.search;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.normetor.hyc.helper.HYCImageLoader;
import com.normetor.hyc.helper.HYCNewsImageLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import shopapi.ShopApiServer;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

	@Test
	public void listsPageOnByTenOnlyAfterAFullPage() {
		MainActivity ma = launch();
		click(ma, R.id.kind);
		click(ma, R.id.cate_bao);
		ListView list = list(ma, R.id.catelist);
		// Asking for row 5 leaves the first ten rows; only row 9, the last of that full page,
		// brings the next ten.
		row(list, 5);
		assertEquals(10, count(ma, R.id.catelist));
		row(list, 9);
		assertEquals(20, count(ma, R.id.catelist));
		// Row 19 ends the second full page, so ten more are asked for and only three come, making
		// 23. That short page is treated as the end, so reaching row 22 adds nothing.
		row(list, 19);
		assertEquals(23, count(ma, R.id.catelist));
		assertEquals("经典小牛皮手袋", text(row(list, 22), R.id.goodname));
		assertEquals(23, count(ma, R.id.catelist));
	}

	@Test
	public void favouritesTakeEachGoodsOnceAndOnlyKnownGoods() {
		MainActivity ma = bagGoodsDetail(0);
		click(ma, R.id.goodsdetcollect);
		// The second tap on the same goods must be refused with the toast, and the favourites
		// count stays at 1.
		click(ma, R.id.goodsdetcollect);
		assertEquals("收藏夹里已存在！", toast());
		assertEquals(1, favourites(ma));
		// A goods id the server does not know cannot be added, so the count is still 1 after the
		// failure toast.
		ma.loadGoodsDetailView("9999");
		settle();
		click(ma, R.id.goodsdetcollect);
		assertEquals("未知商品,收藏失败", toast());
		assertEquals(1, favourites(ma));
	}

	@Test
	public void searchNeedsAKeywordAndSaysWhenNothingIsFound() {
		MainActivity ma = launch();
		click(ma, R.id.recent_search);
		search(ma, "");
		assertEquals("您还没有输入关键字", toast());
		// An empty keyword stops the search before any list is filled, so the adapter stays null.
		assertNull(list(ma, R.id.searchlist).getAdapter());
		search(ma, "雨伞");
		assertEquals(View.VISIBLE, ma.findViewById(R.id.noresult).getVisibility());
		search(ma, "琉璃");
		assertEquals(View.GONE, ma.findViewById(R.id.noresult).getVisibility());
		assertEquals(2, count(ma, R.id.searchlist));
		click(ma, R.id.search_stores);
		((Spinner) ma.findViewById(R.id.searchbrand)).setSelection(5);
		search(ma, "");
		assertEquals(View.VISIBLE, ma.findViewById(R.id.noresult).getVisibility());
	}

	@Test
	public void picturesFallBackToTheLostOneAndComeBackFromStorageAtTheSameSize() {
		MainActivity ma = launch();
		// The stored copies are deleted first, so both loaders must fetch from the network and
		// cannot reuse an earlier run's file.
		for (String dir : new String[] { "GoodsImg", "NewsImg" }) {
			new File("/sdcard/HYC/" + dir + "/missing.jpg").delete();
			new File("/sdcard/HYC/" + dir + "/again.jpg").delete();
		}
		String missing = ShopApiServer.PIC_URL + "missing.png";
		Bitmap[] shown = new Bitmap[2];
		new HYCImageLoader(ma.getResources()).loadDrawable(missing, "missing", (bitmap, url) -> shown[0] = bitmap);
		new HYCNewsImageLoader(ma.getResources()).loadDrawable(missing, "missing", (bitmap, url) -> shown[1] = bitmap);
		// The loaders answer through callbacks, so the test polls until both bitmaps are set.
		waitFor(() -> shown[0] != null && shown[1] != null);
		Bitmap lost = BitmapFactory.decodeResource(ma.getResources(), R.drawable.loadlost_small);
		assertTrue(shown[0].sameAs(lost));
		assertTrue(shown[1].sameAs(lost));
		String bag = ShopApiServer.PIC_URL + "bag.png";
		Bitmap first = HYCImageLoader.loadBitmapFromUrl(bag, "again");
		// The first call fetches and stores "again", and the second reads it back from storage.
		// The assert needs the same width and height both times.
		Bitmap again = HYCImageLoader.loadBitmapFromUrl(bag, "again");
		assertEquals(first.getWidth() + "x" + first.getHeight(), again.getWidth() + "x" + again.getHeight());
		first = HYCNewsImageLoader.loadBitmapFromUrl(bag, "again");
		again = HYCNewsImageLoader.loadBitmapFromUrl(bag, "again");
		assertEquals(first.getWidth() + "x" + first.getHeight(), again.getWidth() + "x" + again.getHeight());
	}

	@Test
	public void backFromGoodsDetailReturnsToTheListItCameFrom() {
		MainActivity ma = launch();
		click(ma, R.id.kind);
		click(ma, R.id.cate_xie);
		open(list(ma, R.id.catelist), 0, 0);
		click(ma, R.id.back);
		assertEquals("鞋", text(ma, R.id.catename));
		assertEquals(4, count(ma, R.id.catelist));

		click(ma, R.id.brand);
		GridView grid = (GridView) row(list(ma, R.id.brandlist), 0).findViewById(R.id.brandgrid);
		// Tapping item 1 of the first letter group's grid opens that brand's goods list.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.brandimg).performClick();
		settle();
		open(list(ma, R.id.goodslist), 0, 0);
		click(ma, R.id.back);
		assertEquals("Ambrisca", text(ma, R.id.brandname));
		assertEquals(2, count(ma, R.id.goodslist));

		click(ma, R.id.recents);
		click(ma, R.id.recent_search);
		search(ma, "手袋");
		open(list(ma, R.id.searchlist), 3, 0);
		click(ma, R.id.back);
		assertEquals("搜索", text(ma, R.id.title));
		// Back from a search result shows the search list again with its ten rows kept.
		assertEquals(10, count(ma, R.id.searchlist));
	}
}

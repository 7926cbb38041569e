package com.normetor.hyc;

import static com.normetor.hyc.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.normetor.hyc.helper.HYCDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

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
		assertEquals("新闻", ((TextView) ma.findViewById(R.id.title)).getText().toString());
		assertEquals(3, ((ListView) ma.findViewById(R.id.newslist)).getAdapter().getCount());
	}
}

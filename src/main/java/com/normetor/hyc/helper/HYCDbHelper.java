/*
 * Wraps a local SQLite database of brands, city names and favorite goods. open builds the schema
 * through the nested SQLiteOpenHelper and keeps one writable handle that every insert, query and
 * delete uses, so open must run before any other method, and close releases it. Query methods
 * return live Cursors for the caller to close; brands and cities are cleared in bulk, while
 * favorites are added one at a time and refused when the goods ID is already stored.
 */
package com.normetor.hyc.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.normetor.hyc.data.BrandInfo;
import com.normetor.hyc.data.GoodsDetail;

public class HYCDbHelper {

	private Context mCtx = null;
	private static final String tag = "HYCDbHelper";

	private SQLiteDatabase db;

	private static final String DATABASE_NAME = "hyc.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_BRAND="table_brand";
	private static final String TABLE_BRAND_NUMID="num_id";
	private static final String TABLE_BRAND_ID="id";
	private static final String TABLE_BRAND_NAME="name";
	private static final String TABLE_BRAND_PREFIX="prefix";
	private static final String TABLE_BRAND_PIC="pic";
	private static final String TABLE_BRAND_INTRO="intro";
	/**
	 * num_id is the only key; the text id column has no unique constraint, so inserting the same
	 * brand twice stores two rows.
	 */
	private static final String DATABASE_TABLE_BRAND="CREATE TABLE "+TABLE_BRAND+" ("
		+TABLE_BRAND_NUMID+" integer primary key autoincrement, "
		+TABLE_BRAND_ID+" text, "
		+TABLE_BRAND_PREFIX+" text, "
		+TABLE_BRAND_NAME+" text, "
		+TABLE_BRAND_PIC+" text, "
		+TABLE_BRAND_INTRO+" text);";
	
	private static final String TABLE_CITY="table_city";
	private static final String TABLE_CITY_NUMID="num_id";
	private static final String TABLE_CITY_NAME="name";
	private static final String DATABASE_TABLE_CITY="CREATE TABLE "+TABLE_CITY+" ("
		+TABLE_CITY_NUMID+" integer primary key autoincrement, "
		+TABLE_CITY_NAME+" text);";
	
	private static final String TABLE_FAVOR="table_favor";
	private static final String TABLE_FAVOR_NUMID="num_id";
	private static final String TABLE_FAVOR_ID="id";
	private static final String TABLE_FAVOR_NAME="name";
	private static final String TABLE_FAVOR_BNAME="bname";
	private static final String TABLE_FAVOR_PRICE="price";
	private static final String TABLE_FAVOR_PIC="pic";
	private static final String DATABASE_TABLE_FAVOR="CREATE TABLE "+TABLE_FAVOR+" ("
		+TABLE_FAVOR_NUMID+" integer primary key autoincrement, "
		+TABLE_FAVOR_ID+" text, "
		+TABLE_FAVOR_NAME+" text, "
		+TABLE_FAVOR_BNAME+" text, "
		+TABLE_FAVOR_PRICE+" text, "
		+TABLE_FAVOR_PIC+" text);";
	
	private DataBaseHelper dataBaseHelper;

	public HYCDbHelper(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Each call builds a new helper and replaces the handle; the first call on a device creates
	 * the tables through onCreate, and getWritableDatabase throws if the file cannot be opened.
	 */
	public HYCDbHelper open() throws SQLException {
		dataBaseHelper = new DataBaseHelper(mCtx,DATABASE_NAME, null, DATABASE_VERSION);
		db = dataBaseHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dataBaseHelper.close();
	}

	/**
	 * Appends a row without checking for an existing id; repeated rows are removed only by
	 * deleteAllBrand.
	 */
	public void InsertBrand(BrandInfo brand,String prefix) {
		ContentValues content = new ContentValues();
		content.put(TABLE_BRAND_ID, brand.getId());
		content.put(TABLE_BRAND_PREFIX,prefix);
		content.put(TABLE_BRAND_NAME, brand.getName());
		content.put(TABLE_BRAND_PIC, brand.getPic());
		content.put(TABLE_BRAND_INTRO, brand.getIntro());
		db.insert(TABLE_BRAND, null, content);
	}
	
	public Cursor SelectBrand(){
		// Cursor columns come in this order: id, prefix, name, pic; intro is left out and read per
		// brand with SelectBrandById.
		String[] columns=new String[]{TABLE_BRAND_ID,TABLE_BRAND_PREFIX,TABLE_BRAND_NAME,TABLE_BRAND_PIC};
		return db.query(TABLE_BRAND, columns, null, null, null, null, null);
	}
	
	public Cursor SelectBrandById(String brandId){
		String[] columns=new String[]{TABLE_BRAND_INTRO};
		String where = TABLE_BRAND_ID + "=?";
		// Distinct query, so duplicate rows with the same intro collapse to one; String.valueOf
		// turns a null id into the text "null" rather than passing a null bind argument.
		return db.query(true, TABLE_BRAND, columns, where, new String[]{String.valueOf(brandId)}, null, null, null, null);
	}
	
	public Cursor SelectBrandByName(String brandName){
		String[] columns=new String[]{TABLE_BRAND_ID};
		String where = TABLE_BRAND_NAME + "=?";
		// Looks up brand ids by exact name match, collapsing repeated ids to one row.
		return db.query(true, TABLE_BRAND, columns, where, new String[]{String.valueOf(brandName)}, null, null, null, null);
	}

	public void deleteAllBrand(){
		db.delete(TABLE_BRAND,null,null);
	}
	
	public void InsertCity(String City){
		ContentValues content = new ContentValues();
		content.put(TABLE_CITY_NAME, City);
		db.insert(TABLE_CITY, null, content);
	}
	
	public Cursor SelectCity(){
		String[] columns=new String[]{TABLE_CITY_NAME};
		return db.query(TABLE_CITY, columns, null, null, null, null, null);
	}
	
	public void deleteAllCity(){
		db.delete(TABLE_CITY,null,null);
	}
	
	public boolean insertFavor(GoodsDetail info){
		String[] columns=new String[]{TABLE_FAVOR_ID};
		String where = TABLE_FAVOR_ID + "=?";
		// Guards against double favoriting: a stored row with the same goods id makes the method
		// return false without writing.
		Cursor fCur=db.query(true, TABLE_FAVOR, columns, where, new String[]{String.valueOf(info.getGid())}, null, null, null, null);
		if(fCur.getCount()==0){
			fCur.close();
			ContentValues content = new ContentValues();
			content.put(TABLE_FAVOR_ID, info.getGid());
			content.put(TABLE_FAVOR_NAME, info.getGname());
			content.put(TABLE_FAVOR_BNAME, info.getGbrandname());
			content.put(TABLE_FAVOR_PRICE, info.getGprice());
			content.put(TABLE_FAVOR_PIC, info.getGpic());
			// insert returns the new row ID, or -1 on failure; autoincrement IDs start at 1, so a
			// positive value means the row was added.
			long i=db.insert(TABLE_FAVOR, null, content);
			if(i>0){
				return true;
			}else{
				return false;
			}
		}else{
			fCur.close();
			return false;
		}
	}
	
	public void deleteFavor(String goodid){
		db.delete(TABLE_FAVOR,TABLE_FAVOR_ID+"=?",new String[]{String.valueOf(goodid)});
	}
	
	public Cursor selectFavor(){
		String[] columns=new String[]{TABLE_FAVOR_ID,TABLE_FAVOR_NAME,TABLE_FAVOR_BNAME,TABLE_FAVOR_PRICE,TABLE_FAVOR_PIC};
		return db.query(TABLE_FAVOR, columns, null, null, null, null, null);
	}
	
	/**
	 * Runs onCreate when the file has no schema yet and onUpgrade when the stored version is below
	 * DATABASE_VERSION.
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper {
		public DataBaseHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_TABLE_BRAND);
			db.execSQL(DATABASE_TABLE_CITY);
			db.execSQL(DATABASE_TABLE_FAVOR);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.v("SQL", "------drop table--------");
			// Upgrading discards all data: the three tables are dropped and rebuilt empty by
			// onCreate.
			db.execSQL("drop table if exists " + TABLE_BRAND);
			db.execSQL("drop table if exists " + TABLE_CITY);
			db.execSQL("drop table if exists " + TABLE_FAVOR);
			onCreate(db);
		}
	}

}

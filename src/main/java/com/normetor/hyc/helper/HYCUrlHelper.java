/*
 * Holds the server endpoint addresses; constants ending in = or ? are prefixes to which a value or
 * query string is appended.
 */
package com.normetor.hyc.helper;

public class HYCUrlHelper{
	public static final String ALLKINDS_URL="http://www.shop-api.example/api/category.php";//获取所有商品类型
	public static final String ALLBRANDS_URL="http://www.shop-api.example/api/brandlist.php";//获取所有品牌
	/**
	 * Fixed to three items; NEWS_URL1 requests the list without that limit.
	 */
	public static final String NEWS_URL="http://www.shop-api.example/api/news.php?nums=3";//获取新闻列表（3条）
	public static final String NEWS_URL1="http://www.shop-api.example/api/news.php";//获取新闻列表
	public static final String BRANDINFO_URL="http://www.shop-api.example/api/getbrandinfo.php?id=";//获取品牌详情
	public static final String NEW_GOODS="http://www.shop-api.example/api/getnewgoods.php?kid=";//获取最新商品，根据类型
	public static final String GETGOODINFO_BYGOODSID_URL="http://www.shop-api.example/api/goodsinfo.php?id=";//获取商品详情
	public static final String SEARCHGOODS_BYKIND_URL="http://www.shop-api.example/api/getbycate.php?kid=";//获取对应类别下的商品
	public static final String SEARCHGOODS_BYBRAND_URL="http://www.shop-api.example/api/getbybrand.php?id=";//获取该品牌下全部商品
	public static final String CITY_URL="http://www.shop-api.example/api/citylist.php";//获取城市列表
	/**
	 * This and GETSTORES_URL end in ? and carry no parameters of their own.
	 */
	public static final String GETSELLERINFO_BYGOODS_URL="http://www.shop-api.example/api/seller.php?";
	public static final String GETSTORES_URL="http://www.shop-api.example/api/store.php?";
	/**
	 * The search term is appended after q=.
	 */
	public static final String SEARCH_GOODS="http://www.shop-api.example/api/searchgoods.php?q=";
	
}

/*
 * Builds and sends the store's HTTP requests through HttpHelper and returns the raw okhttp
 * Response for the caller to read and close. Every request sets UrlConst.WEB_PROPERTY as its
 * User-Agent. The two cache-aware methods, updateAllApps and getTypeData, send If-None-Match only
 * when a cache file exists and a stored ETag is non-empty, so the server can answer 304 Not
 * Modified and the caller keeps its file. This class only reads ETags from the preferences and
 * never writes them. The other methods are plain GETs, or POSTs with a form or an encoded body.
 */
package com.dorravik.wonderfulstore.mxdatafactory.datafactory;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorravik.wonderfulstore.mxdatafactory.util.http.HttpHelper;
import com.dorravik.wonderfulstore.util.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AllPageRequest {
	
	private final static String TAG = "AllPageRequest";
	
	/**
	 * Passed only by updateAllApps; the other methods call HttpHelper's one-argument doRequest
	 * instead.
	 */
	private final static int TIME_OUT = 30000;

	public static Response updateAllApps(Context context, SharedPreferences settings, File cacheFile, String url, String appParams) {
		Request.Builder mBuilder = HttpHelper.getBuilder();
		mBuilder.addHeader("User-Agent", UrlConst.WEB_PROPERTY);
		String etg = settings.getString("Etag", "");
		LogUtil.i(TAG, "updateAllApps file.exists() = " + cacheFile.exists());
		if(cacheFile.exists() && !etg.equals("")){
			mBuilder.addHeader("If-None-Match", etg);
		}
		String realUrl = url + "&" + UrlConst.UPDATE_PARAM + "=" + appParams;
		LogUtil.i(TAG, "updateAllApps realUrl = " + realUrl);
		mBuilder.url(realUrl);
		
		return HttpHelper.doRequest(mBuilder.build(), TIME_OUT);
	}

	/**
	 * Keys the ETag by "EtagColumn" plus the cache file's absolute path, so each column cache
	 * keeps its own tag. A file at a new path has no tag yet, so it gets a full response.
	 */
	public static Response getTypeData(String url, SharedPreferences settings, File cacheFile) {
		Request.Builder mBuilder = HttpHelper.getBuilder();
		mBuilder.addHeader("User-Agent", UrlConst.WEB_PROPERTY);
		String etg = settings.getString("EtagColumn" + cacheFile.getAbsolutePath(), "");
		LogUtil.i(TAG, "getTypeData etg = " + etg);
		LogUtil.i(TAG, "getTypeData file.exists() = " + cacheFile.exists());
		if(cacheFile.exists() && !etg.equals("")){
			LogUtil.i(TAG, "If-None-Match");
			mBuilder.addHeader("If-None-Match", etg);
		}
		mBuilder.url(url);
		
		return HttpHelper.doRequest(mBuilder.build());
	}

	public static Response getAppDetail(String url) {
		Request.Builder mBuilder = HttpHelper.getBuilder();
		mBuilder.addHeader("User-Agent", UrlConst.WEB_PROPERTY);
		mBuilder.url(url);
		
		return HttpHelper.doRequest(mBuilder.build());
	}

	public static Response getSearch(String url) {
		Request.Builder mBuilder = HttpHelper.getBuilder();
		mBuilder.addHeader("User-Agent", UrlConst.WEB_PROPERTY);
		mBuilder.url(url);
		
		return HttpHelper.doRequest(mBuilder.build());
	}

	public static Response getRecommendLive(String url) {
		Request.Builder mBuilder = HttpHelper.getBuilder();
		mBuilder.addHeader("User-Agent", UrlConst.WEB_PROPERTY);
		mBuilder.url(url);
		
		return HttpHelper.doRequest(mBuilder.build());
	}

	/**
	 * If encoding throws, encodedParam stays "" and the body sent is just "info=".
	 */
	public static Response commitAppInfo(String url, String params) {
		String encodedParam = "";
		try {
			encodedParam = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String paramsStr = "info=" + encodedParam;
		Request.Builder mBuilder = HttpHelper.getBuilder();
		mBuilder.addHeader("User-Agent", UrlConst.WEB_PROPERTY);
		mBuilder.url(url);
		mBuilder.post(RequestBody.create(HttpHelper.gMediaType, paramsStr));
		return HttpHelper.doRequest(mBuilder.build());
	}

	/**
	 * Reads CHANNEL at call time, so a value assigned after UrlConst was loaded is sent here,
	 * unlike in the prebuilt URL constants.
	 */
	public static Response getNewestInfo(String url) {
		Request.Builder mBuilder = HttpHelper.getBuilder();
		mBuilder.addHeader("User-Agent", UrlConst.WEB_PROPERTY);
		FormBody.Builder formBuilder = new FormBody.Builder();
		formBuilder.add("mod", "newapps");
		formBuilder.add("channel", UrlConst.CHANNEL);
		mBuilder.post(formBuilder.build());
		mBuilder.url(url);
		return HttpHelper.doRequest(mBuilder.build());
	}

	/**
	 * The same form POST as getNewestInfo, but with mod=rank.
	 */
	public static Response getRankInfo(String url) {
		Request.Builder mBuilder = HttpHelper.getBuilder();
		mBuilder.addHeader("User-Agent", UrlConst.WEB_PROPERTY);
		FormBody.Builder formBuilder = new FormBody.Builder();
		formBuilder.add("mod", "rank");
		formBuilder.add("channel", UrlConst.CHANNEL);
		mBuilder.post(formBuilder.build());
		mBuilder.url(url);
		return HttpHelper.doRequest(mBuilder.build());
	}
}

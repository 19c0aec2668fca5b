/*
 * Requests app-store data over HTTP through AllPageRequest and turns the JSON replies into item
 * objects. The main path is updateAllPageData: it fetches the section list through doExcute, which
 * handles the Etag in SharedPreferences, a local cache file, up to HTTP_TRY retries and a fallback
 * to the cache. It then hands each "main_menu" section to an update method that builds a data item
 * and posts it as a sticky EventBus event. The remaining methods each make one request and return
 * the parsed result, and several of them append into lists the caller passes in. Shared state is
 * static: the retry counter HTTP_COUNT, the channel in UrlConst.CHANNEL set by setChannel, a
 * private SharedPreferences file and cache files in the app's files directory.
 */
package com.dorravik.wonderfulstore.mxdatafactory.datafactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dorravik.wonderfulstore.mxdatafactory.item.AggregationDataItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkSearchInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.AppDetailInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.AppUpdateDataItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.EducationDataItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.GameDataItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.HomePageDataItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.MiniApkInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.MyAppDataItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.PageInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.RankPageItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.RecommendVideoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.SearchInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.SourceInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.SubjectInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.ToolDataItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.TypeApkInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.VedioSearchInfo;
import com.dorravik.wonderfulstore.mxdatafactory.item.VideoAllInfo;
import com.dorravik.wonderfulstore.mxdatafactory.item.VideoDataItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.VideoInfoItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.VideoSearchBean;
import com.dorravik.wonderfulstore.mxdatafactory.item.VideoSearchItem;
import com.dorravik.wonderfulstore.mxdatafactory.item.VideoSourceType;
import com.dorravik.wonderfulstore.mxdatafactory.item.VideoSourceTypeItem;
import com.dorravik.wonderfulstore.mxdatafactory.tools.SdkTools;
import com.dorravik.wonderfulstore.mxdatafactory.util.http.HttpHelper;
import com.dorravik.wonderfulstore.util.LogUtil;
import com.dorravik.wonderfulstore.util.PinYinUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every field and method is static, so the retry counter and the channel
 * are shared by all callers in the process.
 */
public class AllPageResponse {
	public static final String TAG = "AllPageResponse";
	 /**
	  * Status treated as "not modified": doExcute and getTypeData answer it from their local cache
	  * file instead of reading a response body.
	  */
	 public static final int HTTP_304 = 304;
	 /**
	  * Maximum number of extra attempts doExcute makes after a failed request; with 3, one request
	  * can be sent at most four times.
	  */
	 public static final int HTTP_TRY = 3;
	/**
	 * Retry counter shared by every doExcute call in the process; it counts retries of the current
	 * request and is set back to zero when each call returns, nested retries included.
	 */
	public static int HTTP_COUNT;
	
	/**
	 * Stores the channel in UrlConst.CHANNEL, which updateAllPageData puts into its request URL
	 * and the video source parsers append to each appInfoUrl; call it before those, or they send
	 * whatever value UrlConst already holds.
	 */
	public static void setChannel(String channel) {
		UrlConst.CHANNEL = channel;
	}
	
	/**
	 * Fetches url with param through AllPageRequest.updateAllApps and returns the body text,
	 * keeping a copy in a cache file in the app's files directory. A 200 stores the response Etag
	 * under the key "Etag" and refreshes the cache; a 304 returns the cached text; any other
	 * result, including a null response, retries recursively until HTTP_COUNT reaches HTTP_TRY and
	 * then falls back to the cache. The result is null when reading a 200 body throws.
	 */
	public static String doExcute(Context context, SharedPreferences sharedPreferences, String url, String param){

		LogUtil.i(TAG, "doExcute in ----->>>>>>>>");
		LogUtil.i(TAG, "doExcute url = " + url + ", param = " + param);
		LogUtil.i(TAG , "doExcute HTTP_COUNT = " + HTTP_COUNT +", HTTP_TRY = " + HTTP_TRY);
		String res = null;
		// Same file name that SdkTools.saveDataToFile receives below, so the 304 and fallback
		// branches read back what the last 200 wrote.
		File file = new File(context.getFilesDir(), "mxstore.txt");
		Response response = AllPageRequest.updateAllApps(context, sharedPreferences,
				file, url, param);
		LogUtil.i(TAG, "doExcute response = " + response);
		// Only this branch updates the stored Etag and the cache file.
		if (response != null && response.code() == HttpHelper.HTTP_OK) {
			String etg = response.header("Etag");// 返回根据url返回的序列，用于下一次通讯
			LogUtil.i(TAG, "doExcute etg = " + etg);
			// commit writes synchronously, so the Etag is persisted before the body is read; it is
			// stored even when the body later proves empty or fails to read. A missing header
			// yields null, and putString with null removes the key.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("Etag", etg);
			editor.commit();

			try {
				// The body can be consumed only once; an IOException leaves res null and skips the
				// cache write.
				res = response.body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}
			LogUtil.i(TAG, "doExcute res = " + res);
			// Only non-empty bodies overwrite the cache, so an empty 200 keeps the previous copy
			// on disk while this call still returns the empty string.
			if(!TextUtils.isEmpty(res)){
				SdkTools.saveDataToFile(context, res, "mxstore.txt");
			}
		} else if (response != null && response.code() == HTTP_304) {
			// No body is read on 304; the text from the last successful cache write is returned.
			res = SdkTools.getDatafromFile(file);
			LogUtil.i(TAG, "doExcute code:304, local res = " + res);
		} else {
			LogUtil.i(TAG , "doExcute response:"+response+",HTTP_COUNT:"+HTTP_COUNT+",HTTP_TRY:"+HTTP_TRY);
			// Worked trace: starting at 0, failures raise the counter to 1, 2 and 3 with a nested
			// call each time, so four requests go out before the fourth failure finds 3 < 3 false
			// and reads the cache.
			if(HTTP_COUNT < HTTP_TRY){
				HTTP_COUNT ++;
				 // The nested call's result becomes this call's result; the nested call has
				 // already reset HTTP_COUNT to zero before returning.
				 res = doExcute(context, sharedPreferences, url, param);
	             LogUtil.i(TAG , "doExcute HTTP_COUNT < HTTP_TRY res :"+res);

			}else{				
				// Exhausted retries fall back to the last cached body, which may be older than the
				// server's current data.
				res = SdkTools.getDatafromFile(file);
				LogUtil.i(TAG, "doExcute unknown code, local res = " + res);
			}
		}
		HTTP_COUNT = 0;// 本次请求已结束，下一次请求重新计数
		LogUtil.i(TAG, "doExcute out ----->>>>>>>>, res = " + res);
		return res;
	}

	/**
	 * Removes every occurrence of one character from str by building a one-character regex class
	 * and calling replaceAll. Characters found in the table below get a backslash first so the
	 * class matches them literally. Example: deleteChar("2.1.4", '.') builds the pattern [\.] and
	 * returns "214".
	 */
	public static String deleteChar(String str, char delete) {  
	    // Characters that receive a backslash before being placed in the class; the loop stops at
	    // the first match.
	    char[] c = new char[] { '|', '^', '$', '*', '+', '?', '.', '(', ')', '{', '}', '\\', };  
	    String regStr = "[";  
	      
	    for(int i = 0; i < c.length; i++) {  
	        if(c[i] == delete) {  
	            regStr += "\\";  
	            break;  
	        }  
	    }  
	      
	    // delete + "]" is String concatenation because one operand is a String, so the character
	    // itself is appended, not its numeric code.
	    regStr += delete + "]";  
	      
	    return str.replaceAll(regStr, "");   
	}
	
	/**
	 * Runs the main refresh: builds the section-list URL from the channel and this app's version,
	 * fetches it through doExcute, and hands each section of the "main_menu" array to its parser,
	 * each of which posts a sticky event. needApp adds the installed-app parameters to the request
	 * and, after the sections, posts the update list. Nothing is posted when the response is null,
	 * empty or not a JSON object.
	 */
	public static void updateAllPageData(Context context, boolean needApp) {
		LogUtil.i(TAG, "updateAllPageData in ----->>>>>>>>");
		PackageManager manager = context.getPackageManager();
		// Fallback version string used when the package lookup throws or returns null.
		String version = "530";

		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			if (info != null) {
				String versionString = info.versionName;// 版本名
				// Strips the dots from the version name so it can go into the query, e.g. "2.1.4"
				// becomes "214".
				version = deleteChar(versionString, '.');
				LogUtil.i(TAG, "updateAllPageData version=" + version);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		// The channel comes from UrlConst.CHANNEL, so a prior setChannel call decides which
		// channel is sent.
		String url = "http://appstore.example/api/v5/interface?mod=allpageinfo" + "&channel=" + UrlConst.CHANNEL
				+ "&version=" + version;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"mxstore", Context.MODE_PRIVATE);
		// Empty param when needApp is false; otherwise the installed-app parameters built by
		// SdkTools.
		String param = needApp == true ? SdkTools.getMyAppInstalledParams(context) : "";
		String res = doExcute(context, sharedPreferences, url, param);
		LogUtil.i(TAG, "updateAllPageData response = " + res);

		if (res != null && !res.equals("")) {
			LogUtil.i(TAG, "updateAllPageData response in...");
			try {
				// The whole parse shares one try block: a JSONException from a missing "text" or
				// "data" object stops the loop, skips the update list and the first-run step, and
				// leaves sections handled earlier already posted. The section parsers catch their
				// own JSON errors, so failures inside them do not stop this loop.
				JSONObject object = new JSONObject(res);
				JSONArray typeArr = object.getJSONArray("main_menu");// 主菜单内容（主页，视频，教育，工具，游戏，我的应用，聚网）
				LogUtil.i(TAG, "updateAllPageData response in, typeArr.length = " + typeArr.length());

				for (int i = 0; i < typeArr.length(); i++) {
					// optString yields "" for a missing slug, which matches none of the branches,
					// so that entry is skipped.
					String key = ((JSONObject) typeArr.get(i)).optString("slug");
					// getJSONObject makes "text" mandatory for every entry, including slugs that
					// are ignored below; its "zh" value is the name passed to the parsers.
					String name = ((JSONObject) typeArr.get(i)).getJSONObject("text").optString("zh");
					LogUtil.i(TAG, "updateAllPageData response in, key = " + key);
					LogUtil.i(TAG, "updateAllPageData response in, name = " + name);
					if (key.equals("tuijian")) {// 首页信息 保存到HomePageDataItem中
						// Each handled branch requires a "data" object; sections are parsed in
						// array order, so each sticky event is posted before the next section is
						// read.
						JSONObject typeobj = ((JSONObject) typeArr.get(i)).getJSONObject("data");
						updateHomePageData(key, name, typeobj);
					} else if (key.equals("1")) {// 视频信息 保存到VideoDataItem中
						JSONObject typeobj = ((JSONObject) typeArr.get(i)).getJSONObject("data");
						updateVideoData(key, name, typeobj);
					} else if (key.equals("2")) {// 教育信息 保存到EducationDataItem中
						JSONObject typeobj = ((JSONObject) typeArr.get(i)).getJSONObject("data");
						updateEducationData(key, name, typeobj);
					} else if (key.equals("3")) {// 工具信息 保存到ToolDataItem中
						JSONObject typeobj = ((JSONObject) typeArr.get(i)).getJSONObject("data");
						updateToolData(key, name, typeobj);
					} else if (key.equals("games")) {// 游戏信息 保存到GameDataItem中
						JSONObject typeobj = ((JSONObject) typeArr.get(i)).getJSONObject("data");
						updateGameData(key, name, typeobj);
					} else if (key.equals("myapps")) {// 我的应用 此处不处理
					} else if (key.equals("kuaibo")) {// 聚网 保存到AggregationDataItem中
						JSONObject typeobj = ((JSONObject) typeArr.get(i)).getJSONObject("data");
						updateAggregationData(key, name, typeobj);
					}

				}

                // Runs only when needApp is true, that is when the request carried the
                // installed-app parameters; the update list comes from the top-level
                // "updated_info" object.
                if(needApp){
                    updateApkUpdateData(object);//获取app更新数据
                }

				// The "first" flag defaults to true, so the first successful parse clears it and
				// calls commitAppInfo once until the preferences are cleared. A failed parse
				// leaves the flag untouched, so the step runs on the next successful refresh.
				boolean first = sharedPreferences.getBoolean("first", true);
				if (first) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("first", false);
					editor.commit();
					commitAppInfo(context);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		LogUtil.i(TAG, "updateAllPageData out ----->>>>>>>>");
	}

	/**
	 * Invoked by updateAllPageData only on the first successful parse recorded in preferences.
	 */
	public static void commitAppInfo(Context context){
	}
	
	/**
	 * Builds a MyAppDataItem from the "app_list" array, mapping app_name, package, url, img, bg
	 * and slug onto each MiniApkInfoItem, and posts it as a sticky event. setInfoList runs only
	 * after the whole array parses, so a missing "app_list" or a non-object entry posts an item
	 * without its list.
	 */
	public static void updateMyAppData(JSONObject typeobj){
		MyAppDataItem mMyAppDataItem = new MyAppDataItem();
		ArrayList<MiniApkInfoItem> myappList = new ArrayList<MiniApkInfoItem>();
		try{
			JSONArray infoArr = typeobj.getJSONArray("app_list");//我的应用
			for (int j = 0; j < infoArr.length(); j++) {
			JSONObject infoObj = infoArr.getJSONObject(j);
			MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
			mMiniApkInfoItem.setName(infoObj.optString("app_name"));
			mMiniApkInfoItem.setPackageName(infoObj.optString("package"));
			mMiniApkInfoItem.setUrl(infoObj.optString("url"));
			mMiniApkInfoItem.setImageUrl(infoObj.optString("img"));
			mMiniApkInfoItem.setBgUrl(infoObj.optString("bg"));
			mMiniApkInfoItem.setSourceSlug(infoObj.optString("slug"));
			myappList.add(mMiniApkInfoItem);
			}
			mMyAppDataItem.setInfoList(myappList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Posted even after a parse failure, so sticky subscribers always receive a new item that
		// replaces the previous sticky event of this type.
		EventBus.getDefault().postSticky(mMyAppDataItem);
	}
	
	/**
	 * Turns updated_info.packages into an AppUpdateDataItem; each entry's app_name, app_icon,
	 * package_name, apk_url, version_name and app_size fill an ApkInfoItem. Missing fields become
	 * empty strings through optString, but a missing "updated_info" or "packages" leaves the item
	 * without a list. The item is posted in every case.
	 */
	public static void updateApkUpdateData(JSONObject object) {
		AppUpdateDataItem mAppUpdateDataItem = new AppUpdateDataItem();
		ArrayList<ApkInfoItem> updateList = new ArrayList<ApkInfoItem>();
		try {
			JSONObject updateInfo = object.getJSONObject("updated_info");
			JSONArray updateArray = updateInfo.getJSONArray("packages");
			for (int j = 0; j < updateArray.length(); j++) {
				JSONObject infoObj = updateArray.getJSONObject(j);
				ApkInfoItem mApkInfoItem = new ApkInfoItem();
				mApkInfoItem.setName(infoObj.optString("app_name"));
				mApkInfoItem.setIconUrl(infoObj.optString("app_icon"));
				mApkInfoItem.setPackageName(infoObj.optString("package_name"));
				mApkInfoItem.setUrl(infoObj.optString("apk_url"));
				mApkInfoItem.setVersionName(infoObj.optString("version_name"));
				mApkInfoItem.setSize(infoObj.optString("app_size"));
				updateList.add(mApkInfoItem);
			}
			mAppUpdateDataItem.setInfoList(updateList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		EventBus.getDefault().postSticky(mAppUpdateDataItem);// 粘性事件，在事件分发后缓存下来，这个事件的发送者的事件类型的所有后来者都能收到该缓存的事件
	}

	/**
	 * Parses the home section's "b", "d" and "c" arrays into one HomePageDataItem and posts it
	 * sticky. "b" is an array of groups, each split into big and small entries; "d" supplies one
	 * entry from its first element; "c" feeds the collection list. The four results are attached
	 * after the try, so a JSONException keeps whatever was parsed before it and the item is still
	 * posted.
	 */
	public static void updateHomePageData(String key, String name,
			JSONObject typeobj) {
		HomePageDataItem mHomePageDataItem = new HomePageDataItem();
		ArrayList<MiniApkInfoItem> bigInfoList = new ArrayList<MiniApkInfoItem>();// 大图入口信息
		ArrayList<MiniApkInfoItem> smallInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<MiniApkInfoItem> collectInfoList = new ArrayList<MiniApkInfoItem>();// 窗口集合
		MiniApkInfoItem bigApkInfo = new MiniApkInfoItem();// 一个大图信息

		mHomePageDataItem.setKey(key);
		mHomePageDataItem.setName(name);
		try {
			// Example: b = [[A,B,C],[D,E]] puts A and D into bigInfoList and B, C, E into
			// smallInfoList, keeping group order.
			JSONArray binfoArr = typeobj.getJSONArray("b");
			for (int i = 0; i < binfoArr.length(); i++) {
				JSONArray bcollinfoArr = binfoArr.getJSONArray(i);
				for (int j = 0; j < bcollinfoArr.length(); j++) {
					JSONObject mbcollinfoObj = (JSONObject) bcollinfoArr.get(j);
					MiniApkInfoItem miniApkInfoItem = new MiniApkInfoItem();
					// getInt throws when "cate" is missing or not numeric, which ends parsing of
					// all three arrays for this section.
					miniApkInfoItem.setType(mbcollinfoObj.getInt("cate"));
					miniApkInfoItem.setUrl(mbcollinfoObj.optString("url"));// p1
					miniApkInfoItem.setImageUrl(mbcollinfoObj.optString("img"));// p2
					miniApkInfoItem.setSubTag(mbcollinfoObj.optString("sub_tag"));// p3
					// Only app entries of the home "b" array also take "bg"; app entries of "d",
					// "c" and the other sections get package and app_icon only.
					if (miniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
						miniApkInfoItem.setPackageName(mbcollinfoObj.optString("package"));
						miniApkInfoItem.setBgUrl(mbcollinfoObj.optString("bg"));
						miniApkInfoItem.setAppIcon(mbcollinfoObj.optString("app_icon"));
					} else if (miniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
						miniApkInfoItem.setBgUrl(mbcollinfoObj.optString("bg"));
					}
					miniApkInfoItem.setAppName(mbcollinfoObj.optString("app_name"));

					if (j == 0)// 此处添加判断，0是大图，1以后是小图
					{
						bigInfoList.add(miniApkInfoItem);
					} else {
						smallInfoList.add(miniApkInfoItem);// 小图信息集合
					}
				}
			}

			JSONArray dinfoArr = typeobj.getJSONArray("d");// 窗口集合
			// Only the first element of "d" is used; an empty array throws JSONException here,
			// which also skips "c".
			JSONObject typeobjdinfo = (JSONObject) dinfoArr.get(0);
			bigApkInfo.setType(typeobjdinfo.getInt("cate"));
			bigApkInfo.setUrl(typeobjdinfo.optString("url"));// p1
			bigApkInfo.setImageUrl(typeobjdinfo.optString("img"));// p2
			bigApkInfo.setSubTag(typeobjdinfo.optString("sub_tag"));// p3
			if (bigApkInfo.getType() == UrlConst.TYPE_APP) {// p4应用
				bigApkInfo.setPackageName(typeobjdinfo.optString("package"));
				bigApkInfo.setAppIcon(typeobjdinfo.optString("app_icon"));
			} else if (bigApkInfo.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
				bigApkInfo.setBgUrl(typeobjdinfo.optString("bg"));
			}
			bigApkInfo.setAppName(typeobjdinfo.optString("app_name"));

			JSONArray cinfoArr = typeobj.getJSONArray("c");
			for (int k = 0; k < cinfoArr.length(); k++) {
				JSONObject ccollinfoObj = (JSONObject) cinfoArr.get(k);
				MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
				mMiniApkInfoItem.setType(ccollinfoObj.getInt("cate"));
				mMiniApkInfoItem.setUrl(ccollinfoObj.optString("url"));// p1
				mMiniApkInfoItem.setImageUrl(ccollinfoObj.optString("img"));// p2
				mMiniApkInfoItem.setSubTag(ccollinfoObj.optString("sub_tag"));// p3
				if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
					mMiniApkInfoItem.setPackageName(ccollinfoObj.optString("package"));
					mMiniApkInfoItem.setAppIcon(ccollinfoObj.optString("app_icon"));
				} else if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
					mMiniApkInfoItem.setBgUrl(ccollinfoObj.optString("bg"));
					// Collection entries in "c" must carry a "name" object; without it
					// getJSONObject throws, stopping the loop with earlier entries kept. The text
					// is read from its "zh" key, defaulting to "".
					mMiniApkInfoItem.setName(ccollinfoObj.getJSONObject("name").optString("zh"));
				}
				mMiniApkInfoItem.setAppName(ccollinfoObj.optString("app_name"));
				collectInfoList.add(mMiniApkInfoItem);// 窗口集合
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// bigApkInfo is attached even if "d" failed, so subscribers may get an item with none or
		// only some of its setters applied.
		mHomePageDataItem.setBigApkInfo(bigApkInfo);
		mHomePageDataItem.setBigInfoList(bigInfoList);// 大图信息集合
		mHomePageDataItem.setCollectInfoList(collectInfoList);
		mHomePageDataItem.setSmallInfoList(smallInfoList);// 小图信息集合
		EventBus.getDefault().postSticky(mHomePageDataItem);
	}

	/**
	 * Education counterpart of the home parser: the same "b" and "c" handling without "d", plus
	 * four fixed category labels paired by index with four UrlConst URLs. The labels and URLs are
	 * attached whatever the parse outcome.
	 */
	public static void updateEducationData(String key, String name,
			JSONObject typeobj) {
		EducationDataItem mEducationDataItem = new EducationDataItem();
		ArrayList<MiniApkInfoItem> bigInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<MiniApkInfoItem> smallInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<MiniApkInfoItem> collInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<String> allTypeList = new ArrayList<String>();
		ArrayList<String> allUrlList = new ArrayList<String>();

		mEducationDataItem.setKey(key);
		mEducationDataItem.setName(name);
		
		// Index i of allTypeList names the page loaded from index i of allUrlList, so both lists
		// must be extended or reordered together.
		allTypeList.add("儿歌动画");
		allTypeList.add("益智启蒙");
		allTypeList.add("儿童读物");
		allTypeList.add("课程学堂");
		
		allUrlList.add(UrlConst.EDU_CARTOON);
		allUrlList.add(UrlConst.EDU_QUIZ);
		allUrlList.add(UrlConst.EDU_READ);
		allUrlList.add(UrlConst.EDU_CLASS);

		try {
			// Within each "b" group, element 0 goes to bigInfoList and the rest to smallInfoList,
			// as in updateHomePageData.
			JSONArray binfoArr = typeobj.getJSONArray("b");
			for (int i = 0; i < binfoArr.length(); i++) {
				JSONArray bcollinfoArr = binfoArr.getJSONArray(i);
				for (int j = 0; j < bcollinfoArr.length(); j++) {
					JSONObject mbcollinfoObj = (JSONObject) bcollinfoArr.get(j);
					MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
					mMiniApkInfoItem.setType(mbcollinfoObj.getInt("cate"));
					mMiniApkInfoItem.setUrl(mbcollinfoObj.optString("url"));// p1
					mMiniApkInfoItem.setImageUrl(mbcollinfoObj.optString("img"));// p2
					mMiniApkInfoItem.setSubTag(mbcollinfoObj.optString("sub_tag"));// p3
					if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
						mMiniApkInfoItem.setPackageName(mbcollinfoObj.optString("package"));
						mMiniApkInfoItem.setAppIcon(mbcollinfoObj.optString("app_icon"));
					} else if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
						mMiniApkInfoItem.setBgUrl(mbcollinfoObj.optString("bg"));
					}
					mMiniApkInfoItem.setAppName(mbcollinfoObj.optString("app_name"));

					if (j == 0)// 此处添加判断，0是大图，1以后是小图
					{
						bigInfoList.add(mMiniApkInfoItem);
					} else {
						smallInfoList.add(mMiniApkInfoItem);
					}
				}

			}

			// Not reached when "b" throws, which leaves collInfoList empty.
			JSONArray cinfoArr = typeobj.getJSONArray("c");
			for (int k = 0; k < cinfoArr.length(); k++) {
				JSONObject ccollinfoObj = (JSONObject) cinfoArr.get(k);
				MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
				mMiniApkInfoItem.setType(ccollinfoObj.getInt("cate"));
				mMiniApkInfoItem.setUrl(ccollinfoObj.optString("url"));// p1
				mMiniApkInfoItem.setImageUrl(ccollinfoObj.optString("img"));// p2
				mMiniApkInfoItem.setSubTag(ccollinfoObj.optString("sub_tag"));// p3
				if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
					mMiniApkInfoItem.setPackageName(ccollinfoObj.optString("package"));
					mMiniApkInfoItem.setAppIcon(ccollinfoObj.optString("app_icon"));
				} else if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
					mMiniApkInfoItem.setBgUrl(ccollinfoObj.optString("bg"));
				}
				mMiniApkInfoItem.setAppName(ccollinfoObj.optString("app_name"));
				collInfoList.add(mMiniApkInfoItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Attached after the try, so partial lists still reach subscribers through the sticky
		// post.
		mEducationDataItem.setSmallInfoList(smallInfoList);
		mEducationDataItem.setBigInfoList(bigInfoList);
		mEducationDataItem.setAllTypes(allTypeList);
		mEducationDataItem.setAllUrls(allUrlList);
		mEducationDataItem.setCollectInfoList(collInfoList);
		EventBus.getDefault().postSticky(mEducationDataItem);
	}

	/**
	 * Tool-section parser with the same "b" and "c" handling as updateEducationData and its own
	 * four label and URL pairs, posted as a sticky ToolDataItem.
	 */
	public static void updateToolData(String key, String name,
			JSONObject typeobj) {
		ToolDataItem mToolDataItem = new ToolDataItem();
		ArrayList<MiniApkInfoItem> bigInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<MiniApkInfoItem> smallInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<MiniApkInfoItem> collInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<String> allTypeList = new ArrayList<String>();
		ArrayList<String> allUrlList = new ArrayList<String>();

		mToolDataItem.setKey(key);
		mToolDataItem.setName(name);
		
		// Label order must match the UrlConst order below; the label at index 2, for example,
		// pairs with TOOL_NEWS.
		allTypeList.add("系统工具");
		allTypeList.add("生活服务");
		allTypeList.add("资讯阅读");
		allTypeList.add("健康健美");
		
		allUrlList.add(UrlConst.TOOL_SYSTEM);
		allUrlList.add(UrlConst.TOOL_SERVICE);
		allUrlList.add(UrlConst.TOOL_NEWS);
		allUrlList.add(UrlConst.TOOL_HEALTH);

		// A JSONException in "b" skips "c"; both lists and the label and URL pairs are still
		// attached below.
		try {
			JSONArray binfoArr = typeobj.getJSONArray("b");
			for (int i = 0; i < binfoArr.length(); i++) {
				JSONArray bcollinfoArr = binfoArr.getJSONArray(i);
				for (int j = 0; j < bcollinfoArr.length(); j++) {
					JSONObject mbcollinfoObj = (JSONObject) bcollinfoArr.get(j);
					MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
					mMiniApkInfoItem.setType(mbcollinfoObj.getInt("cate"));
					mMiniApkInfoItem.setUrl(mbcollinfoObj.optString("url"));// p1
					mMiniApkInfoItem.setImageUrl(mbcollinfoObj.optString("img"));// p2
					mMiniApkInfoItem.setSubTag(mbcollinfoObj.optString("sub_tag"));// p3
					if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
						mMiniApkInfoItem.setPackageName(mbcollinfoObj.optString("package"));
						mMiniApkInfoItem.setAppIcon(mbcollinfoObj.optString("app_icon"));
					} else if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
						mMiniApkInfoItem.setBgUrl(mbcollinfoObj.optString("bg"));
					}
					mMiniApkInfoItem.setAppName(mbcollinfoObj.optString("app_name"));

					if (j == 0)// 此处添加判断，0是大图，1以后是小图
					{
						bigInfoList.add(mMiniApkInfoItem);
					} else {
						smallInfoList.add(mMiniApkInfoItem);
					}
				}
			}

			JSONArray cinfoArr = typeobj.getJSONArray("c");
			for (int k = 0; k < cinfoArr.length(); k++) {
				JSONObject ccollinfoObj = (JSONObject) cinfoArr.get(k);
				MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
				mMiniApkInfoItem.setType(ccollinfoObj.getInt("cate"));
				mMiniApkInfoItem.setUrl(ccollinfoObj.optString("url"));// p1
				mMiniApkInfoItem.setImageUrl(ccollinfoObj.optString("img"));// p2
				mMiniApkInfoItem.setSubTag(ccollinfoObj.optString("sub_tag"));// p3
				if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
					mMiniApkInfoItem.setPackageName(ccollinfoObj.optString("package"));
					mMiniApkInfoItem.setAppIcon(ccollinfoObj.optString("app_icon"));
				} else if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
					mMiniApkInfoItem.setBgUrl(ccollinfoObj.optString("bg"));
				}
				mMiniApkInfoItem.setAppName(ccollinfoObj.optString("app_name"));
				collInfoList.add(mMiniApkInfoItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mToolDataItem.setBigInfoList(bigInfoList);
		mToolDataItem.setSmallInfoList(smallInfoList);
		mToolDataItem.setCollectInfoList(collInfoList);
		mToolDataItem.setAllTypes(allTypeList);
		mToolDataItem.setAllUrls(allUrlList);
		EventBus.getDefault().postSticky(mToolDataItem);
	}

	/**
	 * Game-section parser with seven category labels and seven URLs: four from UrlConst and three
	 * written inline for the remaining labels. Here the labels and URLs are set on the item before
	 * parsing starts, then the "b" and "c" tiles follow the usual split.
	 */
	public static void updateGameData(String key, String name,
			JSONObject typeobj) {
		GameDataItem mGameDataItem = new GameDataItem();
		ArrayList<MiniApkInfoItem> bigInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<MiniApkInfoItem> smallInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<MiniApkInfoItem> collInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<String> allTypeList = new ArrayList<String>();
		ArrayList<String> allUrlList = new ArrayList<String>();

		mGameDataItem.setKey(key);
		mGameDataItem.setName(name);
		
		allTypeList.add("棋牌");
		allTypeList.add("竞速");
		allTypeList.add("动作");
		allTypeList.add("益智");
		allTypeList.add("遥控器");
		allTypeList.add("手柄");
		allTypeList.add("鼠标");
		
		// Positions 4 to 6 pair the last three labels with literal URLs that differ only in their
		// category query value.
		allUrlList.add(UrlConst.GAME_CHESS);
		allUrlList.add(UrlConst.GAME_RACE);
		allUrlList.add(UrlConst.GAME_ACT);
		allUrlList.add(UrlConst.GAME_QUIZ);
		allUrlList.add("http://appstore.example/api/interface?mod=gamestyle&category=1&page=1&limit=60");
		allUrlList.add("http://appstore.example/api/interface?mod=gamestyle&category=4&page=1&limit=60");
		allUrlList.add("http://appstore.example/api/interface?mod=gamestyle&category=2&page=1&limit=60");
		mGameDataItem.setAllTypes(allTypeList);
		mGameDataItem.setAllUrls(allUrlList);

		try {
			JSONArray binfoArr = typeobj.getJSONArray("b");
			for (int i = 0; i < binfoArr.length(); i++) {
				JSONArray bcollinfoArr = binfoArr.getJSONArray(i);
				for (int j = 0; j < bcollinfoArr.length(); j++) {
					JSONObject mbcollinfoObj = (JSONObject) bcollinfoArr.get(j);
					MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
					mMiniApkInfoItem.setType(mbcollinfoObj.getInt("cate"));
					mMiniApkInfoItem.setUrl(mbcollinfoObj.optString("url"));// p1
					mMiniApkInfoItem.setImageUrl(mbcollinfoObj.optString("img"));// p2
					mMiniApkInfoItem.setSubTag(mbcollinfoObj.optString("sub_tag"));// p3
					if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
						mMiniApkInfoItem.setPackageName(mbcollinfoObj.optString("package"));
						mMiniApkInfoItem.setAppIcon(mbcollinfoObj.optString("app_icon"));
					} else if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
						mMiniApkInfoItem.setBgUrl(mbcollinfoObj.optString("bg"));
					}
					mMiniApkInfoItem.setAppName(mbcollinfoObj.optString("app_name"));
					// Same split as the other sections: element 0 of each group is big, the rest
					// small.
					if (j == 0) {
						bigInfoList.add(mMiniApkInfoItem);
					} else {
						smallInfoList.add(mMiniApkInfoItem);
					}
				}
			}

			JSONArray cinfoArr = typeobj.getJSONArray("c");
			for (int k = 0; k < cinfoArr.length(); k++) {
				JSONObject ccollinfoObj = (JSONObject) cinfoArr.get(k);
				MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
				mMiniApkInfoItem.setType(ccollinfoObj.getInt("cate"));
				mMiniApkInfoItem.setUrl(ccollinfoObj.optString("url"));// p1
				mMiniApkInfoItem.setImageUrl(ccollinfoObj.optString("img"));// p2
				mMiniApkInfoItem.setSubTag(ccollinfoObj.optString("sub_tag"));// p3
				if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
					mMiniApkInfoItem.setPackageName(ccollinfoObj.optString("package"));
					mMiniApkInfoItem.setAppIcon(ccollinfoObj.optString("app_icon"));
				} else if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
					mMiniApkInfoItem.setBgUrl(ccollinfoObj.optString("bg"));
				}
				mMiniApkInfoItem.setAppName(ccollinfoObj.optString("app_name"));
				collInfoList.add(mMiniApkInfoItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mGameDataItem.setSmallInfoList(smallInfoList);
		mGameDataItem.setBigInfoList(bigInfoList);
		mGameDataItem.setCollectInfoList(collInfoList);
		EventBus.getDefault().postSticky(mGameDataItem);
	}

	/**
	 * Video-section parser producing a VideoDataItem from the "b" and "c" tiles plus four fixed
	 * label and URL pairs, stored through setallTypesList and setallUrlsList rather than the
	 * setAllTypes and setAllUrls names the other items use.
	 */
	public static void updateVideoData(String key, String name,
			JSONObject typeobj) {
		VideoDataItem mVideoDataItem = new VideoDataItem();
		ArrayList<MiniApkInfoItem> bigInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<MiniApkInfoItem> smallInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<MiniApkInfoItem> collInfoList = new ArrayList<MiniApkInfoItem>();
		ArrayList<String> allTypeList = new ArrayList<String>();
		ArrayList<String> allUrlList = new ArrayList<String>();

		mVideoDataItem.setKey(key);
		mVideoDataItem.setName(name);
		
		// Label i pairs with URL i: the first label with VIDEO_LIVE, the last with VIDEO_SPEC.
		allTypeList.add("直播");
		allTypeList.add("点播");
		allTypeList.add("音乐");
		allTypeList.add("特色");
		
		allUrlList.add(UrlConst.VIDEO_LIVE);
		allUrlList.add(UrlConst.VIDEO_VOD);
		allUrlList.add(UrlConst.VIDEO_MUSIC);
		allUrlList.add(UrlConst.VIDEO_SPEC);

		try {
			JSONArray binfoArr = typeobj.getJSONArray("b");
			for (int i = 0; i < binfoArr.length(); i++) {
				JSONArray bcollinfoArr = binfoArr.getJSONArray(i);
				for (int j = 0; j < bcollinfoArr.length(); j++) {
					JSONObject mbcollinfoObj = (JSONObject) bcollinfoArr.get(j);
					MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
					mMiniApkInfoItem.setType(mbcollinfoObj.getInt("cate"));
					mMiniApkInfoItem.setUrl(mbcollinfoObj.optString("url"));// p1
					mMiniApkInfoItem.setImageUrl(mbcollinfoObj.optString("img"));// p2
					mMiniApkInfoItem.setSubTag(mbcollinfoObj.optString("sub_tag"));// p3
					if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
						mMiniApkInfoItem.setPackageName(mbcollinfoObj.optString("package"));
						mMiniApkInfoItem.setAppIcon(mbcollinfoObj.optString("app_icon"));
					} else if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
						mMiniApkInfoItem.setBgUrl(mbcollinfoObj.optString("bg"));
					}
					mMiniApkInfoItem.setAppName(mbcollinfoObj.optString("app_name"));

					if (j == 0) {
						bigInfoList.add(mMiniApkInfoItem);
					} else {
						smallInfoList.add(mMiniApkInfoItem);
					}
				}
			}

			JSONArray cinfoArr = typeobj.getJSONArray("c");
			for (int k = 0; k < cinfoArr.length(); k++) {
				JSONObject ccollinfoObj = (JSONObject) cinfoArr.get(k);
				MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
				mMiniApkInfoItem.setType(ccollinfoObj.getInt("cate"));
				mMiniApkInfoItem.setUrl(ccollinfoObj.optString("url"));// p1
				mMiniApkInfoItem.setImageUrl(ccollinfoObj.optString("img"));// p2
				mMiniApkInfoItem.setSubTag(ccollinfoObj.optString("sub_tag"));// p3
				if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP) {// p4应用
					mMiniApkInfoItem.setPackageName(ccollinfoObj.optString("package"));
					mMiniApkInfoItem.setAppIcon(ccollinfoObj.optString("app_icon"));
				} else if (mMiniApkInfoItem.getType() == UrlConst.TYPE_APP_COLLECTION) {// p5窗口
					mMiniApkInfoItem.setBgUrl(ccollinfoObj.optString("bg"));
				}
				mMiniApkInfoItem.setAppName(ccollinfoObj.optString("app_name"));
				collInfoList.add(mMiniApkInfoItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mVideoDataItem.setSmallInfoList(smallInfoList);
		mVideoDataItem.setBigInfoList(bigInfoList);
		mVideoDataItem.setallTypesList(allTypeList);
		mVideoDataItem.setallUrlsList(allUrlList);
		mVideoDataItem.setCollectInfoList(collInfoList);
		// Subscribers to VideoDataItem receive this as the latest sticky event, replacing one from
		// an earlier refresh.
		EventBus.getDefault().postSticky(mVideoDataItem);
	}

	/**
	 * Parses the aggregation section into an AggregationDataItem: recommended subjects from
	 * "main", a source map and item list from "videos", and two name and URL lists from
	 * "categories" and "vodTypes". Each part is attached as soon as its array is done, so a
	 * JSONException keeps the earlier parts and drops the later ones, and the item is still
	 * posted.
	 */
	public static void updateAggregationData(String key, String name,
			JSONObject typeobj) {
		AggregationDataItem mAggregationDataItem = new AggregationDataItem();
		ArrayList<SubjectInfoItem> recommendInfoList = new ArrayList<SubjectInfoItem>();
		ArrayList<String> allTypeList = new ArrayList<String>();
		ArrayList<String> allUrlList = new ArrayList<String>();
		ArrayList<String> allFilmTypeList = new ArrayList<String>();
		ArrayList<String> allFilmUrlList = new ArrayList<String>();

		mAggregationDataItem.setKey(key);
		mAggregationDataItem.setName(name);
		try {
			// Each "main" entry fills a SubjectInfoItem with up to three images; absent keys
			// become empty strings.
			JSONArray binfoArr = typeobj.getJSONArray("main");
			for (int i = 0; i < binfoArr.length(); i++) {
				JSONObject mbinfoObj = (JSONObject) binfoArr.get(i);
				SubjectInfoItem mSubjectInfoItem = new SubjectInfoItem();
				mSubjectInfoItem.setUrl(mbinfoObj.optString("url"));
				mSubjectInfoItem.setImage(mbinfoObj.optString("img"));
				mSubjectInfoItem.setImage2(mbinfoObj.optString("img2"));
				mSubjectInfoItem.setImage3(mbinfoObj.optString("img3"));
				mSubjectInfoItem.setName(mbinfoObj.optString("name"));
				mSubjectInfoItem.setBg(mbinfoObj.optString("bg"));
				recommendInfoList.add(mSubjectInfoItem);
			}
			mAggregationDataItem.setRecommendInfoList(recommendInfoList);


			JSONObject videosObj = typeobj.getJSONObject("videos");
			JSONArray bsourceinfoArr = videosObj.getJSONArray("source");
			// Sources are keyed by their "slug"; a repeated slug replaces the earlier entry.
			HashMap<String, VideoSourceTypeItem> sourceType= new HashMap<String, VideoSourceTypeItem>();
			for (int i = 0; i < bsourceinfoArr.length(); i++) {
				JSONObject mbinfoObj = (JSONObject) bsourceinfoArr.get(i);
				VideoSourceTypeItem tmp = new VideoSourceTypeItem();
				tmp.setPackageName(mbinfoObj.optString("package"));
				tmp.setAppName(mbinfoObj.optString("appname"));
				// The channel is joined with "&", which presumes appinfourl already has a query
				// string; an empty appinfourl leaves only the channel parameter.
				tmp.setAppInfoUrl(mbinfoObj.optString("appinfourl") + "&channel=" + UrlConst.CHANNEL);
				tmp.setTagName(mbinfoObj.optString("slug"));
				tmp.setIcon(mbinfoObj.optString("icon"));
				sourceType.put(tmp.getTagName(), tmp);
			}
			mAggregationDataItem.setSourceType(sourceType);

			// Each item carries a "data" array of source slug and link pairs; an item without
			// "data" throws and ends parsing of the remaining parts.
			JSONArray bsourceitemsArr = videosObj.getJSONArray("items");
			ArrayList<VideoSearchItem> sourceItemList = new ArrayList<VideoSearchItem>();
			for (int i = 0; i < bsourceitemsArr.length(); i++) {
				JSONObject mbinfoObj = (JSONObject) bsourceitemsArr.get(i);
				VideoSearchItem videoSearchItem = new VideoSearchItem();

				//icon
				videoSearchItem.setIcon(mbinfoObj.optString("icon"));
				//title
				videoSearchItem.setTitle(mbinfoObj.optString("title"));
				videoSearchItem.setImageUrl(mbinfoObj.optString("img"));

				//data
				JSONArray bdata = mbinfoObj.getJSONArray("data");
				ArrayList<SourceInfoItem> sourceList = new ArrayList<SourceInfoItem>();
				for(int j = 0; j < bdata.length(); j++){
					JSONObject sourceObj = (JSONObject) bdata.get(j);
					SourceInfoItem sourceInfoItem = new SourceInfoItem();
					sourceInfoItem.setSourceSlug(sourceObj.optString("source_slug"));
					sourceInfoItem.setLinkData(sourceObj.optString("link_data"));

					sourceList.add(sourceInfoItem);
				}
				videoSearchItem.setSourceList(sourceList);

				sourceItemList.add(videoSearchItem);
			}
			mAggregationDataItem.setSourceItemList(sourceItemList);

			// Names and URLs are appended in lockstep, so index i of both lists describes the same
			// category; missing values become empty strings instead of shifting the pairing.
			JSONArray collinfoArr = typeobj.getJSONArray("categories");
			for (int j = 0; j < collinfoArr.length(); j++) {
				JSONObject typeobj2 = (JSONObject) collinfoArr.get(j);
				allTypeList.add(typeobj2.optString("name"));
				allUrlList.add(typeobj2.optString("url"));
			}
			mAggregationDataItem.setAllTypesList(allTypeList);
			mAggregationDataItem.setAllUrlsList(allUrlList);

			// The same variable is reused for the second array, and the same lockstep rule holds
			// for the film lists.
			collinfoArr = typeobj.getJSONArray("vodTypes");
			for (int j = 0; j < collinfoArr.length(); j++) {
				JSONObject typeobj2 = (JSONObject) collinfoArr.get(j);
				allFilmTypeList.add(typeobj2.optString("name"));
				allFilmUrlList.add(typeobj2.optString("url"));
			}
			mAggregationDataItem.setAllFilmTypesList(allFilmTypeList);
			mAggregationDataItem.setAllFilmUrlsList(allFilmUrlList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		EventBus.getDefault().postSticky(mAggregationDataItem);
	}
	
	/**
	 * Fetches one category page with its own cache file and Etag and returns it as a
	 * TypeApkInfoItem. The Etag key embeds the cache file's absolute path, so each typeName keeps
	 * a separate value. The returned item is never null; on a failure or a status other than 200
	 * or 304 it comes back without its apk list.
	 */
	public static TypeApkInfoItem getTypeData(Context context, String url, String typeName) {
		LogUtil.i(TAG, "TypeApkInfoItem getTypeData in:" + url + ",type:" + typeName);
		SharedPreferences sp = context.getSharedPreferences("mxstore",
				Context.MODE_PRIVATE);
		// typeName is prefixed to a fixed suffix, so each type gets its own file in the files
		// directory.
		File file = new File(context.getFilesDir(), typeName + "mxstorecolumn.txt");
		Response response = null;
		String res = null;
		TypeApkInfoItem mTypeApkInfoItem = new TypeApkInfoItem();
		LogUtil.i(TAG, "TypeApkInfoItem etTypeData item:" + mTypeApkInfoItem);
		List<ApkInfoItem> apkList = new ArrayList<ApkInfoItem>();
		
		response = AllPageRequest.getTypeData(url, sp,
				file);

		if (response != null && response.code() == HttpHelper.HTTP_OK) {
			String etg = response.header("Etag");// 返回根据url返回的序列，用于下一次通讯
			LogUtil.i(TAG, "getTypeData etg = " + etg);
			SharedPreferences.Editor editor = sp.edit();
			// The key joins a fixed prefix with the file path, which keeps it apart from the
			// "Etag" key doExcute uses.
			editor.putString("EtagColumn" + file.getAbsolutePath(), etg);
			editor.commit();

			try {
				res = response.body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// An empty typeName writes nothing, and the 304 branch below also requires a non-empty
			// typeName, so that case returns an item without a list on 304.
			if(!TextUtils.isEmpty(res) && !TextUtils.isEmpty(typeName)){
				// The file is created only when missing; SdkTools.saveDataToFile then receives the
				// bare file name, not this File object.
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				SdkTools.saveDataToFile(context, res, typeName + "mxstorecolumn.txt");
			}
		} else if (response != null && response.code() == HTTP_304 && !TextUtils.isEmpty(typeName)) {
			res = SdkTools.getDatafromFile(file);
			LogUtil.i(TAG, "getTypeData code:304, local result = " + res);
		}

		if (res != null && !TextUtils.isEmpty(res)) {
			JSONObject typeobj;
			try {
				typeobj = new JSONObject(res);
				// getInt throws without "app_num", which skips the next-page URL and the apps,
				// leaving the item without a list.
				mTypeApkInfoItem.setTotalNum(typeobj.getInt("app_num"));
				mTypeApkInfoItem.setNextPageUrl(typeobj.optString("url"));
				JSONArray apkinfoArr = typeobj.getJSONArray("apps");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setType(UrlConst.TYPE_APP);
					apkInfoItem.setUrl(apkinfoObj.optString("appinfourl"));
					apkInfoItem.setIconUrl(apkinfoObj.optString("appicon"));
					apkInfoItem.setName(apkinfoObj.optString("appname"));
					// appscore is required and must be numeric; a failure keeps every parsed entry
					// out of the item because setApkList runs only after the loop.
					apkInfoItem.setScore(apkinfoObj.getInt("appscore"));
					apkInfoItem.setPackageName(apkinfoObj.optString("package"));//包名
					apkInfoItem.setDown_num(apkinfoObj.optString("down_num"));//下载次数
					apkList.add(apkInfoItem);
				}
				mTypeApkInfoItem.setApkList(apkList);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		LogUtil.i(TAG, "TypeApkInfoItem getTypeData out");
		return mTypeApkInfoItem;
	}

	/**
	 * Fetches app details and returns null unless the status is 200 and the body parses as a JSON
	 * object. Every field is read with optString, so absent keys become empty strings instead of
	 * failing.
	 */
	public static AppDetailInfoItem getAppDetailInfo(String url) {
		Response response = null;
		String res = "";

		ArrayList<String> captures = new ArrayList<String>();

		AppDetailInfoItem detailInfo = null;

		// Uses the detail request helper; only a 200 response is parsed.
		response = AllPageRequest.getAppDetail(url);
		if (response != null && response.code() == HttpHelper.HTTP_OK) {
			try {
				res = response.body().string();
				if (res != null) {
					detailInfo = new AppDetailInfoItem();

					JSONObject typeobj = new JSONObject(res);
					detailInfo.setApk_md5(typeobj.optString("apk_md5"));
					detailInfo.setStyle(typeobj.optString("style"));
					detailInfo.setApk_url(typeobj.optString("apk_path"));
					detailInfo.setName(typeobj.optString("name"));
					detailInfo.setPackagename(typeobj.optString("package"));
					detailInfo.setUpdate_date(typeobj.optString("update_date"));
					detailInfo.setUpdate_log(typeobj.optString("update_log"));
					detailInfo.setVideo_img(typeobj.optString("video_img"));
					detailInfo.setVersioncode(typeobj.optString("versioncode"));
					detailInfo
							.setVersionname(typeobj.optString("versionname"));
					detailInfo.setSize(typeobj.optString("size"));
					detailInfo.setDown_num(typeobj.optString("down_num"));
					detailInfo.setIcon(typeobj.optString("icon"));

					// "captures" is one comma-separated string: "a.png,b.png" becomes a
					// two-element list, and an empty or missing value leaves the list empty. split
					// keeps empty pieces between commas but drops trailing ones.
					String captureStr = typeobj.optString("captures");
					if (captureStr != null && !captureStr.equals("")) {
						String[] tmp = captureStr.split(",");
						captures.addAll(Arrays.asList(tmp));
					}

					// The list is attached even when captures is empty, so a parsed item always
					// has one.
					detailInfo.setCaptureList(captures);

				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				// Discards the partly filled item, so callers see either a complete result or
				// null.
				detailInfo = null;
			}
		}
		return detailInfo;
	}

	/**
	 * Parses a search result into an ApkSearchInfoItem for any non-null response, without checking
	 * the status code. Once a response exists the returned object is non-null; app_total must be
	 * present, and the list is set only after every entry parses.
	 */
	public static ApkSearchInfoItem getSearchInfo(String url) {
		Response response = null;
		ApkSearchInfoItem sInfo = null;

		List<ApkInfoItem> apkList = new ArrayList<ApkInfoItem>();

		// getSearch is the request helper most of the parsers below use, and each of them checks
		// the response only for null, not for its status code.
		response = AllPageRequest.getSearch(url);
		if (response != null) {
			try {
				sInfo = new ApkSearchInfoItem();
				String res = response.body().string();
				JSONObject typeobj = new JSONObject(res);
				sInfo.setAppTotal(typeobj.getInt("app_total"));
				JSONArray apkinfoArr = typeobj.getJSONArray("apps");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setType(UrlConst.TYPE_APP);
					apkInfoItem.setUrl(apkinfoObj.optString("appinfourl"));
					apkInfoItem.setIconUrl(apkinfoObj.optString("appicon"));
					apkInfoItem.setName(apkinfoObj.optString("appname"));
					apkInfoItem.setScore(apkinfoObj.getInt("appscore"));
					apkInfoItem.setPackageName(apkinfoObj.optString("package"));
					// appid is required as an int here; the other app-list parsers do not read it.
					apkInfoItem.setApkid(apkinfoObj.getInt("appid"));
					apkList.add(apkInfoItem);
				}
				sInfo.setSearchApps(apkList);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sInfo;
	}


	
	/**
	 * 获取已安装的apk版本信息
	 * 
	 * @param packageName
	 * @return
	 */
	public static int getVersionCode(Context context, String packageName) {
		// Stays 0 when the package is not installed, which makes any positive server versioncode
		// look newer in getRecommend.
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 获取推荐信息
	 * 
	 * @param category 游戏类别
	 * @return
	 */
	public static ArrayList<ApkInfoItem> getRecommend(Context context,String category) {

		// Picks the endpoint: a null category selects a separate fixed URL, "all" the list URL
		// without a parameter, and any other value the same list URL with the category appended.
		String url;
		Response response = null;
		ArrayList<ApkInfoItem> sInfo = null;
		if(category==null)
		{
			url="http://appstore.example/recommend/apps_list";
		}else if (!category.equals("all")){
			url="http://appstore.example/app/list/get?category=" + category;
		}else {
			url="http://appstore.example/app/list/get";
		}


		// The list is created before the null check, so callers always get a non-null list, empty
		// on failure.
		response = AllPageRequest.getRecommendLive(url);
		sInfo = new ArrayList<ApkInfoItem>();
		if (response != null) {			
			try {
				// Any non-null response is parsed, whatever its status.
				String res = response.body().string();
				JSONObject typeobj = new JSONObject(res);
				JSONArray apkinfoArr = typeobj.getJSONArray("apps");
					for (int k = 0; k < apkinfoArr.length(); k++) {
						JSONObject apkinfoObj = (JSONObject) apkinfoArr.get(k);
						ApkInfoItem apkInfoItem = new ApkInfoItem();
						apkInfoItem.setPackageName(apkinfoObj
								.optString("package"));
						apkInfoItem.setVersionCode(apkinfoObj
								.optString("versioncode"));
						apkInfoItem.setVersionName(apkinfoObj
								.optString("versionname"));
						// An app is kept when it has no launch intent, or its installed
						// versionCode is below the server's. Example: installed 12 with server
						// "15" keeps it, server "12" drops it. The || short-circuits, so
						// versioncode is parsed only for launchable apps; a non-numeric value
						// there throws NumberFormatException, which is not among the caught types.
						if (context.getPackageManager()
								.getLaunchIntentForPackage(
										apkInfoItem.getPackageName()) == null
								|| getVersionCode(context,
										apkInfoItem.getPackageName()) < Integer
										.parseInt(apkInfoItem.getVersionCode())) {

							apkInfoItem.setName(apkinfoObj.optString("name"));
							// First-letter and full spellings from PinYinUtil are stored only for
							// kept apps.
							String pinYin = PinYinUtil.getFirstSpell(apkInfoItem
									.getName());
							String fullName = PinYinUtil
									.getFullSpell(apkInfoItem.getName());
							LogUtil.d(TAG,"getRecommend pinYin="+pinYin + " fullName="+fullName);
							apkInfoItem.setShortName(pinYin);
							apkInfoItem.setFullName(fullName);
							apkInfoItem
									.setCategory(apkinfoObj.optString("category"));
							apkInfoItem.setUrl(apkinfoObj.optString("apk_path"));
							apkInfoItem
									.setIconUrl(apkinfoObj.optString("icon"));
							apkInfoItem.setSize(apkinfoObj
									.optString("app_size"));
							sInfo.add(apkInfoItem);
						}
					}	

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return sInfo;
	}
	

	/**
	 * 获取推荐信息
	 * 
	 * @return
	 */
	public static ArrayList<MiniApkInfoItem> getRecommendLive() {

		// Reads the "hejiapps" array from the UrlConst.RECOMMEDN_LIVE response into app-type
		// MiniApkInfoItem entries. The list is created up front, so a failed request gives an
		// empty list rather than null, and entries added before a JSONException are kept.
		String url = UrlConst.RECOMMEDN_LIVE;
		Response response = null;
		ArrayList<MiniApkInfoItem> sInfo = null;

		response = AllPageRequest.getRecommendLive(url);
		sInfo = new ArrayList<MiniApkInfoItem>();
		if (response != null) {
			try {
				String res = response.body().string();
				JSONObject typeobj = new JSONObject(res);
				JSONArray apkinfoArr = typeobj.getJSONArray("hejiapps");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					MiniApkInfoItem mMiniApkInfoItem = new MiniApkInfoItem();
					mMiniApkInfoItem.setType(UrlConst.TYPE_APP);
					mMiniApkInfoItem.setUrl(apkinfoObj.optString("appurl"));
					mMiniApkInfoItem.setImageUrl(apkinfoObj.optString("appicon"));
					mMiniApkInfoItem.setName(apkinfoObj.optString("appname"));
					mMiniApkInfoItem.setScore(apkinfoObj.getInt("appscore"));
					mMiniApkInfoItem.setPackageName(apkinfoObj.optString("package"));
					sInfo.add(mMiniApkInfoItem);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return sInfo;
	}

	/**
	 * 获取分页信息
	 * 
	 * @param url
	 * @param page
	 * @return
	 */
	public static PageInfoItem getPageData(String url, int page) {
		// Parses one page of apps from url. Every field uses getString or getInt, so any missing
		// key aborts the page and returns a PageInfoItem with nothing set, while a null response
		// returns null.
		Response response = null;
		PageInfoItem sInfo = null;

		ArrayList<ApkInfoItem> apkList = new ArrayList<ApkInfoItem>();

		response = AllPageRequest.getSearch(url);
		if (response != null) {
			try {
				sInfo = new PageInfoItem();
				String res = response.body().string();
				JSONObject typeobj = new JSONObject(res);
				// Both apps_total and the "url" link are required; a missing one returns the empty
				// PageInfoItem.
				int appTotal = typeobj.getInt("apps_total");
				String nextUrl = typeobj.getString("url");

				JSONArray apkinfoArr = typeobj.getJSONArray("apps");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setType(UrlConst.TYPE_APP);
					apkInfoItem.setUrl(apkinfoObj.getString("appinfourl"));
					apkInfoItem.setIconUrl(apkinfoObj.getString("appicon"));
					apkInfoItem.setName(apkinfoObj.getString("appname"));
					apkInfoItem.setScore(apkinfoObj.getInt("appscore"));
					apkInfoItem
							.setPackageName(apkinfoObj.getString("package"));
					apkList.add(apkInfoItem);
				}
				sInfo.setPageNums(appTotal);
				sInfo.setNextPageUrl(nextUrl);
				sInfo.setApkList(apkList);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return sInfo;
	}

	/**
	 * 获取视频分页信息
	 * 
	 * @param url
	 * @param index
	 * @param videoBeans
	 * @return
	 */
	public static VideoInfoItem getVideoData(String url, int index,
			ArrayList<VideoSearchBean> videoBeans) {
		// Parses one page of video results into the bean at videoBeans[index] and wraps it in a
		// VideoInfoItem. New items are appended to the bean's existing list, so repeated calls
		// accumulate pages, while the source map is replaced by this page's. index must be valid:
		// get throws IndexOutOfBoundsException, which is not among the caught types.
		Response response = null;
		VideoInfoItem sInfo = null;
		response = AllPageRequest.getSearch(url);
		if (response != null) {
			try {
				sInfo = new VideoInfoItem();
				VideoSearchBean videoBean = videoBeans.get(index);
				// A null slot gets a new bean that is returned through sInfo but not stored back
				// into videoBeans.
				if(videoBean == null){
					videoBean = new VideoSearchBean();
				}
				String res = response.body().string();
				JSONObject typeobj = new JSONObject(res);
				int appTotal = typeobj.getInt("video_total");
				// trim removes surrounding whitespace from next_page before it becomes
				// nextPageUrl.
				String nextUrl = typeobj.getString("next_page").trim();

				// Each page's "source" array rebuilds the map from scratch and appends the channel
				// to each appInfoUrl.
				JSONArray bsourceinfoArr = typeobj.getJSONArray("source");
				HashMap<String, VideoSourceTypeItem> sourceType = new HashMap<String, VideoSourceTypeItem>();
				for (int i = 0; i < bsourceinfoArr.length(); i++) {
					JSONObject mbinfoObj = (JSONObject) bsourceinfoArr.get(i);
					VideoSourceTypeItem tmp = new VideoSourceTypeItem();
					tmp.setPackageName(mbinfoObj.getString("package"));
					tmp.setAppName(mbinfoObj.getString("appname"));
					tmp.setAppInfoUrl(mbinfoObj.getString("appinfourl") + "&channel=" + UrlConst.CHANNEL);
					tmp.setTagName(mbinfoObj.getString("slug"));
					tmp.setIcon(mbinfoObj.getString("icon"));
					sourceType.put(tmp.getTagName(), tmp);
				}
				videoBean.setSourceType(sourceType);
				
				JSONArray bsourceitemsArr = typeobj.getJSONArray("items");
				// Reusing the existing list changes the caller's bean in place: earlier items stay
				// first and this page's items follow.
				ArrayList<VideoSearchItem> sourceItemList = videoBean.getSourceItemList();
				if(sourceItemList == null){
					sourceItemList = new ArrayList<VideoSearchItem>();		
				}
				for (int i = 0; i < bsourceitemsArr.length(); i++) {
					JSONObject mbinfoObj = (JSONObject) bsourceitemsArr.get(i);
					VideoSearchItem videoSearchItem = new VideoSearchItem();

					//icon
					videoSearchItem.setIcon(mbinfoObj.getString("icon"));
					//title
					videoSearchItem.setTitle(mbinfoObj.getString("title"));
					
					//data
					JSONArray bdata = mbinfoObj.getJSONArray("data");
					ArrayList<SourceInfoItem> sourceList = new ArrayList<SourceInfoItem>();
					for(int j = 0; j < bdata.length(); j++){
						JSONObject sourceObj = (JSONObject) bdata.get(j);
						SourceInfoItem sourceInfoItem = new SourceInfoItem();
						sourceInfoItem.setSourceSlug(sourceObj.getString("source_slug"));
						sourceInfoItem.setLinkData(sourceObj.getString("link_data"));
						
						sourceList.add(sourceInfoItem);
					}
					videoSearchItem.setSourceList(sourceList);
					
					sourceItemList.add(videoSearchItem);
				}
				
				videoBean.setSourceItemList(sourceItemList);
				sInfo.setNextPageUrl(nextUrl);
				sInfo.setPageNums(appTotal);
				sInfo.setVideoBean(videoBean);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return sInfo;
	}

	/**
	 * Appends the newest games to the caller's apkList and returns that same list. The response is
	 * a JSON array and only its first element's "apps" are read; on failure the list keeps any
	 * entries added before the error.
	 */
	public static List<ApkInfoItem> getGameNewestData(List<ApkInfoItem> apkList) {
		Response response = null;
		// The URL is the fixed UrlConst.GAME_NEW_URL; the caller supplies none.
		response = AllPageRequest.getSearch(UrlConst.GAME_NEW_URL);
		if (response != null) {
			try {
				String res = response.body().string();
				// An empty array makes get(0) throw JSONException, leaving apkList unchanged.
				JSONArray array = new JSONArray(res);
				JSONObject item = (JSONObject) array.get(0);

				JSONArray apkinfoArr = item.getJSONArray("apps");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setType(UrlConst.TYPE_APP);
					apkInfoItem.setUrl(apkinfoObj.getString("url"));
					apkInfoItem.setIconUrl(apkinfoObj.getString("icon"));
					apkInfoItem.setName(apkinfoObj.getString("name"));
					apkInfoItem.setScore(apkinfoObj.getInt("score"));
					apkInfoItem.setPackageName(apkinfoObj.getString("package"));
					apkList.add(apkInfoItem);
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return apkList;
	}

	/**
	 * Reads up to three ranking groups from a JSON array and up to six apps from each. Group 0
	 * fills videoInfoList, group 1 gameInfoList and group 2 softInfoList, with each group's title
	 * and icon stored in titleMap under rank1_ to rank3_ keys. All four setters run after the
	 * loop, so a JSONException returns an empty RankPageItem; a null response returns null.
	 */
	public static RankPageItem getRankPageData() {
		Response response = null;
		response = AllPageRequest.getSearch(UrlConst.GAME_RANK_URL);
		RankPageItem rPageInfoItem = null;
		HashMap<String, String> titleMap = new HashMap<String, String>();
		ArrayList<ApkInfoItem> videoInfoList = new ArrayList<ApkInfoItem>();
		ArrayList<ApkInfoItem> gameInfoList = new ArrayList<ApkInfoItem>();
		ArrayList<ApkInfoItem> softInfoList = new ArrayList<ApkInfoItem>();
		if (response != null) {
			try {
				rPageInfoItem = new RankPageItem();
				String res = response.body().string();
				JSONArray array = new JSONArray(res);
				// Example: five groups holding 10, 4 and 8 apps in the first three yield lists of
				// 6, 4 and 6; groups past the third are ignored.
				for (int i = 0; i < 3 && i < array.length(); i++) {
					JSONObject tmp = (JSONObject) array.get(i);
					JSONArray tmpAppArray = tmp.getJSONArray("apps");
					if (i == 0) {
						titleMap.put("rank1_name",
								tmp.getJSONObject("name").getString("zh"));
						titleMap.put("rank1_img", tmp.getString("icon"));
						// j < 6 caps each group at six apps; shorter groups are taken whole.
						for (int j = 0; j < 6 && j < tmpAppArray.length(); j++) {
							JSONObject apkinfoObj = (JSONObject) tmpAppArray
									.get(j);
							ApkInfoItem apkInfoItem = new ApkInfoItem();
							apkInfoItem.setUrl(apkinfoObj.getString("url"));
							apkInfoItem.setIconUrl(apkinfoObj.getString("icon"));
							apkInfoItem.setName(apkinfoObj.getString("name"));
							apkInfoItem.setScore(apkinfoObj.getInt("score"));
							apkInfoItem.setPackageName(apkinfoObj
									.getString("package"));
							videoInfoList.add(apkInfoItem);
						}
					} else if (i == 1) {
						titleMap.put("rank2_name",
								tmp.getJSONObject("name").getString("zh"));
						titleMap.put("rank2_img", tmp.getString("icon"));
						for (int j = 0; j < 6 && j < tmpAppArray.length(); j++) {
							JSONObject apkinfoObj = (JSONObject) tmpAppArray
									.get(j);
							ApkInfoItem apkInfoItem = new ApkInfoItem();
							apkInfoItem.setUrl(apkinfoObj.getString("url"));
							apkInfoItem.setIconUrl(apkinfoObj.getString("icon"));
							apkInfoItem.setName(apkinfoObj.getString("name"));
							// Groups 1 and 2 take a constant score of 9 instead of reading
							// "score".
							apkInfoItem.setScore(9);
							apkInfoItem.setPackageName(apkinfoObj
									.getString("package"));
							gameInfoList.add(apkInfoItem);
						}

					} else if (i == 2) {
						titleMap.put("rank3_name",
								tmp.getJSONObject("name").getString("zh"));
						titleMap.put("rank3_img", tmp.getString("icon"));

						for (int j = 0; j < 6 && j < tmpAppArray.length(); j++) {
							JSONObject apkinfoObj = (JSONObject) tmpAppArray
									.get(j);
							ApkInfoItem apkInfoItem = new ApkInfoItem();
							apkInfoItem.setUrl(apkinfoObj.getString("url"));
							apkInfoItem.setIconUrl(apkinfoObj.getString("icon"));
							apkInfoItem.setName(apkinfoObj.getString("name"));
							apkInfoItem.setScore(9);
							apkInfoItem.setPackageName(apkinfoObj
									.getString("package"));
							softInfoList.add(apkInfoItem);
						}
					}
				}
				rPageInfoItem.setTitleMap(titleMap);
				rPageInfoItem.setGameInfoList(gameInfoList);
				rPageInfoItem.setSoftInfoList(softInfoList);
				rPageInfoItem.setVideoInfoList(videoInfoList);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rPageInfoItem;
	}

	/**
	 * Appends this page's "items" to subjectLists[index] and returns the same outer list. Each
	 * entry needs url, name, bg, img and img2; a missing one stops the loop with earlier entries
	 * already added. An out-of-range index throws IndexOutOfBoundsException, which none of the
	 * catches handle.
	 */
	public static ArrayList<ArrayList<SubjectInfoItem>> getMoreVideoData(
			String url, int index, ArrayList<ArrayList<SubjectInfoItem>> subjectLists) {
		Response response = null;
		response = AllPageRequest.getSearch(url);
		String res = null;

		if (response != null) {
			try {
				res = response.body().string();
				JSONObject resObj = new JSONObject(res);

				JSONArray infoArr = resObj.getJSONArray("items");// 视频内容
				JSONObject typeobjinfo;
				for (int j = 0; j < infoArr.length(); j++) {
					typeobjinfo = (JSONObject) infoArr.get(j);
					SubjectInfoItem mSubjectInfoItem = new SubjectInfoItem();
					mSubjectInfoItem.setUrl(typeobjinfo.getString("url"));
					mSubjectInfoItem.setName(typeobjinfo.getString("name"));
					mSubjectInfoItem.setBg(typeobjinfo.getString("bg"));
					mSubjectInfoItem.setImage(typeobjinfo.getString("img"));
					mSubjectInfoItem.setImage2(typeobjinfo.getString("img2"));
					subjectLists.get(index).add(mSubjectInfoItem);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return subjectLists;
	}

	/**
	 * Requests the newest apps through AllPageRequest.getNewestInfo and appends them to
	 * apkInfoList, returning that same list; entries added before a parse error stay in it.
	 */
	public static ArrayList<ApkInfoItem> getNewestData(
			ArrayList<ApkInfoItem> apkInfoList) {
		Response response = null;
		response = AllPageRequest.getNewestInfo("http://appstore.example/api/interface");
		String res = null;
		if (response != null) {
			try {
				res = response.body().string();
				JSONObject typeobj = new JSONObject(res);
				JSONArray apkinfoArr = typeobj.getJSONArray("apps");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setType(UrlConst.TYPE_APP);
					apkInfoItem.setUrl(apkinfoObj.getString("appinfourl"));
					apkInfoItem.setIconUrl(apkinfoObj.getString("appicon"));
					apkInfoItem.setName(apkinfoObj.getString("appname"));
					apkInfoItem.setScore(apkinfoObj.getInt("appscore"));
					apkInfoItem.setPackageName(apkinfoObj.getString("package"));
					apkInfoList.add(apkInfoItem);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return apkInfoList;
	}

	/**
	 * Parses a ranking object with the arrays rank1, rank2 and rank3 plus their _name and _img
	 * fields. Unlike getRankPageData, every app in each array is kept and its score is read. The
	 * setters run only after all fields parse, so any missing key returns an empty RankPageItem; a
	 * null response returns null.
	 */
	public static RankPageItem getRankData() {
		Response response = null;
		response = AllPageRequest.getRankInfo("http://appstore.example/api/interface");
		RankPageItem rPageInfoItem = null;
		String res = null;
		if (response != null) {
			try {
				rPageInfoItem = new RankPageItem();
				res = response.body().string();
				JSONObject typeobj = new JSONObject(res);
				// rank1 fills videoInfoList, rank2 gameInfoList and rank3 softInfoList, the same
				// order getRankPageData uses.
				JSONArray rank1Arr = typeobj.getJSONArray("rank1");
				JSONObject apkinfoObj;
				HashMap<String, String> titleMap = new HashMap<String, String>();
				ArrayList<ApkInfoItem> videoInfoList = new ArrayList<ApkInfoItem>();
				ArrayList<ApkInfoItem> gameInfoList = new ArrayList<ApkInfoItem>();
				ArrayList<ApkInfoItem> softInfoList = new ArrayList<ApkInfoItem>();
				for (int k = 0; k < rank1Arr.length(); k++) {
					apkinfoObj = (JSONObject) rank1Arr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setUrl(apkinfoObj.getString("url"));
					apkInfoItem.setIconUrl(apkinfoObj.getString("icon"));
					apkInfoItem.setName(apkinfoObj.getString("name"));
					apkInfoItem.setScore(apkinfoObj.getInt("score"));
					apkInfoItem.setPackageName(apkinfoObj.getString("package"));
					videoInfoList.add(apkInfoItem);
				}
				JSONArray rank2Arr = typeobj.getJSONArray("rank2");
				for (int k = 0; k < rank2Arr.length(); k++) {
					apkinfoObj = (JSONObject) rank2Arr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setUrl(apkinfoObj.getString("url"));
					apkInfoItem.setIconUrl(apkinfoObj.getString("icon"));
					apkInfoItem.setName(apkinfoObj.getString("name"));
					apkInfoItem.setScore(apkinfoObj.getInt("score"));
					apkInfoItem.setPackageName(apkinfoObj.getString("package"));
					gameInfoList.add(apkInfoItem);
				}

				JSONArray rank3Arr = typeobj.getJSONArray("rank3");
				for (int k = 0; k < rank3Arr.length(); k++) {
					apkinfoObj = (JSONObject) rank3Arr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setUrl(apkinfoObj.getString("url"));
					apkInfoItem.setIconUrl(apkinfoObj.getString("icon"));
					apkInfoItem.setName(apkinfoObj.getString("name"));
					apkInfoItem.setScore(apkinfoObj.getInt("score"));
					apkInfoItem.setPackageName(apkinfoObj.getString("package"));
					softInfoList.add(apkInfoItem);
				}
				titleMap.put("rank1_name", typeobj.getString("rank1_name"));
				titleMap.put("rank2_name", typeobj.getString("rank2_name"));
				titleMap.put("rank3_name", typeobj.getString("rank3_name"));
				titleMap.put("rank1_img", typeobj.getString("rank1_img"));
				titleMap.put("rank2_img", typeobj.getString("rank2_img"));
				titleMap.put("rank3_img", typeobj.getString("rank3_img"));
				rPageInfoItem.setGameInfoList(gameInfoList);
				rPageInfoItem.setSoftInfoList(softInfoList);
				rPageInfoItem.setVideoInfoList(videoInfoList);
				rPageInfoItem.setTitleMap(titleMap);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rPageInfoItem;
	}

	/**
	 * Returns the "items" array as app-type ApkInfoItems. The list is created after the body is
	 * read, so a null response or read failure returns null, while a JSONException returns the
	 * entries parsed so far.
	 */
	public static ArrayList<ApkInfoItem> getRecommendInfo(String url) {
		Response response = null;
		ArrayList<ApkInfoItem> sInfo = null;

		response = AllPageRequest.getSearch(url);
		if (response != null) {
			try {

				String res = response.body().string();
				sInfo = new ArrayList<ApkInfoItem>();
				JSONObject typeobj = new JSONObject(res);
				JSONArray apkinfoArr = typeobj.getJSONArray("items");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setType(UrlConst.TYPE_APP);
					apkInfoItem.setUrl(apkinfoObj.getString("url"));
					apkInfoItem.setIconUrl(apkinfoObj.getString("icon"));
					apkInfoItem.setName(apkinfoObj.getString("name"));
					apkInfoItem.setScore(apkinfoObj.getInt("score"));
					apkInfoItem.setPackageName(apkinfoObj.getString("package"));
					sInfo.add(apkInfoItem);
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sInfo;
	}

	/**
	 * Builds a RecommendVideoItem from the collection name, a map of sources keyed by slug, and
	 * one VideoAllInfo per item filled in from its source. Each item's source_slug must be a key
	 * in that map; otherwise get returns null and the field access throws NullPointerException,
	 * which is not caught. The name and list are set only after all items parse.
	 */
	public static RecommendVideoItem getRecommendVideo(String url) {
		Response response = null;
		RecommendVideoItem recommendVideoItem = null;

		response = AllPageRequest.getSearch(url);
		if (response != null) {
			try {
				recommendVideoItem = new RecommendVideoItem();
				String res = response.body().string();
				JSONObject typeobj = new JSONObject(res);

				// The collection name is required; without it nothing else is parsed.
				String collName = typeobj.getString("name");
				ArrayList<VideoAllInfo> infoList = new ArrayList<VideoAllInfo>();
				// soure信息
				HashMap<String, VideoSourceType> sourceMap = new HashMap<String, VideoSourceType>();
				JSONArray sourceArray = typeobj.getJSONArray("source");
				for (int i = 0; i < sourceArray.length(); i++) {
					JSONObject sObj = (JSONObject) sourceArray.get(i);
					VideoSourceType tmp = new VideoSourceType();
					tmp.packageName = sObj.getString("package");
					tmp.appName = sObj.getString("appname");
					// Here appInfoUrl is stored without the channel parameter the other source
					// parsers append.
					tmp.appInfoUrl = sObj.getString("appinfourl");
					tmp.tagName = sObj.getString("slug");
					tmp.icon = sObj.getString("icon");
					sourceMap.put(tmp.tagName, tmp);
				}
				JSONArray apkinfoArr = typeobj.getJSONArray("items");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					VideoAllInfo videoInfo = new VideoAllInfo();
					videoInfo.title = apkinfoObj.getString("title");
					videoInfo.image = apkinfoObj.getString("icon");
					videoInfo.linkData = apkinfoObj.getString("link_data");
					videoInfo.tagName = apkinfoObj.getString("source_slug");
					// Four lookups with the same key copy the source's app name, icon, info URL
					// and package into the item.
					videoInfo.appName = sourceMap.get(videoInfo.tagName).appName;
					videoInfo.icon = sourceMap.get(videoInfo.tagName).icon;
					videoInfo.appInfoUrl = sourceMap.get(videoInfo.tagName).appInfoUrl;
					videoInfo.packageName = sourceMap.get(videoInfo.tagName).packageName;
					infoList.add(videoInfo);
				}

				recommendVideoItem.setCollectName(collName);
				recommendVideoItem.setInfoList(infoList);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return recommendVideoItem;
	}

	/**
	 * Reads "hejiapps" like getRecommendLive but into ApkInfoItem with required getString and
	 * getInt fields and a caller-supplied url; the result is null when there is no response or the
	 * body cannot be read.
	 */
	public static ArrayList<ApkInfoItem> getSearchInitData(String url) {
		Response response = null;
		ArrayList<ApkInfoItem> sInfo = null;

		response = AllPageRequest.getSearch(url);
		if (response != null) {
			try {

				String res = response.body().string();
				sInfo = new ArrayList<ApkInfoItem>();
				JSONObject typeobj = new JSONObject(res);
				JSONArray apkinfoArr = typeobj.getJSONArray("hejiapps");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setType(UrlConst.TYPE_APP);
					apkInfoItem.setUrl(apkinfoObj.getString("appurl"));
					apkInfoItem.setIconUrl(apkinfoObj.getString("appicon"));
					apkInfoItem.setName(apkinfoObj.getString("appname"));
					apkInfoItem.setScore(apkinfoObj.getInt("appscore"));
					apkInfoItem.setPackageName(apkinfoObj.getString("package"));
					sInfo.add(apkInfoItem);
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sInfo;
	}

	// 获取搜索数据
	public static SearchInfoItem getSearchData(String url) {
		// Parses an app search result; app_total and the list, set through setApkList2, are
		// applied only after every entry parses, so a failure returns a SearchInfoItem with
		// neither, and a null response returns null.
		Response response = null;
		SearchInfoItem sInfo = null;

		ArrayList<ApkInfoItem> apkList = new ArrayList<ApkInfoItem>();

		response = AllPageRequest.getSearch(url);
		if (response != null) {
			try {
				sInfo = new SearchInfoItem();
				String res = response.body().string();
				JSONObject typeobj = new JSONObject(res);
				int appTotal = typeobj.getInt("app_total");

				JSONArray apkinfoArr = typeobj.getJSONArray("apps");
				JSONObject apkinfoObj;
				for (int k = 0; k < apkinfoArr.length(); k++) {
					apkinfoObj = (JSONObject) apkinfoArr.get(k);
					ApkInfoItem apkInfoItem = new ApkInfoItem();
					apkInfoItem.setType(UrlConst.TYPE_APP);
					apkInfoItem.setUrl(apkinfoObj.getString("appinfourl"));
					apkInfoItem.setIconUrl(apkinfoObj.getString("appicon"));
					apkInfoItem.setName(apkinfoObj.getString("appname"));
					apkInfoItem.setScore(apkinfoObj.getInt("appscore"));
					apkInfoItem.setPackageName(apkinfoObj.getString("package"));
					apkList.add(apkInfoItem);
				}
				sInfo.setApkList2(apkList);
				sInfo.setTotalNum(appTotal);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sInfo;
	}

	/**
	 * Loads video search results into videoSearchBean, but only when page equals firstPage; for
	 * any other page the body is not read and the bean passed in is returned unchanged inside a
	 * new VedioSearchInfo. isVedioSearch chooses the key for the total, "item_num" or "total", and
	 * only the other mode checks error_code. A null response returns null.
	 */
	public static VedioSearchInfo getVedioSearchData(String url, Boolean isVedioSearch,
			int page, int firstPage, int videoNum, VideoSearchBean videoSearchBean) {
		Response response = null;
		response = AllPageRequest.getSearch(url);
		String res = null;
		VedioSearchInfo searchInfo = null;

		if (response != null) {
			try {
				searchInfo = new VedioSearchInfo();
				if (page == firstPage) {
					if(videoSearchBean == null){
						videoSearchBean = new VideoSearchBean();
					}else if(isVedioSearch == true){
						videoSearchBean.setTotalNum(0);
						videoSearchBean.getSourceItemList().clear();
						videoSearchBean.getSourceType().clear();
					}
					res = response.body().string();
					JSONObject typeobj = new JSONObject(res);
					
					if(isVedioSearch == true){
						videoSearchBean.setTotalNum(typeobj.getInt("item_num"));
					}else{
						videoSearchBean.setTotalNum(typeobj.getInt("total"));
						int errorCode = typeobj.getInt("error_code");
						// A non-zero error_code returns early with the code set and no bean
						// attached, although the bean's total has already been updated.
						if(errorCode != 0){
							searchInfo.setErrorCode(errorCode);
							return searchInfo;
						}
					}
					
					// Builds the same source map as updateAggregationData, but with required
					// fields: a missing key aborts the first page.
					JSONArray bsourceinfoArr = typeobj.getJSONArray("source");//视频搜索源信息
					HashMap<String, VideoSourceTypeItem> sourceType = new HashMap<String, VideoSourceTypeItem>();
					for (int i = 0; i < bsourceinfoArr.length(); i++) {
						JSONObject mbinfoObj = (JSONObject) bsourceinfoArr.get(i);
						VideoSourceTypeItem tmp = new VideoSourceTypeItem();
						tmp.setPackageName(mbinfoObj.getString("package"));
						tmp.setAppName(mbinfoObj.getString("appname"));
						tmp.setAppInfoUrl(mbinfoObj.getString("appinfourl") + "&channel=" + UrlConst.CHANNEL);
						tmp.setTagName(mbinfoObj.getString("slug"));
						tmp.setIcon(mbinfoObj.getString("icon"));
						sourceType.put(tmp.getTagName(), tmp);
					}
					videoSearchBean.setSourceType(sourceType);
					
					// A new list is built for this page; old items join it only through the
					// carry-over below.
					JSONArray bsourceitemsArr = typeobj.getJSONArray("items");
					ArrayList<VideoSearchItem> sourceItemList = new ArrayList<VideoSearchItem>();
					for (int i = 0; i < bsourceitemsArr.length(); i++) {
						JSONObject mbinfoObj = (JSONObject) bsourceitemsArr.get(i);
						VideoSearchItem videoSearchItem = new VideoSearchItem();

						//icon
						videoSearchItem.setIcon(mbinfoObj.getString("icon"));
						//title
						videoSearchItem.setTitle(mbinfoObj.getString("title"));
						
						//data
						JSONArray bdata = mbinfoObj.getJSONArray("data");
						ArrayList<SourceInfoItem> sourceList = new ArrayList<SourceInfoItem>();
						for(int j = 0; j < bdata.length(); j++){
							JSONObject sourceObj = (JSONObject) bdata.get(j);
							SourceInfoItem sourceInfoItem = new SourceInfoItem();
							sourceInfoItem.setSourceSlug(sourceObj.getString("source_slug"));
							sourceInfoItem.setLinkData(sourceObj.getString("link_data"));
							
							sourceList.add(sourceInfoItem);
						}
						videoSearchItem.setSourceList(sourceList);
						//add
						sourceItemList.add(videoSearchItem);
					}
					
					// Keeps earlier items when the new total is below videoNum: the first videoNum
					// minus total old items are appended after the new ones, then the old list is
					// cleared. Example: videoNum 20, total 15 and eight old items give num 5, so
					// old items 0 to 4 follow the new ones. In search mode the old list was
					// already cleared above, so nothing carries over.
					if((videoSearchBean.getSourceItemList()!=null)&&(videoNum) > videoSearchBean.getTotalNum() && videoSearchBean.getSourceItemList().size()>0){

						int num = videoNum - videoSearchBean.getTotalNum();
						for(int n = 0; n < num && n < (videoSearchBean.getSourceItemList()).size();n++){
							sourceItemList.add(videoSearchBean.getSourceItemList().get(n));
						}
						(videoSearchBean.getSourceItemList()).clear();
					}
					videoSearchBean.setSourceItemList(sourceItemList);
				}
				
				// Reached for every page value, so later pages hand back the caller's bean as it
				// was.
				searchInfo.setVideoSearchBean(videoSearchBean);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return searchInfo;
	}

	/**
	 * Asks the update endpoint about the packages in json and returns one ApkInfoItem per entry of
	 * "packages". The JSON text of json is appended directly as the package_json query value. The
	 * result is never null: empty for a null response or an empty body, and holding the entries
	 * parsed before any error.
	 */
	public static ArrayList<ApkInfoItem> getAppUpdate(JSONObject json) {
		ArrayList<ApkInfoItem> tmpList = new ArrayList<ApkInfoItem>();
		Response response = null;
		String url = "http://appstore.example/app/update/get";
		url = url + "?package_json=" + json;
		response = AllPageRequest.getSearch(url);
		String res = null;
		if (response != null) {
			try {
				res = response.body().string();
				if(!res.equals("")){
					JSONObject updateJson = new JSONObject(res);
					JSONArray packagesArr = updateJson.getJSONArray("packages");
					if(packagesArr.length() > 0){					
						for (int i = 0; i < packagesArr.length(); i++) {
							JSONObject infoObj = packagesArr.getJSONObject(i);
							ApkInfoItem infoItem = new ApkInfoItem();
							// All six fields are required; a missing one stops the loop, and the
							// entries already added are returned.
							infoItem.setName(infoObj.getString("app_name"));
							infoItem.setIconUrl(infoObj.getString("app_icon"));
							infoItem.setPackageName(infoObj.getString("package_name"));
							infoItem.setUrl(infoObj.getString("apk_url"));
							infoItem.setVersionName(infoObj.getString("version_name"));
							infoItem.setSize(infoObj.getString("app_size"));
							tmpList.add(infoItem);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tmpList;
	}
}

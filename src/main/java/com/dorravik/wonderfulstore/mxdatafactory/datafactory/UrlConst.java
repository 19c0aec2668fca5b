/*
 * Holds the server host, request URLs, cache file names and request keys shared by the data layer.
 * Most URLs are built from CDN_NAME when the class initializes, and many end with the value
 * CHANNEL holds at that moment. CHANNEL is the only non-final field. Code that reads it at call
 * time, such as the form POSTs in AllPageRequest, sees later assignments, while the prebuilt URLs
 * keep the value they were built with.
 */
package com.dorravik.wonderfulstore.mxdatafactory.datafactory;

public class UrlConst {

	public final static String CDN_NAME = "store.example";
	/**
	 * The class initializer sets this to "" before building the constants below, and any outside
	 * assignment first triggers that initializer. So every constant below that ends with CHANNEL
	 * ends with an empty channel value.
	 */
	public static String CHANNEL = "";
	public static final String IS_ZTE = "";
	
	public final static String DATA_URL = "http://"+CDN_NAME+"/api/interface";
	/**
	 * Ends at "channel=", so the caller appends the channel itself. ALL_PAGE further down is the
	 * same URL with CHANNEL already appended.
	 */
	public static final String ALL_PAGE_INFO = "http://"+CDN_NAME+"/api/v5/interface?mod=allpageinfo&channel=";
	public static final String APK_CATEGORY = "http://"+CDN_NAME+"/app/list/get?category=";
	public static final String APK_ALL = "http://"+CDN_NAME+"/app/list/get";
	/**
	 * Ends at "package_json=" and expects the caller to append the package data.
	 */
	public static final String apk_update = "http://"+CDN_NAME+"/app/update/get?package_json=";

	public static final int TYPE_APP_COLLECTION = 3;
	public static final int TYPE_APP = 5;
	/**
	 * File names for the cached all-page data, detail data and column data.
	 */
	public final static String DATA_TXT_NAME = "mxstore.txt";
	public final static String DATA_TXT_NAME_DETAIL = "mxstoredetail.txt";
	public final static String DATA_TXT_NAME_COLUMN = "mxstorecolumn.txt";
	public static final String ALL_PAGE = "http://"+CDN_NAME+"/api/v5/interface?mod=allpageinfo&channel=" + CHANNEL;
	/**
	 * The mycate URLs here and below share page=1 and limit=20 and differ only in their slug
	 * value.
	 */
	public static final String TOOL_SERVICE = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=shenghuo&page=1&limit=20&channel=" + CHANNEL;
	public static final String TOOL_NEWS = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=zixun&page=1&limit=20&channel=" + CHANNEL;
	public static final String TOOL_SYSTEM = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=xitong&page=1&limit=20&channel=" + CHANNEL;
	public static final String TOOL_HEALTH = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=jiankang&page=1&limit=20&channel=" + CHANNEL;
	public static final String VIDEO_LIVE = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=zhibo&page=1&limit=20&channel=" + CHANNEL;
	public static final String VIDEO_VOD = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=dianbo&page=1&limit=20&channel=" + CHANNEL;
	public static final String VIDEO_MUSIC = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=music&page=1&limit=20&channel=" + CHANNEL;
	public static final String VIDEO_SPEC = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=tese&page=1&limit=20&channel=" + CHANNEL;
	/**
	 * Ends at "keyword=", so the search term is appended by the caller; nothing here encodes it.
	 */
	public static final String SEARCH_URL = "http://"+CDN_NAME+"/api/interface?mod=dser&limit=60&channel=" + CHANNEL + "&keyword=";
	/**
	 * The three gamestyle URLs differ only in category (1, 2 and 4) and, unlike most of the
	 * others, carry no channel parameter.
	 */
	public static final String GAME_REMOTER = "http://"+CDN_NAME+"/api/interface?mod=gamestyle&category=1&page=1&limit=60";
	public static final String GAME_MOUSE = "http://"+CDN_NAME+"/api/interface?mod=gamestyle&category=2&page=1&limit=60";
	public static final String GAME_JOYSTICK = "http://"+CDN_NAME+"/api/interface?mod=gamestyle&category=4&page=1&limit=60";
	public static final String GAME_NEW_URL = "http://"+CDN_NAME+"/api/v5/interface?mod=itemdetail&cate=4&slug=game_new_list&channel=" + CHANNEL;
	public static final String GAME_RANK_URL = "http://"+CDN_NAME+"/api/v5/interface?mod=itemdetail&cate=4&slug=game_hot_list&channel=" + CHANNEL;
	public static final String GAME_CHESS = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=qipaiyouxi&page=1&limit=20&channel=" + CHANNEL;
	public static final String GAME_RACE = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=jingsuyouxi&page=1&limit=20&channel=" + CHANNEL;
	public static final String GAME_ACT = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=dongzuoyouxi&page=1&limit=20&channel=" + CHANNEL;
	public static final String GAME_QUIZ = "http://"+CDN_NAME+"/api/interface?mod=mycate&slug=yizhiyouxi&page=1&limit=20&channel=" + CHANNEL;
	/**
	 * These four spell out the host literally instead of using CDN_NAME, so changing CDN_NAME does
	 * not change them.
	 */
	public static final String EDU_CARTOON = "http://store.example/api/interface?mod=mycate&slug=erge&page=1&limit=20&channel=" + CHANNEL;
	public static final String EDU_QUIZ = "http://store.example/api/interface?mod=mycate&slug=yizhi&page=1&limit=20&channel=" + CHANNEL;
	public static final String EDU_READ = "http://store.example/api/interface?mod=mycate&slug=ertong&page=1&limit=20&channel=" + CHANNEL;
	public static final String EDU_CLASS = "http://store.example/api/interface?mod=mycate&slug=kecheng&page=1&limit=20&channel=" + CHANNEL;
	public static final String APP_COMMIT = "http://"+CDN_NAME+"/api/interface?mod=box";
	public static final String RECOMMEDN_LIVE = "http://"+CDN_NAME+"/api/interface?mod=heji&slug=recomend_live&page=1&limit=20&channel=" + CHANNEL;
	public static final String RECOMM_LIVE = "http://"+CDN_NAME+"/api/direct_broadcast_replace/interface";
	public static final String SHARE_NAME = "mxstore";
	public static final String RECOMM_APP = "http://"+CDN_NAME+"/recommend/apps_list";
	
	/**
	 * Query key under which AllPageRequest.updateAllApps appends the package list. It is also the
	 * top-level key of the JSON built by SdkTools.getAppParams.
	 */
	public static final String UPDATE_PARAM = "packages";
	
	/**
	 * Sent as the User-Agent header on every request built in AllPageRequest.
	 */
	public static final String WEB_PROPERTY = "7poStore";
}

/*
 * Shared constants: SharedPreferences keys for cached addresses and times, site URLs queried for
 * the time, a handler message code and the grouping request path.
 */
package com.branenor.util;

public class Constant {

	public static final String KEY = "KEY_HERE";

	public static String googleUrl = "http://www.google.com";
	public static String baiduUrl = "http://www.baidu.com";

	public static String IP_PORT_LIST = "ip_port_list";
	public static final String GROUPING_ADDRESS = "grouping_address_new";
	public static final String BEIJING_TIME = "beijing_time";
	public static final String NEW_REGISTER_CACHE_TIME = "new_register_net_cache_time";

	public static final int TAG_HANDLER_BAIDU_TIME = 1;

	public static final String GROUPING_SERVICE = "/getAddress?values=";

	

}

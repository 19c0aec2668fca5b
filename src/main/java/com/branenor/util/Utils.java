/*
 * Obtains and caches the grouping ("3A") addresses. getGrouping3AaddressFromNet DES-encrypts
 * {"sn":sn} with ENTRY_KEY, requests it through getFromNet, decrypts the reply and parses it as
 * JSON. getFromNet also resolves the request host through domain2ip, which reports DNS failures.
 * set3AAddressCache parses comma-separated "host:port" text with getResolveAddress; both cache
 * writers wrap IpInfo lists with saveDateJson under IP_PORT_LIST, strip whitespace with
 * replaceBlank and commit the result under GROUPING_ADDRESS.
 */
package com.branenor.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

import com.branenor.helper.VKErrorMessageUtil;
import com.branenor.helper.VKLogger;
import com.branenor.moudle.IpInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	private static String TAG = "VKPortalProxy";
	public static final String ENTRY_KEY = "KEY_HERE";// 获取分组地址参数Key

	/**
	 * 将分组信息组拼成json
	 * 
	 * @param arrayList
	 * @return
	 */
	public static String saveDateJson( ArrayList<IpInfo> arrayList) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(Constant.IP_PORT_LIST, arrayList);
			return String.valueOf(jsonObject);
		} catch (JSONException e) {
			Utils.log("保存到json失败");
			e.printStackTrace();
			// replaceBlank turns this null into an empty string before it is cached.
			return null;
		}

	}
	
	/**
	 * 从网络中获取3a地址
	 * @param sn
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static JSONObject getGrouping3AaddressFromNet(String sn,
			String url) throws Exception {
		Utils.log("从网络中获取3A地址");
		// values为DES加密后的{"sn":sn}
		JSONObject object = new JSONObject();
		object.put("sn", sn);
		String values = null;
		try {
			values = DES.encryptDESURL(object.toString(), ENTRY_KEY);
			String address = url + Constant.GROUPING_SERVICE + values;
			if(!url.startsWith("http://")){
				address = "http://" + url + Constant.GROUPING_SERVICE + values;
			}
			Utils.log("访问的address是 " + address);
			String result = getFromNet(address);
			String res = DES.decryptDESURL(result,
					ENTRY_KEY);
			JSONObject json = new JSONObject(res);
			Utils.log("result=" + res);
			return json;
		} catch (Exception e) {
			// Encryption, network, decryption and JSON errors all reach the caller unchanged.
			throw e;
		} 
		
	
	}
	
	/**
	 * 通过网络获取地址
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	private static String getFromNet(String url) throws Exception {
		long netConnTime = System.currentTimeMillis();
		URL connect_url = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) connect_url.openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		byte[] buff = new byte[1024];
		int len = -1;
		// HttpURLConnection throws here for HTTP error statuses, so only a successful body is
		// read.
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((len = is.read(buff)) != -1) {
			baos.write(buff, 0, len);
		}
		is.close();
		baos.close();
		netConnTime = System.currentTimeMillis();
		// subString returns "" rather than null when it finds no host. The resolved address is
		// discarded, so this step matters only for its DNS error reporting.
		String url_domain = StringUtil.subString(url);
		if (null != url_domain) {
			domain2ip(url_domain);
		}
		return new String(baos.toByteArray());

	}
	
	/**
	 * 解析域名获取地址
	 * 
	 * @param url_domain
	 * @return
	 */
	public static String domain2ip(String url_domain) {

		// A literal IPv4 address is returned without a lookup.
		if (isIP(url_domain)) {
			Utils.log("是ip地址,直接返回，无需解析");
			return url_domain;
		}
		if (Build.VERSION.SDK_INT > 9) {

			// Relaxes StrictMode for the calling thread so a blocking DNS lookup is not rejected
			// there; the policy stays in effect after return.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		try {
			Utils.log("开始解析" + url_domain);
			String ha = InetAddress.getByName(url_domain).getHostAddress();// 返回网址域名的ip地址
			return ha;
		} catch (UnknownHostException e) {
			Utils.log(" DNS解析失败");
			reportErrorMessage(url_domain);
			// Null after reporting, so callers must handle a failed lookup.
			return null;
		}
	}

	/**
	 * 收集DNS错误信息
	 * 
	 * @param url_domain
	 *            DNS
	 */
	public static void reportErrorMessage(String url_domain) {
		VKUmengCollection.collectionsDNSError(url_domain);
		VKErrorMessageUtil.setMessageInfo(20210, "address parse failed");
	}


	public static void log(String message) {
		VKLogger.e(TAG, message);
	}
	
	/**
	 * 缓存默认的3a地址：port一份缓存，port1一份缓存
	 * @param port
	 * @param port1
	 * @param connect_port
	 * @param mSpf2
	 */
	public static void cacheDefault3AAddress(String port, String port1,
			int connect_port, SharedPreferences mSpf2) {
		ArrayList<IpInfo> portsInfo = new ArrayList<IpInfo>();
		// Both entries share connect_port, so ("a","b",80) caches a with 80 and b with 80.
		portsInfo.add(new IpInfo(port,String.valueOf(connect_port)));
		portsInfo.add(new IpInfo(port1,String.valueOf(connect_port)));
		// 去除空格
		String replaceBlank = Utils.replaceBlank(Utils.saveDateJson(portsInfo));
		mSpf2.edit().putString(Constant.GROUPING_ADDRESS, replaceBlank)
				.commit();// 存入3A地址
	}

	/**
	 * 解析新缓存地址，新地址只有一个时补入原地址中的第二个，然后缓存
	 * 
	 * @param preTemp
	 *            原地址
	 * @param temp
	 *            新数据地址端口
	 * @param mSpf2
	 *            SharedPreferences
	 */
	public static void set3AAddressCache(String preTemp, String temp,
			SharedPreferences mSpf2) {
		// 设置参数
		ArrayList<IpInfo> portsInfo = new ArrayList<IpInfo>();
		Utils.log("原缓存中的地址="+preTemp);
		Utils.log("新缓存的地址="+ temp);
		// 存储新地址
		portsInfo = Utils.getResolveAddress(temp);
		// 如果新地址只有一个，则取出原缓存中的第二个地址一并缓存（原缓存也只有一个时不补）
		ArrayList<IpInfo> prePortsInfo = Utils.getResolveAddress(preTemp);
		// With temp "a:1" and preTemp "b:2,c:3", a:1 and c:3 are stored; when temp has two or more
		// entries, preTemp is ignored.
		if (portsInfo.size() == 1 && prePortsInfo.size() > 1) {
			Utils.log("新缓存的地址只有一个，将原缓存中的第二个地址添加进新的缓存");
			portsInfo.add(prePortsInfo.get(1));
		}
		// 存储
		String replaceBlank = Utils.replaceBlank(Utils
				.saveDateJson(portsInfo));
		Utils.log("新的缓存为="+replaceBlank);
		mSpf2.edit().putString(Constant.GROUPING_ADDRESS, replaceBlank)
				.commit();
	}


	/**
	 * 解析3a地址缓存
	 * 
	 * @param temp
	 * @return ArrayList<IpInfo>
	 */
	public static ArrayList<IpInfo> getResolveAddress(String temp) {
		ArrayList<IpInfo> portsInfo = new ArrayList<IpInfo>();
		IpInfo ipInfo = null;
		// 如果不包含","则表示单个地址，否则表示多个地址
		if (temp.contains(",")) {
			String[] splitTemp = temp.split(",");
			for (String s : splitTemp) {
				String[] split = s.split(":");
				if (split.length > 1 && split[1] != null) {
					ipInfo = new IpInfo(split[0], split[1]);
				} else if (split[0] != null) {
					ipInfo = new IpInfo(split[0]);
				} else {
					ipInfo = null;
				}
				if (ipInfo != null) {
					portsInfo.add(ipInfo);
				}
			}
		} else {
			String[] split = temp.split(":");
			if (split == null || split.length <= 0) {
				return portsInfo;
			}
			if (split.length > 1 && split[1] != null) {
				ipInfo = new IpInfo(split[0], split[1]);
			} else if (split[0] != null) {
				ipInfo = new IpInfo(split[0]);
			}
			if (ipInfo != null) {
				portsInfo.add(ipInfo);
			}
		}
		return portsInfo;
	}

	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s* alone already matches every whitespace run, so all whitespace is removed,
			// including any inside JSON string values.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 正则判断域名是否为IP地址
	 * 
	 * @param addr
	 * @return boolean
	 */
	public static boolean isIP(String addr) {
		// A cheap length filter runs before the regex; a null addr throws here.
		if (addr.length() < 7 || addr.length() > 15 || "".equals(addr)) {
			return false;
		}
		String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}"; // 定义了RegEn表达式.
		Pattern pat = Pattern.compile(rexp); // 根据此正则表达式编译Pattern.
		Matcher mat = pat.matcher(addr); // 判断字符串是否符合正则表达式.
		return mat.matches(); // 整个字符串都须符合IP格式.
	}

	

}

/*
 * Names database columns as string constants. Several match columns that SqlLiteHelp creates, such
 * as pkg, download_state, progress, vername, shortname and apksize. Others, such as numid, tvid,
 * epg and starttime, belong to none of the tables SqlLiteHelp creates.
 */
package com.dorravik.wonderfulstore.db;

public class TvColumns {
	/**
	 * _id is the AUTOINCREMENT primary key in each table SqlLiteHelp creates.
	 */
	public static final String COL_ID = "_id";
	public static final String COL_NID = "numid";
	public static final String COL_CID = "cid";
	public static final String COL_NAME = "name";
	public static final String COL_URL = "url";
	public static final String COL_TYPE = "type";
	public static final String COL_ICON = "icon";
	/**
	 * These columns hold the integers written by updateStateProgress, updateState and the insert
	 * methods.
	 */
	public static final String COL_STATE = "download_state";
	public static final String COL_PROGRESS = "progress";
	public static final String COL_PKG = "pkg";
	public static final String COL_TVID = "tvid";
	public static final String COL_TN = "tn";
	public static final String COL_DURATION = "duration";
	public static final String COL_SRC = "src";
	public static final String COL_DATE = "date";
	public static final String COL_EPG = "epg";
	public static final String COL_MENUID = "menuid";
	public static final String COL_CHANNEL = "channel";
	public static final String COL_STARTTIME = "starttime";
	public static final String COL_VERNAME = "vername";
	public static final String COL_VERCODE = "vercode";
	public static final String COL_ICONFILE = "iconfile";
	public static final String COL_ICONURL = "iconurl";
	public static final String COL_APKID = "apkid";
	public static final String COL_FILE = "file";
	public static final String COL_SHORTNAME = "shortname";
	public static final String COL_FULLNAME = "fullname";
	public static final String COL_CATEGORY = "category";
	public static final String COL_APK_SIZE = "apksize";
}

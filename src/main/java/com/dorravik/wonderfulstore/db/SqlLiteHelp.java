/*
 * Keeps the app's local SQLite store in three tables: download for per-package download rows,
 * localapp for a plain list of package names, and allapps for app rows with pinyin spellings of
 * their names. A single shared helper comes from getInstance, and most methods fetch a readable or
 * writable handle into the shared db field before use. Query methods return open cursors that the
 * caller must close. The lookup-then-write methods and the per-package download updates are
 * synchronized on the helper, while the plain queries, cancelAllDown, delAllApps and reset are
 * not.
 */
package com.dorravik.wonderfulstore.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorravik.wonderfulstore.download.DownThread;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.util.LogUtil;
import com.dorravik.wonderfulstore.util.PinYinUtil;

import java.util.ArrayList;
import java.util.List;

public class SqlLiteHelp extends SQLiteOpenHelper {
	/**
	 * Holds the last handle opened; methods reassign it before use, but reset and closeDb rely on
	 * an earlier call having set it.
	 */
	private SQLiteDatabase db;
	/**
	 * Raising this number makes onUpgrade drop and recreate all three tables, losing their rows.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String NAME = "kantvapp.db";
	private static final String DOWNLOAD_TABLE_NAME = "download";
	private static final String ALL_APPS_TABLE_NAME = "allapps";
	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built helper to
	 * other threads.
	 */
	private static volatile SqlLiteHelp mHelp = null;

	public static final String SQL_CREATE_DOWNLOADS = "CREATE TABLE if not exists " + DOWNLOAD_TABLE_NAME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name TEXT,pkg TEXT,url TEXT ,"
			+ "vername TEXT ,vercode TEXT ," + "iconurl TEXT,iconfile TEXT,"
			+ "apkid INTEGER, download_state INTEGER, progress INTEGER, file TEXT )";

	private static final String LOCAL_TABLE_NAME = "localapp";
	public static final String SQL_CREATE_LOCALS = "CREATE TABLE if not exists " + LOCAL_TABLE_NAME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "pkg TEXT,url TEXT ,"
			+ "vername TEXT )";

	/**
	 * pkg is UNIQUE here, so a second plain INSERT of the same package fails; insertApp checks for
	 * an existing row first.
	 */
	public static final String SQL_CREATE_ALLAPPS = "CREATE TABLE if not exists " + ALL_APPS_TABLE_NAME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "name TEXT,pkg TEXT UNIQUE,url TEXT ,"
			+ "vername TEXT ,vercode TEXT ," + "iconurl TEXT,iconfile TEXT," + "apkid INTEGER, download_state INTEGER, progress INTEGER, "
			+ "shortname TEXT, fullname TEXT,file TEXT, category TEXT, apksize INTEGER )";

	private SqlLiteHelp(Context context) {
		super(context, NAME, null, DATABASE_VERSION);
	}

	private SqlLiteHelp(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Later calls return the helper built from the first caller's context and ignore their own.
	 */
	public static SqlLiteHelp getInstance(Context context) {
		if (mHelp == null) {
			synchronized (SqlLiteHelp.class) {
				if (mHelp == null) {
					mHelp = new SqlLiteHelp(context);
				}
			}
		}
		return mHelp;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_DOWNLOADS);
		db.execSQL(SQL_CREATE_LOCALS);
		db.execSQL("drop table if exists allapps");
		db.execSQL(SQL_CREATE_ALLAPPS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are not consulted: every row in download, localapp and allapps
		// is discarded.
		db.execSQL("drop table if exists " + DOWNLOAD_TABLE_NAME);
		db.execSQL("drop table if exists " + LOCAL_TABLE_NAME);
		db.execSQL("drop table if exists " + ALL_APPS_TABLE_NAME);
		db.execSQL(SQL_CREATE_DOWNLOADS);
		db.execSQL(SQL_CREATE_LOCALS);
		db.execSQL(SQL_CREATE_ALLAPPS);
	}

	/**
	 * Empties allapps by dropping and recreating the table rather than deleting its rows.
	 */
	public void delAllApps() {
		db = getWritableDatabase();
		db.execSQL("drop table if exists allapps");
		db.execSQL(SQL_CREATE_ALLAPPS);
	}

	/**
	 * The caller owns the returned cursor; an unknown package gives an empty cursor.
	 */
	public Cursor queryApp(String packageName) {
		db = getWritableDatabase();
		String querysql = "select * from allapps where pkg = ?";
		return db.rawQuery(querysql, new String[] { String.valueOf(packageName) });
	}

	public synchronized void insertApp(ApkInfoItem info) {
		db = getWritableDatabase();

		String querysql = "select * from allapps where pkg = ?";
		Cursor cursor = db.rawQuery(querysql, new String[] { String.valueOf(info.getPackageName()) });
		// An existing row only gets its state, progress and file updated, and the other fields
		// keep their first stored values. A new row gets twelve columns, leaving vername and
		// vercode null.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			String updatesql = "update allapps set download_state = ? ,progress = ? ,file = ? where pkg = ?";
			db.execSQL(updatesql, new Object[] { info.getState(), info.getProgress(), String.valueOf(info.getFile()), String.valueOf(info.getPackageName()) });
		} else {
			if (cursor != null) {
				cursor.close();
			}
			db.execSQL("REPLACE INTO allapps ( name,pkg,url,apkid,download_state,progress,file ,iconurl , shortname , fullname , category , apksize) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { info.getName(), info.getPackageName(), info.getUrl(), info.getApkid(), info.getState(), info.getProgress(), info.getFile(), info.getIconUrl(), info.getShortName(), info.getFullName(), info.getCategory(), info.getSize() });
		}
	}

	public synchronized void insertAllApps(final List<ApkInfoItem> appInfoItems){
		// A null or empty list returns before the database is opened.
		if(appInfoItems == null || appInfoItems.size() == 0)return;
		db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < appInfoItems.size(); i++) {
				ApkInfoItem info = appInfoItems.get(i);
				// Fills each item's short and full pinyin spellings in place, so the caller's
				// objects change too; the short spelling is what queryAllAppByShortName searches.
				info.setShortName(PinYinUtil.getFirstSpell(info.getName()));
				info.setFullName(PinYinUtil.getFullSpell(info.getName()));

					// This is a plain INSERT, so a package already in allapps, or repeated in the
					// list, violates the UNIQUE pkg column and throws.
					db.execSQL("INSERT INTO allapps ( name,pkg,url,apkid,download_state,progress,file ,iconurl , shortname , fullname , category , apksize ,vername ,vercode ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[]{info.getName(), info.getPackageName(), info.getUrl(), info.getApkid(), info.getState(), info.getProgress(), info.getFile(), info.getIconUrl(), info.getShortName(), info.getFullName(), info.getCategory(), info.getSize(),info.getVersionName(),info.getVersionCode()});

			}
			db.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	public Cursor queryAllAppByCategory(String category) {
		db = getReadableDatabase();
		String selectSql = "SELECT * from allapps where category = ?";
		return db.rawQuery(selectSql, new String[] { String.valueOf(category) });
	}

	public Cursor queryAllAppByShortName(String name) {
		db = getReadableDatabase();
		String selectSql = "SELECT * from allapps where shortname like ?";
		// Prefix match: "wx" becomes "wx%" and matches shortname "wxyz"; SQLite LIKE ignores ASCII
		// case by default.
		String[] args = new String[]{name+"%"};
		LogUtil.i("SqlLiteHelp", "queryAllAppByShortName selectSql=" + selectSql);
		return db.rawQuery(selectSql, args);
	}

	/**
	 * 查询正在下载的内容
	 */
	public Cursor queryDowning() {
		db = getReadableDatabase();
		String selectSql = "SELECT * from download where download_state = 2";
		return db.rawQuery(selectSql, null);
	}

	public Cursor queryAll() {
		db = getReadableDatabase();
		String selectSql = "SELECT * from download";
		return db.rawQuery(selectSql, null);
	}

	/**
	 * download的 progress 和 download_state状态
	 */
	public synchronized void updateStateProgress(int state, int progress, String pkg) {
		// While DownThread.stopThread is set, the call writes nothing, so progress reported after
		// a stop is not stored.
		if (DownThread.stopThread) {
		} else {
			db = getWritableDatabase();
			// state and progress are ints concatenated into the SQL text; only pkg is bound.
			String updatesql = "update download set download_state = " + state + " ,progress = " + progress + " where pkg = ?";
			try {
				db.execSQL(updatesql, new Object[] { String.valueOf(pkg) });
			} catch (SQLException e) {
				e.printStackTrace();
				LogUtil.e("更新下载进度失败,", e.getMessage());
			}
		}
	}

	/**
	 * 更新download表中的状态
	 */
	public synchronized void updateState(int state, String pkg) {
		db = getWritableDatabase();
		String updatesql = "update download set download_state = " + state + " where pkg = ?";
		db.execSQL(updatesql, new Object[] { String.valueOf(pkg) });
	}

	/**
	 * 把表现在下载中的都改为下载失败
	 */
	public void cancelAllDown() {
		db = getWritableDatabase();
		// Rows in state 1 or 2 move to 7; rows in any other state are left unchanged.
		String updatesql = "update download set download_state = 7 where download_state = 2 or download_state = 1";
		db.execSQL(updatesql);
	}

	/**
	 * 是否已经存在
	 */
	public boolean hasDown(String pkg) {
		db = getWritableDatabase();
		String querysql = "select * from download where pkg = ?";
		Cursor resultList = db.rawQuery(querysql, new String[] { String.valueOf(pkg) });
		// Counts any row for pkg, whatever its download_state.
		if (resultList != null && resultList.getCount() > 0) {
			resultList.close();
			return true;
		} else {
			resultList.close();
			return false;
		}
	}

	/**
	 * 删除下载
	 */
	public synchronized void deleteDown(String pkg) {
		db = getWritableDatabase();

		String deletesql = "delete from download where pkg = ?";
		db.execSQL(deletesql, new Object[] { String.valueOf(pkg) });
	}

	/**
	 * 查询下载状态
	 */
	public int checkDownloadState(String pkg) {
		db = getReadableDatabase();
		String selectSql = "SELECT download_state FROM " + DOWNLOAD_TABLE_NAME + " where pkg = ?";
		Cursor resultList = db.rawQuery(selectSql, new String[] { String.valueOf(pkg) });

		// Reads the first matching row; with no row it returns 3, the same value a stored state of
		// 3 gives.
		if (resultList != null && resultList.getCount() > 0) {
			resultList.moveToFirst();
			int state = resultList.getInt(0);
			resultList.close();
			return state;
		} else {
			resultList.close();
			return 3;
		}
	}

	/**
	 * 查询
	 */
	public int checkDownloadProgress(String pkg) {
		db = getReadableDatabase();
		String selectSql = "SELECT progress FROM " + DOWNLOAD_TABLE_NAME + " where pkg = ?";
		Cursor resultList = db.rawQuery(selectSql, new String[] { String.valueOf(pkg) });
		// Returns -1 when no row exists for pkg; otherwise returns the first row's progress.
		if (resultList != null && resultList.getCount() > 0) {
			LogUtil.i("smalls","---resultList.getCount()" + resultList.getCount());
			resultList.moveToFirst();
			int progress = resultList.getInt(0);
			resultList.close();
			return progress;
		} else {
			resultList.close();
			return -1;
		}
	}

	/**
	 * 插入到downloa数据表
	 */
	public synchronized void insert(ApkInfoItem info) {
		db = getWritableDatabase();

		String querysql = "select * from download where pkg = ?";
		Cursor resultList = db.rawQuery(querysql, new String[] { String.valueOf(info.getPackageName()) });
		// Uses the same lookup-then-write pattern as insertApp: an existing row keeps its name,
		// url, apkid and icon, and only state, progress and file change. A new row leaves vername,
		// vercode and iconfile null.
		if (resultList != null && resultList.getCount() > 0) {
			resultList.close();
			String updatesql = "update download set download_state = ? ,progress = ? ,file = ? where pkg = ?";
			db.execSQL(updatesql, new Object[] { info.getState(), info.getProgress(), String.valueOf(info.getFile()), String.valueOf(info.getPackageName()) });
		} else {
			if (resultList != null) {
				resultList.close();
			}
			db.execSQL("INSERT INTO download ( name,pkg,url,apkid,download_state,progress,file ,iconurl ) VALUES(?,?,?,?,?,?,?,?)",
					new Object[] { info.getName(), info.getPackageName(), info.getUrl(), info.getApkid(), info.getState(), info.getProgress(), info.getFile(), info.getIconUrl() });
		}
	}

	/**
	 * 插入我的应用
	 */
	public synchronized void insertLocal(String pkg) {
		db = getWritableDatabase();
		// There is no duplicate check, so inserting a package twice stores two rows and queryLocal
		// returns it twice; deleteLocal removes all of them.
		db.execSQL("INSERT INTO " + LOCAL_TABLE_NAME + " ( pkg ) VALUES(?)", new Object[] { pkg });
	}

	/**
	 * 删除我的应用
	 */
	public synchronized void deleteLocal(String pkg) {
		db = getWritableDatabase();
		String deletesql = " delete from "+LOCAL_TABLE_NAME+" where pkg = ?";
		db.execSQL(deletesql, new Object[] { String.valueOf(pkg) });
	}

	/**
	 * 返回我的应用名字集合
	 */
	public ArrayList<String> queryLocal() {
		ArrayList<String> localNames = new ArrayList<String>();
		db = getWritableDatabase();
		Cursor localCursor = db.rawQuery(" select pkg from "+LOCAL_TABLE_NAME, null);
		// Package names come back in table order; an empty table gives an empty list.
		while (localCursor.moveToNext()){
			localNames.add(localCursor.getString(0));
		}
		localCursor.close();
		return localNames;
	}

	/**
	 * 恢复数据库
	 */
	public void reset() {
		// Uses the cached handle, so an earlier method must have opened it; allapps is left
		// untouched.
		db.execSQL("drop table if exists " + DOWNLOAD_TABLE_NAME);
		db.execSQL("drop table if exists " + LOCAL_TABLE_NAME);

		db.execSQL(SQL_CREATE_DOWNLOADS);
		db.execSQL(SQL_CREATE_LOCALS);
	}

	public Cursor getDowninfo(String pkg) {
		db = getWritableDatabase();
		// A null or empty pkg returns null without querying; otherwise the caller owns the cursor.
		if (pkg == null || pkg.equals("")) {
			return null;
		} else {
			String querysql = "select * from download where pkg = ?";
			if (db != null) {
				return db.rawQuery(querysql, new String[] { pkg });
			} else {
				return null;
			}
		}
	}

	/**
	 * Closes the cached handle and then the helper; the singleton remains, and a later
	 * getWritableDatabase or getReadableDatabase reopens the database.
	 */
	public void closeDb() {
		if (db != null) {
			db.close();
		}
		close();
	}

}

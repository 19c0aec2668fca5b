/*
 * Keeps download bookkeeping in one SQLite file through a single shared helper. The download table
 * holds each package's state, progress and target file, and the allapps table holds an app catalog
 * that can be searched by category, by a shortname prefix or by package. Each method first reopens
 * the database with getReadableDatabase or getWritableDatabase and stores it in the shared
 * database field, then runs raw SQL; methods returning a Cursor leave it open for the caller to
 * close. deleteDownload, saveDownload, saveAllApps and the two update methods are synchronized on
 * the instance, while the queries are not.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.download.DownloadThread;

import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.util.LogUtil;
import com.dorravik.wonderfulstore.util.PinYinUtil;

import java.util.List;

public class DownloadDatabase extends SQLiteOpenHelper {
    /**
     * Holds whichever handle the most recent method opened; every method overwrites it, and
     * closeDatabase closes what it holds at that moment.
     */
    private SQLiteDatabase database;
    /**
     * Volatile so that the unlocked null test in getInstance sees a fully constructed helper
     * published by another thread.
     */
    private static volatile DownloadDatabase instance;

    private DownloadDatabase(Context context) {
	// Version 2: an existing file with a lower version goes through onUpgrade, which drops and
	// recreates every table.
	super(context, "kantvapp.db", null, 2);
    }

    /**
     * Double-checked locking: the outer test avoids taking the lock once the helper exists, and
     * the inner test stops two threads that both saw null from building two helpers. Only the
     * context from the first call is used; later ones are ignored.
     */
    public static DownloadDatabase getInstance(Context context) {
	if (instance == null) {
	    synchronized (DownloadDatabase.class) {
		if (instance == null) {
		    instance = new DownloadDatabase(context);
		}
	    }
	}
	return instance;
    }

    /**
     * Returns download_state from the first matching row, or 3 when no row matches. DownloadThread
     * polls this on every chunk to decide whether to keep reading.
     */
    public int getDownloadState(String packageName) {
	database = getReadableDatabase();

	String sql = "SELECT download_state FROM download where pkg = ?";

	Cursor cursor = database.rawQuery(sql,
		new String[] { String.valueOf(packageName) });
	if (null != cursor && cursor.getCount() > 0) {
	    cursor.moveToFirst();
	    int state = cursor.getInt(0);
	    cursor.close();
	    return state;
	} else {// 表示该條記錄不存在
	    cursor.close();
	    return 3;
	}

    }

    /**
     * close database
     */
    public void closeDatabase() {
	// Closes the last handle and then the helper itself; the next method call reopens the
	// database.
	if (database != null) {
	    database.close();
	}
	close();
    }

    /**
     * drop and recreate sqlite all apps table
     */
    public void resetAllAppsTable() {
	// Recreates allapps with the same schema as onCreate, so the UNIQUE constraint on pkg still
	// applies to later saveAllApps batches.
	database = this.getWritableDatabase();
	database.execSQL("drop table if exists allapps");
	database.execSQL("CREATE TABLE if not exists allapps "
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "name TEXT,pkg TEXT UNIQUE,url TEXT ,vername TEXT ,vercode TEXT ,iconurl TEXT,iconfile TEXT,apkid INTEGER, "
		+ "download_state INTEGER, progress INTEGER, shortname TEXT, fullname TEXT,"
		+ "file TEXT, category TEXT, apksize INTEGER )");
    }

    /**
     * delete download
     */
    public synchronized void deleteDownload(String pkg) {
	database = getWritableDatabase();
	String deleteSql = "delete from download where pkg = ?";
	database.execSQL(deleteSql, new Object[] { String.valueOf(pkg) });
    }

    /**
     * query download by pkg
     */
    public Cursor queryDownload(String pkg) {
	// A null or empty package returns null without querying; otherwise the caller gets an open
	// cursor over every matching download row.
	database = getWritableDatabase();
	if (pkg == null || pkg.equals("")) {

	} else {
	    String sql = "select * from download where pkg = ?";
	    Cursor cursor = null;
	    if (database != null) {
		cursor = database.rawQuery(sql, new String[] { pkg });
	    }
	    return cursor;
	}
	return null;
    }

    /**
     * check whether a download exists for pkg
     */
    public boolean hasDownload(String pkg) {
	// True when at least one download row exists for the package; DownloadThread uses it to decide
	// whether a failed task is still worth recording.
	database = getWritableDatabase();
	String sql = "select * from download where pkg = ?";
	Cursor cursor = database.rawQuery(sql,
		new String[] { String.valueOf(pkg) });
	if (null != cursor && cursor.getCount() > 0) {
	    cursor.close();
	    return true;
	} else {// 表示该條記錄不存在
	    cursor.close();
	    return false;
	}
    }

    /**
     * save or update download table
     * 
     * @param apkInfo
     */
    public synchronized void saveDownload(ApkInfoItem apkInfo) {
	// Upsert keyed by package: it looks the package up first, then either updates state, progress
	// and file on the matching rows or inserts a new row. Name, url, apkid and iconurl are never
	// changed by the update branch, which is why resetDownload deletes the row before calling
	// this.
	database = getWritableDatabase();
	String sql = "select * from download where pkg = ?";
	Cursor cursor = database.rawQuery(sql,
		new String[] { String.valueOf(apkInfo.getPackageName()) });
	if (null != cursor && cursor.getCount() > 0) {
	    cursor.close();
	    // State and progress are written into the SQL text, while file and package are bound; a
	    // null file is stored as the text "null" through String.valueOf.
	    String updateSql = "update download set download_state = "
		    + apkInfo.getState() + " " + ",progress = "
		    + apkInfo.getProgress() + " " + ",file = ? where pkg = ?";
	    database.execSQL(updateSql, new Object[] {
		    String.valueOf(apkInfo.getFile()),
		    String.valueOf(apkInfo.getPackageName()) });

	} else {
	    if (null != cursor) {
		cursor.close();
	    }

	    // Order must match the INSERT column list below; vername, vercode and iconfile stay NULL
	    // on insert.
	    Object[] bindArgs = { apkInfo.getName(),
		    apkInfo.getPackageName(), apkInfo.getUrl(),
		    apkInfo.getApkid(), apkInfo.getState(),
		    apkInfo.getProgress(), apkInfo.getFile(),
		    apkInfo.getIconUrl() };

	    database.execSQL(
		    "INSERT INTO download ( name,pkg,url,apkid,download_state,progress,file ,iconurl ) VALUES(?,?,?,?,?,?,?,?)",
		    bindArgs);
	}
    }

    /**
     * insert all apps by batch
     * 
     * @param appsList
     */
    public synchronized void saveAllApps(List<ApkInfoItem> appsList) {
	// A null or empty list returns before the database is opened.
	if (appsList == null || appsList.size() == 0) {
	    return;
	}

	database = getWritableDatabase();
	// Every insert shares one transaction, committed only if setTransactionSuccessful is reached,
	// so an exception on any item discards the whole batch.
	database.beginTransaction();
	try {
	    for (int i = 0; i < appsList.size(); i++) {
		ApkInfoItem apkInfo = appsList.get(i);
		// set short name and full name
		apkInfo.setShortName(PinYinUtil.getFirstSpell(apkInfo.getName()));
		apkInfo.setFullName(PinYinUtil.getFullSpell(apkInfo.getName()));
		// build bind args
		Object[] bindArgs = { apkInfo.getName(),
			apkInfo.getPackageName(), apkInfo.getUrl(),
			apkInfo.getApkid(), apkInfo.getState(),
			apkInfo.getProgress(), apkInfo.getFile(),
			apkInfo.getIconUrl(), apkInfo.getShortName(),
			apkInfo.getFullName(), apkInfo.getCategory(),
			apkInfo.getSize(), apkInfo.getVersionName(),
			apkInfo.getVersionCode()};

		// Fourteen placeholders in bindArgs order. Because pkg is UNIQUE in allapps, a package
		// already present, or repeated in the list, makes this throw and rolls back the batch.
		database.execSQL(
			"INSERT INTO allapps "
				+ "( name,pkg,url,apkid,download_state,progress,file "
				+ ",iconurl , shortname , fullname , category , apksize,vername ,vercode ) "
				+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
			bindArgs);

	    }
	    database.setTransactionSuccessful();
	} catch (Exception e) {
	    // The exception is printed and not rethrown, so the method returns normally whether or not
	    // the batch was committed.
	    e.printStackTrace();
	} finally {
	    // Commits if the transaction was marked successful, otherwise rolls it back; runs on every
	    // path.
	    database.endTransaction();
	}
    }

    /**
     * query all downloads
     */
    public Cursor queryAllDownloads() {
	database = getReadableDatabase();
	String sql = "SELECT * from download";
	Cursor cursor = database.rawQuery(sql, null);
	return cursor;
    }

    /**
     * get all apps list from allapps table by category
     */
    public Cursor queryAllAppsByCategory(String category) {

	database = getReadableDatabase();
	String selectSql = "SELECT * from allapps where category = ?";

	Cursor cursor = database.rawQuery(selectSql,
		new String[] { String.valueOf(category) });
	return cursor;
    }

    /**
     * query all apps by shortname
     */
    public Cursor queryAllAppsByShortName(String shortName) {

	database = getReadableDatabase();
	
	// The appended % makes LIKE a prefix match, for example "ab" matches "abc" and "abd"; a null
	// argument becomes "null%", and any % or _ inside the argument also act as wildcards.
	String[] selectionArgs = new String[]{shortName+"%"};
	String selectSql = "SELECT * from allapps where shortname like ?";
	LogUtil.i("SqlLiteHelp", "queryAllAppByShortName selectSql="+selectSql);
	Cursor cursor = database.rawQuery(selectSql, selectionArgs);
	return cursor;
    }

    /**
     * query all apps by pkg
     * 
     * @param pkg
     */
    public Cursor queryAllAppByPkg(String pkg) {
	database = getWritableDatabase();
	String sql = "select * from allapps where pkg = ?";
	Cursor cursor = database.rawQuery(sql,
		new String[] { String.valueOf(pkg) });
	return cursor;
    }

    /**
     * query downloading
     */
    public Cursor queryDownloading() {

	database = getReadableDatabase();
	// Selects rows whose download_state is the literal 2; DownloadManager keeps this cursor open
	// and requeries it.
	String sql = "SELECT * from download where download_state = 2";

	Cursor cursor = database.rawQuery(sql, null);
	return cursor;
    }

    /**
     * update apkinfo item downstate
     * 
     * @param state
     * @param pkg
     */
    public synchronized void updateDownloadState(int state, String pkg) {
	database = getWritableDatabase();
	// State goes into the SQL text and the package is bound; if no row matches, nothing changes.
	// This write does not depend on DownloadThread.paused.
	String sql = "update download set download_state = " + state
		+ " where pkg = ?";
	database.execSQL(sql, new Object[] { String.valueOf(pkg) });
    }

    /**
     * update apk info item, skipped while downloads are paused
     * 
     * @param state
     * @param progress
     * @param pkg
     */
    public synchronized void updateDownloadProgress(int state, int progress,
	    String pkg) {

	// While the shared DownloadThread.paused flag is set, this whole update is skipped, including
	// calls made from resetDownload and from DownloadThread's error handlers.
	if (!DownloadThread.paused) {
	    database = getWritableDatabase();
	    String sql = "update download set download_state = " + state
		    + " ,progress = " + progress + " where pkg = ?";
	    try {
		// SQL errors are logged and swallowed, so a lost progress update never interrupts the
		// download loop.
		database.execSQL(sql, new Object[] { String.valueOf(pkg) });
	    } catch (SQLException e) {
		e.printStackTrace();
		LogUtil.d("更新下载进度失败,", e.getMessage());
	    }
	}
    }

    /**
     * create tables
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
	// Runs only when the database file does not exist yet. In download, pkg is not UNIQUE, so
	// saveDownload's lookup is what keeps one row per package.
	db.execSQL("CREATE TABLE if not exists download "
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "name TEXT,pkg TEXT,url TEXT ,vername TEXT ,vercode TEXT ,iconurl TEXT,iconfile TEXT,apkid INTEGER, "
		+ "download_state INTEGER, progress INTEGER, file TEXT )");

	db.execSQL("CREATE TABLE if not exists localapp "
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "pkg TEXT,url TEXT ,vername TEXT )");

	// 创建所有应用的表
	db.execSQL("drop table if exists allapps");
	db.execSQL("CREATE TABLE if not exists allapps "
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "name TEXT,pkg TEXT UNIQUE,url TEXT ,vername TEXT ,vercode TEXT ,iconurl TEXT,iconfile TEXT,apkid INTEGER, "
		+ "download_state INTEGER, progress INTEGER, shortname TEXT, fullname TEXT,"
		+ "file TEXT, category TEXT, apksize INTEGER )");
    }

    /**
     * drop and recreate all tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	// Runs for every upward version change, whatever oldVersion is, so all download rows and the
	// catalog are discarded and the tables come back empty.
	db.execSQL("drop table if exists download");
	db.execSQL("drop table if exists localapp");
	db.execSQL("drop table if exists allapps");
	db.execSQL("CREATE TABLE if not exists download "
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "name TEXT,pkg TEXT,url TEXT ,vername TEXT ,vercode TEXT "
		+ ",iconurl TEXT,iconfile TEXT,apkid INTEGER, "
		+ "download_state INTEGER, progress INTEGER, file TEXT )");

	db.execSQL("CREATE TABLE if not exists localapp "
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "pkg TEXT,url TEXT ,vername TEXT )");

	db.execSQL("CREATE TABLE if not exists allapps "
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "name TEXT,pkg TEXT UNIQUE,url TEXT ,vername TEXT ,vercode TEXT ,iconurl TEXT,iconfile TEXT,apkid INTEGER, "
		+ "download_state INTEGER, progress INTEGER, shortname TEXT, fullname TEXT,"
		+ "file TEXT, category TEXT, apksize INTEGER )");
    }

}

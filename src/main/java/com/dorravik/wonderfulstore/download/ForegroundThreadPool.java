/*
 * A lazily created singleton that queues APK downloads on a two-thread executor and keeps a Future
 * per package so they can be cancelled. open must be called before any download method, because it
 * creates the Future map, the database helper, the executor and the cursor of downloading rows.
 * newDownload and restartDownload write the database row and then submit a DownThread. The pause
 * and cancel methods change or delete that row, and a running DownThread polls it. close shuts
 * everything down and clears the singleton, so the next getInstance returns a fresh object that
 * needs open again.
 */
package com.dorravik.wonderfulstore.download;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.widget.Toast;

import com.dorravik.wonderfulstore.R;
import com.dorravik.wonderfulstore.db.SqlLiteHelp;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import app.util.FileUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class ForegroundThreadPool {

	private static final String TAG = ForegroundThreadPool.class
			.getSimpleName();

	/**
	 * At most two downloads run at once; further submissions wait in the fixed pool's queue in the
	 * order submitted.
	 */
	private static final int MAX_SIZE = 2;

	private static ForegroundThreadPool sPushThreadPool = null;

	private Context mContext = null;

	/**
	 * Keyed by package name; a second download of the same package replaces the earlier Future in
	 * the map without cancelling it.
	 */
	private ConcurrentHashMap<String, Future> futureMap;

	private Cursor mPushInfoCursor;

	private MyDataSetObserver mDataSetObserver = new MyDataSetObserver();;

	private SqlLiteHelp sqlLiteHelp;

	private boolean init = false;
	/** 下载线程池 **/
	ThreadPoolExecutor pool;
	
	private IDownloadObserver mDownloadObserver=null;

	public boolean isInit() {
		return init;
	}

	private ForegroundThreadPool() {

	}
	
	private ApkInfoItem composeDownload(Cursor cursor) {
		ApkInfoItem item = new ApkInfoItem();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
		}
		return item;
	}

	/**
	 * Not synchronized; the instance is created on the first call and dropped again by close.
	 */
	public static ForegroundThreadPool getInstance() {

		if (sPushThreadPool == null)
			sPushThreadPool = new ForegroundThreadPool();

		return sPushThreadPool;
	}

	/**
	 * Calling it again builds a new map and executor, leaving earlier Futures out of reach of
	 * removeAllFuture.
	 */
	public void open(Context context) {

		mContext = context;
		init();
	}
	
	/**
	 * requery reloads the rows and fires MyDataSetObserver.onChanged; synchronized so concurrent
	 * DownThreads requery one at a time.
	 */
	public synchronized void requeryCursor(){
		if (null != mPushInfoCursor) {
			mPushInfoCursor.requery();
		}
	}
	
	private void init() {
		futureMap = new ConcurrentHashMap<String, Future>();
		sqlLiteHelp = SqlLiteHelp.getInstance(mContext);
		pool=(ThreadPoolExecutor)Executors.newFixedThreadPool(MAX_SIZE);
		mPushInfoCursor = sqlLiteHelp.queryDowning();
		if (null != mPushInfoCursor) {
			mPushInfoCursor.registerDataSetObserver(mDataSetObserver);
		}
		init = true;
	}

	/**
	 * The null check lets DownThread call this even before open.
	 */
	public void removeFuture(String pkg) {
		if (futureMap != null) {
			futureMap.remove(pkg);
		}
	}

	/**
	 * cancel(true) interrupts a running download's thread and drops queued ones; the map is then
	 * emptied.
	 */
	public void removeAllFuture() {
		for (String key : futureMap.keySet()) {
			if (futureMap.containsKey(key)) {
				futureMap.get(key).cancel(true);
			}
		}
		futureMap.clear();
	}

	public synchronized void newDownload(ApkInfoItem apkInfo) {
		File downloadDir = new File(mContext.getFilesDir() + "/download");
		if (!downloadDir.exists() || downloadDir.isFile()) {
			downloadDir.mkdirs();
			FileUtil.setPermissions(downloadDir.getAbsolutePath());
		}

		apkInfo.setFile(downloadDir.getAbsolutePath() + "/"
				+ apkInfo.getPackageName() + ".apk");
		apkInfo.setState(DownThread.WAITING);
		// Creating and deleting a probe file tests that the download directory is writable; if
		// that throws, the path falls back to the files directory itself. An existing file is
		// deleted so each new download starts from empty.
		File fileOutTemp = new File(apkInfo.getFile());
		if(!fileOutTemp.exists()) {
			try {
				fileOutTemp.createNewFile();
				fileOutTemp.delete();
			} catch (Exception e) {
				File  dir=new File(mContext.getFilesDir().toString());
				apkInfo.setFile(dir.getAbsolutePath()+ "/"+ apkInfo.getPackageName() + ".apk");
			}
		}else {
			fileOutTemp.delete();
		}
		
		// The row is inserted before submitting, so DownThread finds it when it checks the stored
		// state.
		sqlLiteHelp.insert(apkInfo);
		futureMap.put(apkInfo.getPackageName(),pool.submit(new DownThread(apkInfo,mContext)));
	}

	public synchronized void restartDownload(ApkInfoItem apkInfo) {

		// Only the stored row is reset to WAITING and 0; the item's in-memory progress and the
		// file are kept, and DownThread overwrites the file from its start.
		sqlLiteHelp.updateStateProgress(DownThread.WAITING, 0,apkInfo.getPackageName());
		futureMap.put(apkInfo.getPackageName(),pool.submit(new DownThread(apkInfo,mContext)));
	}

	/*
	 * 取消下载
	 */
	public void cancelDowning(String pkg) {
		 // The row is deleted before the Future is cancelled, and the Future stays in the map.
		 sqlLiteHelp.deleteDown(pkg);
		 if (futureMap.containsKey(pkg)) {
			futureMap.get(pkg).cancel(true);
	     }
	}
	
	public void pauseDowning(ApkInfoItem apk){
		// Rewrites the row from the item and stores PAUSE. The Future is not cancelled, so a
		// running DownThread stops at its next state check without broadcasting.
		sqlLiteHelp.deleteDown(apk.getPackageName());
		sqlLiteHelp.insert(apk);
		sqlLiteHelp.updateStateProgress(DownThread.PAUSE,apk.getProgress(),apk.getPackageName());
	}
	
	/**
	 * 重置某个apk的下载记录为等待状态
	 * @param apk
	 */
	public void cancelApk(ApkInfoItem apk){
		// Like pauseDowning, but stores WAITING with progress 0, which also stops a running
		// DownThread at its next check.
		sqlLiteHelp.deleteDown(apk.getPackageName());
		sqlLiteHelp.insert(apk);
		sqlLiteHelp.updateStateProgress(DownThread.WAITING, 0,apk.getPackageName());
	}

	/**
	 * 安装
	 * 
	 * @param item
	 */
	public void install(ApkInfoItem item, Context context) {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The toast is skipped for a null, empty or literal "null" name.
		if (item.getName() != null && !item.getName().equals("null")
				&& item.getName().length() != 0) {
			Toast.makeText(context, item.getName() + context.getString(R.string.installing), Toast.LENGTH_LONG).show();
		}
		File file = new File(item.getFile());
		// If the direct install reports failure, the installer is opened for the item instead.
		boolean issuccess = FileUtil.installApk(file, context);
		if (!issuccess) {
			FileUtil.openInstaller(item, context);
		}
	}
	
	public void cancelShow() {
		if (null != mDownloadObserver) {
			mDownloadObserver = null;
		}	
	}

	/**
	 * shutdown does not interrupt tasks, so running and queued downloads still finish after the
	 * singleton is cleared.
	 */
	public void close() {
		cancelShow();
		if (mPushInfoCursor != null && !mPushInfoCursor.isClosed()) {
			mPushInfoCursor.unregisterDataSetObserver(mDataSetObserver);
			mPushInfoCursor.close();
		}
		mDataSetObserver = null;
		mPushInfoCursor = null;
		if (pool != null) {
			pool.shutdown();
		}
		init = false;
		sPushThreadPool = null;
		mContext = null;
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}
	
	/**
	 * Returns -1 both when no row exists and when the helper itself reports -1.
	 */
	public int queryDownProgress(String packageName){
		if(sqlLiteHelp.hasDown(packageName)){
			int progress=sqlLiteHelp.checkDownloadProgress(packageName);
			if(progress!=-1)
			   return progress;
		}
		return -1;
	}
	
	public int queryDownStatus(String packageName){
		return sqlLiteHelp.checkDownloadState(packageName);
	}
	
	private class MyDataSetObserver extends DataSetObserver {

		@Override
		public synchronized void onChanged() {
			try {
				mPushInfoCursor.moveToFirst();
				while (!mPushInfoCursor.isAfterLast()) {
					ApkInfoItem apkInfo = new ApkInfoItem();
					apkInfo.setPackageName(mPushInfoCursor.getString(2));
					apkInfo.setProgress(mPushInfoCursor.getInt(10));
					
					mPushInfoCursor.moveToNext();
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onInvalidated() {
		}
	}
	/**
	 * Only one observer is held: a new one replaces the previous, and cancelShow clears it.
	 * DownThread re-reads it before each call.
	 */
	public void setDownloadObserver(IDownloadObserver observer){
		mDownloadObserver=observer;
	}
	
	public IDownloadObserver getDownloadObserver(){
	    return mDownloadObserver;	
	}

}

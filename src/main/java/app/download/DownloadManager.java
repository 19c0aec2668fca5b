/*
 * Starts and tracks APK downloads. After initWithContext, each startDownload picks a file path,
 * saves the item through DownloadDatabase and runs a DownloadThread on a two-thread pool, keeping
 * its Future by package name until the thread removes it. The manager also keeps an open cursor
 * over the database's state-2 rows, which the threads requery through refreshCursor, and one
 * optional DownloadListener that the threads call back. startDownload and resetDownload use the
 * context, helper, pool and map that initialize creates, so initWithContext must run first.
 */
package app.download;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import app.database.DownloadDatabase;
import app.util.FileUtil;

import com.dorravik.wonderfulstore.download.DownThread;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadManager {



    private Context context = null;
    private static DownloadManager instance = null;
    /**
     * Registered on the cursor in initialize, so each requery from refreshCursor runs its
     * onChanged.
     */
    private CursorObserver observer = new CursorObserver();
    private boolean initialized = false;
    private DownloadListener listener = null;

    private DownloadDatabase databaseHelper;
    ThreadPoolExecutor executor;
    private Cursor cursor;
    /**
     * Package name to the Future of its running download; DownloadThread removes its own entry
     * when it completes or fails.
     */
    private ConcurrentHashMap<String, Future> futures;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
	if (null == instance) {
	    instance = new DownloadManager();
	}
	return instance;
    }

    /**
     * On each change it walks the cursor, reading column 2 (pkg) and column 10 (progress) in the
     * download schema's column order, where _id is 0 and file is 11. Any exception during the walk
     * is ignored.
     */
    private class CursorObserver extends DataSetObserver {
	@Override
	public synchronized void onChanged() {

	    try {
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

		    ApkInfoItem apkInfo  = new ApkInfoItem();
		    apkInfo.setPackageName(cursor.getString(2));
		    apkInfo.setProgress(cursor.getInt(10));
		    cursor.moveToNext();
		}
	    } catch (Exception e) {

	    }
	}

	@Override
	public void onInvalidated() {

	}
    }

    /**
     *remove thread by pkg
     * @param pkg
     */
    public void removeFuture(String pkg)
    {
    	// futures exists only after initialize, so before that the call does nothing.
    	if (futures != null) {
			  futures.remove(pkg);
		  }
    }

    private void initialize() {
	futures = new ConcurrentHashMap<String, Future>();
	databaseHelper = DownloadDatabase.getInstance(context);
	// At most two downloads run at once; later submissions wait in the pool's queue.
	executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
	// This cursor stays open for the manager's lifetime and is refreshed in place rather than
	// re-created.
	cursor = databaseHelper.queryDownloading();
	if (cursor != null) {
	    cursor.registerDataSetObserver(observer);
	}

	initialized = true;
    }

    /**
     * reset download
     *
     * @param apkInfo
     */
    public void resetDownload(ApkInfoItem apkInfo) {
	// Deleting first makes saveDownload insert a fresh row with every column from the item instead
	// of updating only state, progress and file. The final write of WAITING with progress 0 is
	// skipped while DownloadThread.paused is set.
	databaseHelper.deleteDownload(apkInfo.getPackageName());
	databaseHelper.saveDownload(apkInfo);
	databaseHelper.updateDownloadProgress(DownThread.WAITING, 0,
		apkInfo.getPackageName());
    }

    /**
     * DownloadListener callback
     */
    public DownloadListener getListener()
    {
	return listener;
    }

    public boolean isInitialized() {
	return initialized;
    }

    /**
     * 开始下载
     *
     * @param apkInfo
     */
    public synchronized void startDownload(ApkInfoItem apkInfo) {

	// 创建文件
	File fileParent = new File(context.getFilesDir() + "/download");
	// Creates the download directory under the app's files directory when it is absent and applies
	// FileUtil's permissions to it.
	if (!fileParent.exists() || fileParent.isFile()) {
	    fileParent.mkdirs();
	    FileUtil.setPermissions(fileParent.getAbsolutePath());

	}

	// For example, package "com.example.app" gives "<files>/download/com.example.app.apk".
	apkInfo.setFile(fileParent.getAbsolutePath() + "/" + apkFileName(apkInfo.getPackageName()));
	apkInfo.setState(DownThread.WAITING);
	File fileApk = new File(apkInfo.getFile());
	if(!fileApk.exists()) {
	    // Creates and then deletes an empty file to test that the path can be written; if that
	    // throws, the APK goes straight into the files directory instead of the download
	    // subdirectory.
	    try {
		fileApk.createNewFile();
		fileApk.delete();
	    } catch (Exception e) {
		// File path error
		fileApk = new File(context.getFilesDir().toString());
		apkInfo.setFile(fileApk.getAbsolutePath() + "/"+ apkFileName(apkInfo.getPackageName()));
	    }
	} else {
	    // Removes an existing APK so the new download starts from an empty file.
	    fileApk.delete();
	}

	// The row is saved before submission so that it exists when the thread polls its state.
	databaseHelper.saveDownload(apkInfo);
	// DownloadThread is a Thread but is submitted here as a Runnable, so its run() executes on a
	// pool thread.
	Future future = executor.submit(new DownloadThread(apkInfo, context));
	futures.put(apkInfo.getPackageName(), future);
    }

    private static String apkFileName(String pkg) {
	// Keeps only the last path segment and appends ".apk": "a/b" gives "b.apk" and null gives
	// "null.apk".
	return new File(String.valueOf(pkg)).getName() + ".apk";
    }

    /**
     * 初始化
     *
     * @param context
     */
public void initWithContext(Context context) {
	this.context = context;
	// A second call replaces the map, pool and cursor with new ones.
	initialize();
    }

public synchronized void refreshCursor() {
	if (cursor != null)
	{
	    // requery reruns the state-2 query on the same cursor and calls the registered observer's
	    // onChanged.
	    cursor.requery();
	}
    }

    public void setListener(DownloadListener listener) {
	this.listener = listener;
    }
}

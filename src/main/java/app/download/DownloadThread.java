/*
 * Downloads one APK on a pool thread while holding the item's monitor for the whole run. It
 * broadcasts a start intent, marks the row DOWNING, sends an HTTP GET for the item's URL and
 * writes the body into the item's file from offset 0, passing integer progress to the listener and
 * storing it in the database. The read loop stops when the shared paused flag is set, when the
 * stored state stops being DOWNING, or on an empty read once progress is 100 or the length is
 * unknown. A failure marks the row FAILED and removes the Future; a single completion or failure
 * broadcast is sent at the end.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Build;
import android.util.Log;

import app.database.DownloadDatabase;
import app.util.FileUtil;

import com.dorravik.wonderfulstore.download.DownThread;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.util.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URI;

public class DownloadThread extends Thread {

    private DownloadDatabase databaseHelper;
    private DownloadManager downloadManager;

    private Context context;

    ApkInfoItem apkItem;
    /**
     * Shared by every download thread and also checked by DownloadDatabase.updateDownloadProgress,
     * so setting it stops all read loops and all progress writes at once.
     */
    public static boolean paused = false;

    public DownloadThread(ApkInfoItem apkInfo, Context context) {
	this.apkItem = apkInfo;
	this.context = context;
	this.databaseHelper = DownloadDatabase.getInstance(context);
	this.downloadManager = DownloadManager.getInstance();
    }

    @Override
    public void run() {
	Intent startIntent = null;

	// The lock is held across the network transfer, so other code that synchronizes on the same
	// item waits until the download ends.
	synchronized (apkItem) {
	    LogUtil.d("xxxx","tester----11111111");
	    {
		//比如在下载開始時，發送一個廣播
		 startIntent = new Intent("wonderfulstore.download.start");
		 // The start broadcast carries only the package name.
		 startIntent.putExtra("pkg", apkItem.getPackageName());
		 context.sendBroadcast(startIntent);

	    }


	    apkItem.setState(DownThread.DOWNING);
	    // If paused is already set, this write is skipped and the read loop below never runs.
	    databaseHelper.updateDownloadProgress(apkItem.getState(),
		    apkItem.getProgress(), apkItem.getPackageName());
	    // Requeries DownloadManager's cursor so that it reflects the state just written.
	    downloadManager.refreshCursor();
	    Intent intent = null;

	    try {
		File apkFile = new File(apkItem.getFile());

		// An existing file is kept, not truncated; its length is only logged, and writing still
		// begins at offset 0.
		if (!apkFile.exists()) {
		    apkFile.createNewFile();
		    FileUtil.setPermissions(apkItem.getFile());

		} else {// 已存在,打印文件长度
		    long fileLength = apkFile.length();
		    LogUtil.i("DownThread", "file="+apkItem.getFile()+" pos="+fileLength);
		}

		// 得到URL对象
		URI url = new URI(apkItem.getUrl());
		LogUtil.d("haha", "url=" + url);

		// 开启连接HTTP连接
		BasicHttpParams httpParams = new BasicHttpParams();

		// 60-second connect timeout, 30-second read timeout and an 8 KiB socket buffer.
		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpClient httpClient = new DefaultHttpClient(
			httpParams);
		HttpGet httpRequest = new HttpGet(url);

		HttpResponse response = httpClient.execute(
			httpRequest);
		int statusCode = response.getStatusLine()
			.getStatusCode();
		LogUtil.d("重新下载","timeouts=" + statusCode);

		// 判断请求是否成功(200 或 206)

		if (statusCode != 200
			&& statusCode != 206) {
		    // The non-success status path records FAILED and broadcasts failure but does not call
		    // the listener.
		    apkItem.setState(DownThread.FAILED);

		    databaseHelper.updateDownloadState(apkItem.getState(),
			    apkItem.getPackageName());
		    downloadManager.removeFuture(apkItem.getPackageName());
		    intent = new Intent("wonderfulstore.download.failed");
		    intent.putExtra("pkg", apkItem.getPackageName());
		    LogUtil.d("重新下载","3333");
		} else {// 请求数据成功

		    LogUtil.d("重新下载","44444");
		    // 获取从服务器返回的数据输入流
		    InputStream is = response.getEntity()
			    .getContent();
		    // HttpEntity reports a negative length when the server sends none, which changes both
		    // the progress formula and the completion test below.
		    long totalLength = response.getEntity()
			    .getContentLength();// 本次请求总字节数
		    LogUtil.i("DownThread","totalLength="+totalLength+" apkInfo.getPackageName()="+apkItem.getPackageName()+" size="+apkItem.getSize());

		    // 将数据写进文件
		    RandomAccessFile rfile = new RandomAccessFile(apkItem.getFile(),
			    "rw");
		    // 用来存储每次读取到的数据,并将其写进文件中
		    byte buffer[] = new byte[1024 * 10];
		    int readCount = 0;
		    // 要不断地读取到总数据末尾才算完
		    long received = 0;
		    int curProgress = 0;
		    while (!paused) {
			// Another component can stop this loop by changing the row's state, and a missing row
			// reads as 3.
			if (databaseHelper.getDownloadState(apkItem.getPackageName()) != DownThread.DOWNING) {
			    LogUtil.i("DownThread", "state is not DOWNING.pause???");
			    break;
			}
			// 读取
		    	  readCount = is.read(buffer);
		    	  received += readCount;
			// 如果小于0说明已经读取完成或者出错；服务器未给出长度时读到末尾即完成
		    	  if (readCount <= 0 && (apkItem.getProgress() == 100 || totalLength < 0)) {
                // 更新状态
		    		 apkItem.setState(DownThread.COMPELETE);
		    		 databaseHelper.updateDownloadProgress(
		    				apkItem.getState(), 100,
		    				apkItem.getPackageName());
		    		 downloadManager.removeFuture(apkItem.getPackageName());
		    		 FileUtil.setPermissions(apkItem.getFile());
                 Log.d("DownThread","Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
				   intent = new Intent("wonderfulstore.download.tuisong");
			  	   intent.putExtra("apk", apkItem);
		           break;
		    	  }
		    	  rfile.write(buffer, 0, readCount);
		    	  // With a known length, 5,120 of 10,240 bytes gives 50; with an unknown length
		    	  // the percent stays at its last value, 0 unless a change was recorded.
		    	  int percent = totalLength < 0 ? curProgress : (int) ((float) received / (float) totalLength * 100);
		    	  // The listener fires only when the integer percent changes, so it gets at most
		    	  // one call per percentage step.
		    	  if (curProgress != percent) {
		    		       apkItem.setProgress(percent);
			               if (downloadManager.getListener() != null)
			               {
			            	   downloadManager.getListener().onDownloadProgress(apkItem);
			               }
			               curProgress = percent;
		    	  }
			// 更新
		    	  if (percent == 100)
		    	  {
		    	      // At 100 the row is updated with the current state, still DOWNING, and
		    	      // progress 100, so the next empty read takes the completion branch.
		    	      databaseHelper.updateDownloadProgress(
					    apkItem.getState(), percent,apkItem.getPackageName());
			    downloadManager.refreshCursor();

			}
		    }

		    rfile.close();
		    LogUtil.i("downthread", "----222stoping pkg="+apkItem.getPackageName());

		    try {
			// Aborting the request releases the connection without reading the rest of the body,
			// which matters when the loop stopped early.
			httpRequest.abort();
			LogUtil.i("downthread", "----333stoping pkg="+apkItem.getPackageName()+" is.avail="+is.available());
		    } catch (IOException e) {
			e.printStackTrace();
		    }

		}
		// A URISyntaxException thrown by new URI is not a MalformedURLException, so it reaches the
		// generic Exception handler.
		LogUtil.i("downthread", "----exit pkg="+apkItem.getPackageName());

	    } catch (MalformedURLException e) {
		apkItem.setState(DownThread.FAILED);
		if (null != downloadManager.getListener())
		{
		    downloadManager.getListener().onDownloadFailed(apkItem.getPackageName());
		}
		// Both updates are made because updateDownloadProgress is skipped while paused, whereas
		// updateDownloadState always writes, so FAILED still reaches the row.
		databaseHelper.updateDownloadProgress(apkItem.getState(),
			apkItem.getProgress(), apkItem.getPackageName());
		databaseHelper.updateDownloadState(apkItem.getState(),
			apkItem.getPackageName());
		downloadManager.removeFuture(apkItem.getPackageName());

		intent = new Intent("wonderfulstore.download.failed");
		intent.putExtra("pkg", apkItem.getPackageName());

		e.printStackTrace();
	    } catch (IOException e) {
		apkItem.setState(DownThread.FAILED);
		if (null != downloadManager.getListener())
		{
		    downloadManager.getListener().onDownloadFailed(apkItem.getPackageName());
		}
		databaseHelper.updateDownloadProgress(apkItem.getState(),
			apkItem.getProgress(), apkItem.getPackageName());
		databaseHelper.updateDownloadState(apkItem.getState(),
			apkItem.getPackageName());
		downloadManager.removeFuture(apkItem.getPackageName());

		intent = new Intent("wonderfulstore.download.failed");
		intent.putExtra("pkg", apkItem.getPackageName());

		e.printStackTrace();
	    } catch (CursorIndexOutOfBoundsException e) {

		// 检查该应用是否存在数据库中,不存在则不处理该任务
		if (databaseHelper.hasDownload(apkItem.getPackageName())) {
		    apkItem.setState(DownThread.FAILED);
		    if (null != downloadManager.getListener())
		    {
		        downloadManager.getListener().onDownloadFailed(apkItem.getPackageName());
		    }
		    databaseHelper.updateDownloadProgress(apkItem.getState(),
			    apkItem.getProgress(), apkItem.getPackageName());
		    databaseHelper.updateDownloadState(apkItem.getState(),
			    apkItem.getPackageName());
		    downloadManager.removeFuture(apkItem.getPackageName());

		    intent = new Intent("wonderfulstore.download.failed");
		    intent.putExtra("pkg", apkItem.getPackageName());

		}
		e.printStackTrace();
	    } catch (Exception e) {
		apkItem.setState(DownThread.FAILED);
		if (null != downloadManager.getListener())
		{
		    downloadManager.getListener().onDownloadFailed(apkItem.getPackageName());
		}
		databaseHelper.updateDownloadProgress(apkItem.getState(),
			apkItem.getProgress(), apkItem.getPackageName());
		databaseHelper.updateDownloadState(apkItem.getState(),
			apkItem.getPackageName());
		downloadManager.removeFuture(apkItem.getPackageName());

		intent = new Intent("wonderfulstore.download.failed");
		intent.putExtra("pkg", apkItem.getPackageName());

		e.printStackTrace();
	    }
	    // A loop that stops because of pausing or a state change leaves intent null, so no
	    // broadcast follows.
	    if (intent != null) {
		context.sendBroadcast(intent);
	    }
	}
    }
}

/*
 * Downloads one APK over HTTP into a local file on a worker thread, and reports its progress
 * through the shared database, broadcasts and the pool's optional observer. run first broadcasts a
 * start notice and stores DOWNING. It then streams the response body into the file and re-reads
 * the stored state on each pass, so a pause written by ForegroundThreadPool stops the loop.
 * Progress changes go to the observer; at 100 the row is rewritten and the pool's cursor
 * requeried. Each exit path either prepares a completion or failure intent, which is broadcast at
 * the end, or leaves it null.
 */
package com.dorravik.wonderfulstore.download;

import android.content.Context;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Build;
import android.util.Log;

import com.dorravik.wonderfulstore.db.SqlLiteHelp;
import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;
import com.dorravik.wonderfulstore.util.LogUtil;
import app.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DownThread extends Thread {
	ApkInfoItem apkInfo;
	/**等待中**/
	public static final int WAITING=1;
	/**下载中**/
	public static final int DOWNING=2;
	/**取消**/
	public static final int CANCEL=3;
	/**下载完成**/
	public static final int COMPELETE=4;
	/**下载失败**/
	public static final int FAILED=5;
	/**已安装**/
	public static final int INSTALLED=6;
	/**重装**/
	public static final int RESTART=7;
	/**已暂停**/
	public static final int PAUSE=8;
	
	/**开始下载广播**/
	public static final String DOWNLOAD_ACTION_START="wonderfulstore.download.start";
	/**下载完成广播**/
	public static final String DOWNLOAD_ACTION_COMPELETE="wonderfulstore.download.compelet";
	/**安卓盒子下载完成广播**/
	public static final String HOME_DOWNLOAD_ACTION_COMPELETE="wonderfulhome.download.compelete";
	/**取消广播**/
	public static final String DOWNLOAD_ACTION_CANCEL="wonderfulstore.download.cancel";
	/**下载失败**/
	public static final String DOWNLOAD_ACTION_FAILED="wonderfulstore.download.failed";
	/**推送服务下载广播**/
	public static final String TUISONGDOWNLOAD_ACTION="wonderfulstore.download.tuisong.down";
	/**推送服务下载完成广播**/
	public static final String TUISONGDOWNLOAD_ACTION_COMPELETE="wonderfulstore.download.tuisong";
	
	/**
	 * Shared by every DownThread instance: once set true, each running read loop ends on its next
	 * pass, and nothing here sets it back to false.
	 */
	public static boolean stopThread=false;
	
	private Context mContext;
	private SqlLiteHelp sqlLiteHelp;
	private ForegroundThreadPool pool;
	
	/**
	 * Only stores the item and context and fetches the shared database helper and pool singletons;
	 * nothing runs until the pool's executor calls run.
	 */
	public DownThread(ApkInfoItem apkInfo,Context mContext)
	{
		this.apkInfo=apkInfo;
		this.mContext=mContext;
		sqlLiteHelp=SqlLiteHelp.getInstance(mContext);
		pool=ForegroundThreadPool.getInstance();
	}
	
	@Override
	public void run() {
		// Locking on the item means two threads given the same ApkInfoItem object run one after
		// another, never interleaved; the item's state and progress are changed inside this block.
		synchronized(apkInfo){
			LogUtil.e("xxxx","zhangsan----11111111" );
			int progress=0;
		    Intent intent=new Intent(DOWNLOAD_ACTION_START);
			intent.putExtra("pkg", apkInfo.getPackageName());
			mContext.sendBroadcast(intent);
		    // Cleared so the broadcast at the end of run is sent only if a completion or failure
		    // path assigns a new intent.
		    intent=null;
			
			apkInfo.setState(DOWNING);
			sqlLiteHelp.updateStateProgress(apkInfo.getState(), apkInfo.getProgress(), apkInfo.getPackageName());
			
			// Refreshes the pool's cursor of downloading rows so it reflects the DOWNING state
			// just stored.
			pool.requeryCursor();
			
			HttpGet get=null;
			RandomAccessFile output=null;
			try {
				File fileOutTemp = new File(apkInfo.getFile());
				// A missing file is created and given permissions; an existing one is only logged.
				// No Range header is sent and writes start at offset 0, so an existing file is
				// overwritten from its beginning.
				if (!fileOutTemp.exists()) {
					fileOutTemp.createNewFile();
					FileUtil.setPermissions(apkInfo.getFile());
				} else {
					long pos = fileOutTemp.length();
					LogUtil.i("DownThread", "file=" + apkInfo.getFile()+" pos="+pos);
				}
				URI url = new URI(apkInfo.getUrl());
				
			        LogUtil.e("haha", "url="+url);
				// Connecting gives up after 60 s and each read waits at most 30 s; a timeout
				// surfaces as an IOException handled below.
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params,60 * 1000);
				HttpConnectionParams.setSoTimeout(params, 30 * 1000); 
				HttpConnectionParams.setSocketBufferSize(params,8 * 1024);
				HttpClient httpclient = new DefaultHttpClient(params);
				   
				get = new HttpGet(url);
				// 发出GET请求
				HttpResponse response = httpclient.execute(get);
				// 获得响应状态码
				int statusCode = response.getStatusLine().getStatusCode();
				LogUtil.e("重新下载","timeouts="+ statusCode);
				// 当使用默认的HttpClient实例可以使用下面的判断来获得连接是否正常
				if ((HttpStatus.SC_OK == statusCode) || (statusCode == HttpStatus.SC_PARTIAL_CONTENT)) {
					LogUtil.e("重新下载","44444");
					InputStream is=response.getEntity().getContent();
					
					// 取出服务器提供的文件大小
					long totalLength = response.getEntity().getContentLength();
					LogUtil.i("DownThread", "totalLength="+totalLength+" apkInfo.getPackageName()="+apkInfo.getPackageName()+" size="+apkInfo.getSize());
					
					output= new RandomAccessFile(apkInfo.getFile(), "rw");
					int read;
					long downsize=0;
					byte[] buffer = new byte[10 * 1024];
						while (!stopThread) {
							// The stored state is checked before every read. pauseDowning and
							// cancelApk rewrite it, and this break then leaves the loop with
							// intent still null, so nothing is broadcast.
							if(sqlLiteHelp.checkDownloadState(apkInfo.getPackageName())!=DOWNING){
								LogUtil.i("DownThread", "state is not DOWNING.pause???");
								break;
							}
							read = is.read(buffer);
							downsize=downsize+read;
							
							// 服务器未给出长度时读到末尾即完成
							if (read <= 0&&(apkInfo.getProgress()==100||totalLength<0)) {
								apkInfo.setState(COMPELETE);
								sqlLiteHelp.updateStateProgress(apkInfo.getState(), 100, apkInfo.getPackageName());
								pool.removeFuture(apkInfo.getPackageName());
								FileUtil.setPermissions(apkInfo.getFile());
								Log.d("DownThread" ,"Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
								intent = new Intent(TUISONGDOWNLOAD_ACTION_COMPELETE);
								// The whole item travels with this intent, which is sent at the
								// end of run.
								intent.putExtra("apk", apkInfo);
		    					break;
							}
							output.write(buffer, 0, read);
								
							// Whole percent of the known length: with totalLength 2,000,000 and
							// downsize 500,000 this is (int)(0.25 * 100) = 25. With no length,
							// progress keeps its previous value, so it stays 0 and the observer is
							// never called.
							int newProgress=totalLength<0?progress:(int) ((float) downsize / totalLength * 100.0F);
							// Only a change of whole percent reaches the observer, so it is called
							// at most once per percentage step.
							if(progress!=newProgress){
								progress=newProgress;
								apkInfo.setProgress(progress);
								if(pool.getDownloadObserver()!=null)
									pool.getDownloadObserver().onDownload(apkInfo);
							}
							// Once at 100, every further pass rewrites the row with progress 100
							// (state still DOWNING) and requeries the cursor until end of stream
							// completes the download.
							if(progress==100)
							{
								sqlLiteHelp.updateStateProgress(apkInfo.getState(), progress, apkInfo.getPackageName());
								pool.requeryCursor();
							}
						}
					
					// Reached after completion, a state break or stopThread; abort drops the HTTP
					// connection instead of reading the rest of the body.
					output.close();
					LogUtil.i("downthread","----222stoping pkg="+apkInfo.getPackageName());
					try {
						get.abort();
						LogUtil.i("downthread","----333stoping pkg="+apkInfo.getPackageName()+" is.avail="+is.available());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else {
					apkInfo.setState(FAILED);
					sqlLiteHelp.updateState(apkInfo.getState(), apkInfo.getPackageName());
					pool.removeFuture(apkInfo.getPackageName());
					intent=new Intent(DOWNLOAD_ACTION_FAILED);
					intent.putExtra("pkg", apkInfo.getPackageName());
					LogUtil.e("重新下载","3333");
				}
				
				LogUtil.i("downthread","----exit pkg="+apkInfo.getPackageName());
			} catch (MalformedURLException e) {
				apkInfo.setState(FAILED);
				if(pool.getDownloadObserver()!=null)
					pool.getDownloadObserver().onDownloadFailed(apkInfo.getPackageName());
				sqlLiteHelp.updateStateProgress(apkInfo.getState(), apkInfo.getProgress(), apkInfo.getPackageName());
				sqlLiteHelp.updateState(apkInfo.getState(), apkInfo.getPackageName());
				pool.removeFuture(apkInfo.getPackageName());
				intent=new Intent(DOWNLOAD_ACTION_FAILED);
				intent.putExtra("pkg", apkInfo.getPackageName());
				e.printStackTrace();
			} catch (IOException e) {
				apkInfo.setState(FAILED);
				if(pool.getDownloadObserver()!=null)
					pool.getDownloadObserver().onDownloadFailed(apkInfo.getPackageName());
				sqlLiteHelp.updateStateProgress(apkInfo.getState(), apkInfo.getProgress(), apkInfo.getPackageName());
				sqlLiteHelp.updateState(apkInfo.getState(), apkInfo.getPackageName());
				pool.removeFuture(apkInfo.getPackageName());
				intent=new Intent(DOWNLOAD_ACTION_FAILED);
				intent.putExtra("pkg", apkInfo.getPackageName());
				e.printStackTrace();
			} catch (CursorIndexOutOfBoundsException e) {
				if(sqlLiteHelp.hasDown(apkInfo.getPackageName())){
					apkInfo.setState(DownThread.FAILED);
					if(pool.getDownloadObserver()!=null)
						pool.getDownloadObserver().onDownloadFailed(apkInfo.getPackageName());
					sqlLiteHelp.updateStateProgress(apkInfo.getState(), apkInfo.getProgress(), apkInfo.getPackageName());
					sqlLiteHelp.updateState(apkInfo.getState(), apkInfo.getPackageName());
					pool.removeFuture(apkInfo.getPackageName());
					intent=new Intent(DownThread.DOWNLOAD_ACTION_FAILED);
					intent.putExtra("pkg", apkInfo.getPackageName());
				}
				e.printStackTrace();
			}catch(Exception e){
				apkInfo.setState(FAILED);
				if(pool.getDownloadObserver()!=null)
					pool.getDownloadObserver().onDownloadFailed(apkInfo.getPackageName());
				sqlLiteHelp.updateStateProgress(apkInfo.getState(), apkInfo.getProgress(), apkInfo.getPackageName());
				sqlLiteHelp.updateState(apkInfo.getState(), apkInfo.getPackageName());
				pool.removeFuture(apkInfo.getPackageName());
				intent=new Intent(DOWNLOAD_ACTION_FAILED);
				intent.putExtra("pkg", apkInfo.getPackageName());
				e.printStackTrace();
			}
			
			if(intent!=null) {
				mContext.sendBroadcast(intent);
			}
		}
	}	
}

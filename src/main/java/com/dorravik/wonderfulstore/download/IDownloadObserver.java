/*
 * Receives progress changes and failure notices from DownThread through ForegroundThreadPool's
 * single registered observer.
 */
package com.dorravik.wonderfulstore.download;

import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

public interface IDownloadObserver {
	public void onDownload(ApkInfoItem item);
	public void onDownloadFailed(String pkg);
	public String getObserverKey();
}

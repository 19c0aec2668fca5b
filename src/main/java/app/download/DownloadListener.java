/*
 * Callbacks that DownloadThread reaches through DownloadManager for progress and failures.
 */
package app.download;

import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

public interface DownloadListener {
    public void onDownloadProgress(ApkInfoItem apkInfo);
    public void onDownloadFailed(String pkg);
}

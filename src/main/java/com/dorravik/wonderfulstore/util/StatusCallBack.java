/*
 * Callback that receives a success flag, a result string and an ApkInfoItem.
 */
package com.dorravik.wonderfulstore.util;

import com.dorravik.wonderfulstore.mxdatafactory.item.ApkInfoItem;

public interface StatusCallBack {
    public void onResult(boolean status, String result, ApkInfoItem apkInfoItem);
}

package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a category: the total, the next page address and its apps.
 */
public class TypeApkInfoItem implements Serializable {

    private static final long serialVersionUID = -7460135218442790211L;

    /**
     * Counts the whole category, while apkList holds only this page.
     */
    private int totalNum;

    /**
     * The following page is fetched from this address, not carried inside this item.
     */
    private String nextPageUrl;

    private List<ApkInfoItem> apkList;


    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public void setApkList(List<ApkInfoItem> apkList) {
        this.apkList = apkList;
    }
}

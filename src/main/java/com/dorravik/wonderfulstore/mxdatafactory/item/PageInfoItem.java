/*
 * One page of a paged app list: the ApkInfoItem entries, the highest page number and the next
 * page's URL. pageNums defaults to 0 and the list and URL to null; nothing here checks that a next
 * page exists or that the URL agrees with pageNums.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页数据的bean
 */
public class PageInfoItem implements Serializable {

    private static final long serialVersionUID = -292664599405495803L;

    /**
     * Null until setApkList stores a list, and the getter returns that list without copying it.
     */
    private ArrayList<ApkInfoItem> apkList;

    /**
     * 最大页码的数值
     **/
    private int pageNums;

    /**
     * 下一页的url
     **/
    private String nextPageUrl;


    public ArrayList<ApkInfoItem> getApkList() {
        return apkList;
    }


    public void setApkList(ArrayList<ApkInfoItem> apkList) {
        this.apkList = apkList;
    }


    public int getPageNums() {
        return pageNums;
    }


    public void setPageNums(int pageNums) {
        this.pageNums = pageNums;
    }


    public String getNextPageUrl() {
        return nextPageUrl;
    }


    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }


}

/*
 * Serializable page of video results holding a VideoSearchBean plus the highest page number and
 * the next page's URL. videoBean and nextPageUrl start null and pageNums starts at 0, and no value
 * is derived from another.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;

public class VideoInfoItem implements Serializable {

    /**
     * 视频列表
     */
    private VideoSearchBean videoBean = null;


    private static final long serialVersionUID = 2150966772290424345L;


    /**
     * 最大页码的数值
     **/
    private int pageNums;

    /**
     * 下一页的url
     **/
    private String nextPageUrl;



    /**
     * Returns the stored bean itself, not a copy, or null before setVideoBean is called.
     */
    public VideoSearchBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoSearchBean videoBean) {
        this.videoBean = videoBean;
    }



    public int getPageNums() {
        return pageNums;
    }


    /**
     * Stored as given, with no range check against the current page.
     */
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

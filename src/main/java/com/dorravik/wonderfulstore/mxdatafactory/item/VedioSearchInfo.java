/*
 * Serializable search response pairing an int error code with a VideoSearchBean. errorCode starts
 * at 0 and the bean is created eagerly, so getVideoSearchBean returns a non-null value unless a
 * setter stored null.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;

public class VedioSearchInfo implements Serializable {

    private static final long serialVersionUID = 7878733299102201817L;

    private int errorCode = 0;

    private VideoSearchBean videoSearchBean = new VideoSearchBean();


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public VideoSearchBean getVideoSearchBean() {
        return videoSearchBean;
    }

    public void setVideoSearchBean(VideoSearchBean videoSearchBean) {
        this.videoSearchBean = videoSearchBean;
    }
}

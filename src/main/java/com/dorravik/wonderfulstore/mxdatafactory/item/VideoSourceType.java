/*
 * Serializable record of one source app with five public String fields, each starting as an empty
 * string, so reads see null only after a caller assigns it.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;

public class VideoSourceType implements Serializable {
    private static final long serialVersionUID = -6219067799615079716L;
    public String appInfoUrl;
    public String appName;
    public String icon;
    public String packageName;
    public String tagName;

    public VideoSourceType() {
        this.packageName = "";
        this.appName = "";
        this.appInfoUrl = "";
        this.tagName = "";
        this.icon = "";
    }
}

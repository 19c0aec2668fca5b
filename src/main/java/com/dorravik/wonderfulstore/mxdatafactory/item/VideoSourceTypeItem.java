/*
 * Serializable, encapsulated form of the same five source-app strings as VideoSourceType, exposed
 * through get/set pairs and used as the value type of VideoSearchBean's source-type map.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;

public class VideoSourceTypeItem implements Serializable {
    /**
     * Keep this value unchanged while the fields stay compatible, so previously serialized objects
     * still deserialize.
     */
    private static final long serialVersionUID = -5756684713907604741L;
    private String appInfoUrl;
    private String appName;
    private String icon;
    private String packageName;
    private String tagName;

    /**
     * Fields start as null here, not as empty strings as in VideoSourceType, so code copying
     * between the two types must handle null.
     */
    public VideoSourceTypeItem() {
        this.packageName = null;
        this.appName = null;
        this.appInfoUrl = null;
        this.tagName = null;
        this.icon = null;
    }

    public String getAppInfoUrl() {
        return this.appInfoUrl;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setAppInfoUrl(String appInfoUrl) {
        this.appInfoUrl = appInfoUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

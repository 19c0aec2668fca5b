/*
 * A serializable holder for one home or column page entry. `type` is the only field with a getter,
 * so readers can branch on it; every other field is only written through its setter.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;

/**
 * Entry of a home or column page: an app, a link or a window, told apart by type.
 */
public class MiniApkInfoItem implements Serializable {

    /**
     * The fixed id keeps serialized entries readable across added fields. Changing it breaks
     * loading of earlier copies.
     */
    private static final long serialVersionUID = 6120774838105523417L;

    /**
     * Decides whether the entry is an app, a link or a window.
     */
    private int type;

    private String name;

    private String packageName;

    private String url;

    private String imageUrl;

    private String bgUrl;

    private String sourceSlug;

    private String subTag;

    private String appIcon;

    private String appName;

    private int score;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setSourceSlug(String sourceSlug) {
        this.sourceSlug = sourceSlug;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setScore(int score) {
        this.score = score;
    }
}

/*
 * Serializable holder for one search hit: title, icon and image strings plus a list of
 * SourceInfoItem entries, all exposed as plain get/set pairs.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoSearchItem implements Serializable {
    /**
     * Keep this value unchanged while the fields stay compatible, so previously serialized objects
     * still deserialize.
     */
    private static final long serialVersionUID = 6048162604821760240L;
    private String icon;
    private String imageUrl;
    private ArrayList<SourceInfoItem> sourceList;
    private String title;

    /**
     * Unlike VideoSearchBean, every field starts as null, including the source list, so callers
     * must check getSourceList() before iterating.
     */
    public VideoSearchItem() {
        this.icon = null;
        this.title = null;
        this.sourceList = null;
        this.imageUrl = null;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public ArrayList<SourceInfoItem> getSourceList() {
        return this.sourceList;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSourceList(ArrayList sourceList) {
        this.sourceList = sourceList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

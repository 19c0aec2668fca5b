/*
 * Serializable pair of strings, sourceSlug and linkData, both null until set; no parsing or
 * checking happens here.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;

public class SourceInfoItem implements Serializable {


    /**
     * Fixed stream id for serialization compatibility.
     */
    private static final long serialVersionUID = -7715798626049206867L;

    private String sourceSlug;

    private String linkData;


    public String getLinkData() {
        return linkData;
    }

    public void setLinkData(String linkData) {
        this.linkData = linkData;
    }


    public String getSourceSlug() {
        return sourceSlug;
    }

    public void setSourceSlug(String sourceSlug) {
        this.sourceSlug = sourceSlug;
    }


}

/*
 * Serializable record of nine public String fields for one entry; every field starts as an empty
 * string, not null, and there are no accessors.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;

/**
 * 推荐合集的封装
 */

public class VideoAllInfo implements Serializable {

    private static final long serialVersionUID = 6228314549004875170L;

    public String id = "", packageName = "", appName = "", appInfoUrl = "", tagName = "";


    public String icon = "", title = "", linkData = "", image = "";


}

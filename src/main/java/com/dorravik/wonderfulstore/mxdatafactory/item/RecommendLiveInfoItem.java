/*
 * Serializable wrapper around one raw list of entries, null until setInfoList stores one; the
 * getter returns that list itself.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendLiveInfoItem implements Serializable {
    /**
     * 直播应用部分数据
     */
    private ArrayList infoList = null;

    private static final long serialVersionUID = -5682976727297613281L;


    public ArrayList getInfoList() {
        return infoList;
    }

    public void setInfoList(ArrayList infoList) {
        this.infoList = infoList;
    }
}

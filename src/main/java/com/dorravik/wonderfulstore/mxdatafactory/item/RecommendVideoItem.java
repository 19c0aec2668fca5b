/*
 * Serializable recommendation collection holding a collection name and a list of VideoAllInfo
 * entries. Both start non-null, as an empty string and an empty list, so a fresh instance can be
 * shown or iterated without null checks.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendVideoItem implements Serializable {
    private static final long serialVersionUID = -431361399765459390L;

    /**
     * 合集名字
     */
    private String collectName = "";

    /**
     * 推荐数据
     */
    private ArrayList<VideoAllInfo> infoList = new ArrayList<>();

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public ArrayList<VideoAllInfo> getInfoList() {
        return infoList;
    }

    /**
     * Replaces the list reference, so passing null undoes the empty-list default.
     */
    public void setInfoList(ArrayList<VideoAllInfo> infoList) {
        this.infoList = infoList;
    }


}

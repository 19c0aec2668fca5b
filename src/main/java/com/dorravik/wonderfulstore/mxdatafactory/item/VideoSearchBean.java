/*
 * Serializable container for one video search result: a list of VideoSearchItem entries, a map
 * from String keys to VideoSourceTypeItem details, and an integer total. The constructor creates
 * empty collections, so both getters return non-null until a setter replaces them.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoSearchBean implements Serializable {
    private static final long serialVersionUID = 7348688495213131437L;
    private ArrayList<VideoSearchItem> sourceItemList;
    private HashMap<String, VideoSourceTypeItem> sourceType;
    private int totalNum;

    /**
     * The getters hand back this bean's own list and map, so adding to what they return changes
     * the bean itself.
     */
    public VideoSearchBean() {
        this.sourceType = new HashMap<>();
        this.sourceItemList = new ArrayList<>();
    }

    public ArrayList<VideoSearchItem> getSourceItemList() {
        return this.sourceItemList;
    }

    public HashMap<String, VideoSourceTypeItem> getSourceType() {
        return this.sourceType;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public void setSourceItemList(ArrayList<VideoSearchItem> sourceItemList) {
        this.sourceItemList = sourceItemList;
    }

    public void setSourceType(HashMap<String, VideoSourceTypeItem> sourceType) {
        this.sourceType = sourceType;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}

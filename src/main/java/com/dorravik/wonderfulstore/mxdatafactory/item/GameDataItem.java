/*
 * Serializable bean with big-image, small-image and collection lists, category names and URLs, and
 * a key and name. The three info lists are raw while the two category lists hold Strings, and
 * every field is null until its setter runs. Accessors store and return references with no copying
 * or checks.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 游戏栏目的数据
 */
public class GameDataItem implements Serializable {

    /**
     * 大图
     */
    private ArrayList bigInfoList = null;

    /**
     * 小图
     */
    private ArrayList smallInfoList = null;

    /**
     * 推荐合集
     */
    private ArrayList collectInfoList = null;

    /**
     * Typed as a String list, unlike the raw info lists, and package-private, so code in the same
     * package may assign it directly.
     */
    ArrayList<String> allTypes = null;

    /**
     * Same null default as allTypes; nothing checks that the two lists have equal length.
     */
    ArrayList<String> allUrls = null;

    /**
     * json数据关键字
     */
    private String key = null;

    /**
     * 栏目名称
     */
    private String name = null;


    /**
     * Fixed id so serialized instances stay compatible across edits that keep the fields.
     */
    private static final long serialVersionUID = 7074356871567835095L;

    /**
     * Returns the live list, so changes through the result change this object.
     */
    public ArrayList<String> getAllTypes() {
        return allTypes;
    }

    public void setAllTypes(ArrayList<String> allTypes) {
        this.allTypes = allTypes;
    }

    public ArrayList<String> getAllUrls() {
        return allUrls;
    }

    public void setAllUrls(ArrayList<String> allUrls) {
        this.allUrls = allUrls;
    }



    public ArrayList getBigInfoList() {
        return bigInfoList;
    }

    public void setBigInfoList(ArrayList bigInfoList) {
        this.bigInfoList = bigInfoList;
    }


    public ArrayList getSmallInfoList() {
        return smallInfoList;
    }

    public void setSmallInfoList(ArrayList smallInfoList) {
        this.smallInfoList = smallInfoList;
    }


    public ArrayList getCollectInfoList() {
        return collectInfoList;
    }

    public void setCollectInfoList(ArrayList collectInfoList) {
        this.collectInfoList = collectInfoList;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}

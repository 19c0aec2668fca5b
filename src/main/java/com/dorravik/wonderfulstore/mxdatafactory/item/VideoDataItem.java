/*
 * Serializable bean with big, small and collection lists typed as MiniApkInfoItem, category names
 * and URLs as String lists, and a key and name. All fields are private and null until set, and the
 * accessors store and return references without copying.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoDataItem implements Serializable {

    /**
     * 大图
     */
    private ArrayList<MiniApkInfoItem> bigInfoList = null;

    /**
     * 小图
     */
    private ArrayList<MiniApkInfoItem> smallInfoList = null;

    /**
     * 合集
     */
    private ArrayList<MiniApkInfoItem> collectInfoList = null;

    /**
     * 所有的分类的名称
     */
    private ArrayList<String> allTypes = null;

    /**
     * 所有分类的访问url
     */
    private ArrayList<String> allUrls = null;


    /**
     * json数据关键字
     */
    private String key = null;
    /**
     * 栏目名称
     */
    private String name = null;


    /**
     * Fixed stream id so serialized instances stay compatible after edits that keep the fields.
     */
    private static final long serialVersionUID = -6143773391740635306L;


    public ArrayList<String> getAllTypes() {
        return allTypes;
    }

    /**
     * The setter is named setallTypesList, so callers must use this exact name; under JavaBeans
     * naming it describes a property allTypesList, separate from the allTypes property read by
     * getAllTypes.
     */
    public void setallTypesList(ArrayList<String> allTypes) {
        this.allTypes = allTypes;
    }


    public ArrayList<String> getAllUrls() {
        return allUrls;
    }

    /**
     * Named the same way as setallTypesList, so under JavaBeans naming it pairs with no getter;
     * callers must call it by this exact name.
     */
    public void setallUrlsList(ArrayList<String> allUrls) {
        this.allUrls = allUrls;
    }


    /**
     * Returns the live list, or null if no setter has run.
     */
    public ArrayList<MiniApkInfoItem> getBigInfoList() {
        return bigInfoList;
    }

    public void setBigInfoList(ArrayList<MiniApkInfoItem> bigInfoList) {
        this.bigInfoList = bigInfoList;
    }


    public ArrayList<MiniApkInfoItem> getSmallInfoList() {
        return smallInfoList;
    }

    public void setSmallInfoList(ArrayList<MiniApkInfoItem> smallInfoList) {
        this.smallInfoList = smallInfoList;
    }


    public ArrayList<MiniApkInfoItem> getCollectInfoList() {
        return collectInfoList;
    }

    public void setCollectInfoList(ArrayList<MiniApkInfoItem> collectInfoList) {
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

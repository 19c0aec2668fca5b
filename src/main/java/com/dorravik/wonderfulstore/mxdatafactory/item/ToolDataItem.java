/*
 * Serializable bean with raw big-image, small-image and collection lists, category names and URLs,
 * and a key and name. Every field is private and null until its setter runs, so all access goes
 * through the accessors, which store and return references without copying.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

public class ToolDataItem implements Serializable {

    /**
     * 大图
     */
    private ArrayList bigInfoList = null;

    /**
     * 小图
     */
    private ArrayList smallInfoList = null;

    /**
     * 合集
     */
    private ArrayList collectInfoList = null;

    /**
     * 所有的分类名称和对应的地址
     */
    private ArrayList allTypes = null;
    /**
     * Nothing keeps this list the same length as allTypes, so pairing a name with a URL by index
     * depends on the code that fills both.
     */
    private ArrayList allUrls = null;

    /**
     * json数据关键字
     */
    private String key = null;

    /**
     * 栏目名称
     */
    private String name = null;

    /**
     * An explicit id keeps serialized instances readable across compatible edits to the fields.
     */
    private static final long serialVersionUID = 2672384976646036330L;


    /**
     * Returns the stored list itself, so changes through the result change this object.
     */
    public ArrayList getAllTypes() {
        return allTypes;
    }

    public void setAllTypes(ArrayList allTypes) {
        this.allTypes = allTypes;
    }


    public ArrayList getAllUrls() {
        return allUrls;
    }

    public void setAllUrls(ArrayList allUrls) {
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

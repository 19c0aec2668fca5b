/*
 * Serializable bean for the education column: big-image, small-image and collection lists,
 * category names and URLs, and the column's key and name. Every list is raw and starts as null,
 * and the accessors only store and return references, so callers must check for null and cast
 * elements.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

public class EducationDataItem implements Serializable {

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
    ArrayList collectInfoList = null;

    /**
     * Package-private, like collectInfoList and allUrls, so code in the same package can touch
     * these fields without the accessors.
     */
    ArrayList allTypes = null;

    /**
     * No rule here ties its length to allTypes, so matching a name to a URL by index relies on
     * whoever fills both.
     */
    ArrayList allUrls = null;

    /**
     * json数据关键字
     */
    private String key = null;
    /**
     * 栏目名称
     */
    private String name = null;


    /**
     * An explicit id keeps serialized data readable across edits that keep the field layout
     * compatible.
     */
    private static final long serialVersionUID = 4528193901561526048L;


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

}

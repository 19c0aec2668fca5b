/*
 * Serializable bean holding raw big-image, small-image and collection lists, a single featured
 * MiniApkInfoItem, and a key and name. Every field is null until its setter runs, and the
 * accessors only store and return references.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页数据
 */
public class HomePageDataItem implements Serializable {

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
     * A single featured entry rather than a list; package-private, so same-package code can assign
     * it without setBigApkInfo.
     */
    MiniApkInfoItem bigApkInfo = null;

    /**
     * json数据关键字
     */
    private String key = null;

    /**
     * 栏目名称
     */
    private String name = null;



    /**
     * Fixed stream id so serialized instances stay readable after compatible edits.
     */
    private static final long serialVersionUID = 3616035883621246664L;

    /**
     * May return null if setBigApkInfo was never called.
     */
    public MiniApkInfoItem getBigApkInfo() {
        return bigApkInfo;
    }

    public void setBigApkInfo(MiniApkInfoItem bigApkInfo) {
        this.bigApkInfo = bigApkInfo;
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

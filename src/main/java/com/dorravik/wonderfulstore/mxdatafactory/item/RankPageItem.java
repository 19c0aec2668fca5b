/*
 * Ranking page data: a string map of title names and URLs plus separate video, game and software
 * ranking lists of ApkInfoItem. Every collection starts empty rather than null, so readers can
 * iterate a fresh instance without a null check. Setters replace the whole collection, so that
 * guarantee holds only while no setter is given null.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 排行页面数据
 * **/
public class RankPageItem implements Serializable {


    private static final long serialVersionUID = -2464034211615692545L;


    /**
     * 标题的一些url和名字
     * **/
    private HashMap<String,String> titleMap = new HashMap<>();


    /**
     * 视频排行部分的数据
     * **/
    private ArrayList<ApkInfoItem> videoInfoList = new ArrayList<>();


    /**
     * 游戏排行部分的数据
     * **/
    private ArrayList<ApkInfoItem> gameInfoList = new ArrayList<>();


    /**
     * 软件排行部分的数据
     * **/
    private ArrayList<ApkInfoItem> softInfoList = new ArrayList<>();


    /**
     * Returns the live map, so puts made through the result change this page's data.
     */
    public HashMap<String, String> getTitleMap() {
        return titleMap;
    }

    /**
     * Replaces the map reference outright; passing null drops the empty-by-default guarantee.
     */
    public void setTitleMap(HashMap<String, String> titleMap) {
        this.titleMap = titleMap;
    }

    /**
     * Like the game and software lists, this returns the stored list itself.
     */
    public ArrayList<ApkInfoItem> getVideoInfoList() {
        return videoInfoList;
    }

    public void setVideoInfoList(ArrayList<ApkInfoItem> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    public ArrayList<ApkInfoItem> getGameInfoList() {
        return gameInfoList;
    }

    public void setGameInfoList(ArrayList<ApkInfoItem> gameInfoList) {
        this.gameInfoList = gameInfoList;
    }

    public ArrayList<ApkInfoItem> getSoftInfoList() {
        return softInfoList;
    }

    public void setSoftInfoList(ArrayList<ApkInfoItem> softInfoList) {
        this.softInfoList = softInfoList;
    }
}

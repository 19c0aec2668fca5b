/*
 * Serializable holder for one aggregation column: a key and name, lists of recommended entries and
 * source items, category names and URLs, film category names and URLs, and a map of source types.
 * Every getter returns the stored reference and every setter replaces it without copying, so edits
 * made through a returned list show up in this object. All collection fields start as null, so
 * readers must check for null before iterating.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AggregationDataItem implements Serializable {

    /**
     * Raw list whose element type is chosen by whoever fills it, so readers must cast each element
     * they take out.
     */
    private ArrayList recommendInfoList = null;

    /**
     * Raw map with no declared key or value types; it stays null until setSourceType stores one.
     */
    private HashMap sourceType = null;

    private ArrayList sourceItemList = null;

    /**
     * 所有的分类名以及url地址
     */
    ArrayList allTypesList = null;
    /**
     * Nothing here keeps this list the same length as allTypesList, so any pairing by index is up
     * to the code that fills both.
     */
    ArrayList allUrlsList = null;


    /**
     * Package-private like the two lists above, so code in the same package can read or assign
     * these fields without the accessors.
     */
    ArrayList allFilmTypesList = null;
    ArrayList allFilmUrlsList = null;


    /**
     * json数据关键字
     */
    private String key = null;

    /**
     * 栏目名称
     */
    private String name = null;

    public ArrayList getAllFilmTypesList() {
        return allFilmTypesList;
    }

    public void setAllFilmTypesList(ArrayList allFilmTypesList) {
        this.allFilmTypesList = allFilmTypesList;
    }

    public ArrayList getAllFilmUrlsList() {
        return allFilmUrlsList;
    }

    public void setAllFilmUrlsList(ArrayList allFilmUrlsList) {
        this.allFilmUrlsList = allFilmUrlsList;
    }

    public ArrayList getAllTypesList() {
        return allTypesList;
    }

    public void setAllTypesList(ArrayList allTypesList) {
        this.allTypesList = allTypesList;
    }

    public ArrayList getAllUrlsList() {
        return allUrlsList;
    }

    public void setAllUrlsList(ArrayList allUrlsList) {
        this.allUrlsList = allUrlsList;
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

    /**
     * A fixed stream id keeps serialized instances readable after edits that keep the fields
     * compatible; changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1250187600706842208L;


    public ArrayList getRecommendInfoList() {
        return recommendInfoList;
    }

    public void setRecommendInfoList(ArrayList recommendInfoList) {
        this.recommendInfoList = recommendInfoList;
    }


    public HashMap getSourceType() {
        return sourceType;
    }

    public void setSourceType(HashMap sourceType) {
        this.sourceType = sourceType;
    }


    public ArrayList getSourceItemList() {
        return sourceItemList;
    }

    public void setSourceItemList(ArrayList sourceItemList) {
        this.sourceItemList = sourceItemList;
    }

}

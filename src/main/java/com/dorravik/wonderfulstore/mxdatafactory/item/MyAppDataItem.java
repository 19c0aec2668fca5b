/*
 * Serializable wrapper around one raw list of app entries, null until setInfoList stores one; the
 * getter returns that same list, not a copy.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

public class MyAppDataItem implements Serializable {


    /**
     * APK应用部分数据
     */
    private ArrayList infoList = null;


    private static final long serialVersionUID = -5283201288450107419L;


    public ArrayList getInfoList() {
        return infoList;
    }

    public void setInfoList(ArrayList infoList) {
        this.infoList = infoList;
    }


}

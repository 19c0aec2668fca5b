/*
 * Serializable wrapper around one raw list of app entries, which is null until setInfoList stores
 * one; the getter hands back that same list, not a copy.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;

public class AppUpdateDataItem implements Serializable {


    /**
     * APK应用部分数据
     */
    private ArrayList infoList = null;


    private static final long serialVersionUID = -47774454576633855L;


    public ArrayList getInfoList() {
        return infoList;
    }

    public void setInfoList(ArrayList infoList) {
        this.infoList = infoList;
    }


}

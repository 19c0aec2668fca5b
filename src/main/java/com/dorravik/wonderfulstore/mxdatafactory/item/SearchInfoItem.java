package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.List;

/**
 * Search result: the reported total and the apps returned for it.
 */
public class SearchInfoItem implements Serializable {

    private static final long serialVersionUID = 4581092760813524016L;

    /**
     * The total reported for the search, which can differ from the size of apkList2.
     */
    private int totalNum;

    private List<ApkInfoItem> apkList2;


    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setApkList2(List<ApkInfoItem> apkList2) {
        this.apkList2 = apkList2;
    }
}

/*
 * Serializable search result for apps, holding a total count and the list of ApkInfoItem entries
 * found. appTotal is stored on its own and is never checked against searchApps.size(), and
 * searchApps stays null until it is set.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.List;

public class ApkSearchInfoItem implements Serializable {

    private static final long serialVersionUID = -8973829452110024568L;

    private int appTotal;

    private List<ApkInfoItem> searchApps = null;


    public int getAppTotal() {
        return appTotal;
    }


    public List<ApkInfoItem> getSearchApps() {
        return searchApps;
    }


    public void setAppTotal(int appTotal) {
        this.appTotal = appTotal;
    }


    public void setSearchApps(List<ApkInfoItem> searchApps) {
        this.searchApps = searchApps;
    }


}

/*
 * A serializable value filled only through setters. It holds a link, a name, up to three image
 * addresses and a background address for one subject entry.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;

/**
 * Subject entry of a video page, with its link, images and background.
 */
public class SubjectInfoItem implements Serializable {

    /**
     * The fixed id keeps earlier serialized subjects loadable when fields change.
     */
    private static final long serialVersionUID = -2301937356470164589L;

    private String url;

    private String name;

    private String image;

    private String image2;

    private String image3;

    private String bg;


    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }
}

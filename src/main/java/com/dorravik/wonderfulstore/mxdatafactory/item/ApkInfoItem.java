/*
 * A serializable record of one app. It is filled by parsers and by database cursors, and read by
 * download, install and list code. The `state`, `progress` and `file` fields follow the download.
 * `versionCode` and `size` are kept as text; `FileUtil.filterItems` parses `versionCode` with
 * `Integer.parseInt`, so it must hold decimal digits there. `iconBitmap` is transient, so a copy
 * received as the "apk" extra has it null.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One app of the store or of the device; it travels whole as the Intent extra "apk".
 */
public class ApkInfoItem implements Serializable {

    /**
     * The fixed id lets serialized copies stay readable after fields are added. Changing it makes
     * earlier serialized items fail to load.
     */
    private static final long serialVersionUID = 3418206375517296610L;

    private String name;

    private String packageName;

    /**
     * The APK download address.
     */
    private String url;

    private String iconUrl;

    /**
     * Local path of the downloaded APK.
     */
    private String file;

    /**
     * Download state: 1 waiting, 2 downloading, 3 none, 4 finished, 5 failed.
     */
    private int state;

    /**
     * The download test stores 100 together with state 4 (finished) for a completed download.
     */
    private int progress;

    /**
     * Held as text. An empty or non-numeric value makes `FileUtil.filterItems` throw
     * `NumberFormatException`.
     */
    private String versionCode;

    private String versionName;

    /**
     * Byte count as text.
     */
    private String size;

    /**
     * Pinyin initials of the name.
     */
    private String shortName;

    private String fullName;

    private String category;

    private int apkid;

    private int type;

    private int score;

    /**
     * Download count as text.
     */
    private String down_num;

    /**
     * Icon of an installed app; not serialized.
     */
    public transient Drawable iconBitmap;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Null until a download assigns a path. `TuisongService` and `FileUtil.openInstaller` pass it
     * to `new File`, which throws on null.
     */
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * The values follow the field comment. `DownloadDatabase` reports 3 for a package it has never
     * saved.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getApkid() {
        return apkid;
    }

    public void setApkid(int apkid) {
        this.apkid = apkid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDown_num(String down_num) {
        this.down_num = down_num;
    }
}

/*
 * Serializable bean for one app's detail page: identity and version fields, download URL and
 * checksum text, description texts, icon, counters, flags, related apps, screenshots, and fields
 * for the QR code, background and video. Getters and setters only store and return references, and
 * no field is checked or derived from another. Reference fields default to null and the two
 * boolean flags to false, so a partly filled object is valid and readers must handle absent
 * values.
 */
package com.dorravik.wonderfulstore.mxdatafactory.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppDetailInfoItem implements Serializable {


    private static final long serialVersionUID = 7916491570141468640L;

    /**
     * Held as an int, so it reads 0 until setId is called.
     */
    private int id;

    private String name;

    private String packagename;

    private String versionname;

    /**
     * Kept as a String rather than a number, so any numeric comparison needs parsing by the caller
     * first.
     */
    private String versioncode;

    private String apk_url;

    /**
     * Stored as given; nothing in this class computes it or checks it against the file at apk_url.
     */
    private String apk_md5;

    private String desc;

    private String instruction;

    /**
     * Like down_num this is text, so sorting or summing it means parsing first.
     */
    private String size;

    private String icon;

    /**
     * An int flag whose values come from whoever sets it; this class gives them no meaning and
     * reads 0 by default.
     */
    private int is_dead;

    private String down_num;

    private String owner;

    private int score;

    /**
     * Public, unlike most fields, so it can be read or written directly as well as through
     * getUpdate_date and setUpdate_date.
     */
    public String update_date;

    private String update_log;

    /**
     * Also public, so it is reachable both directly and through its accessors.
     */
    public String support;

    private String style;


    /**
     * Both flags default to false, so an item that never had them set reads as false for both; the
     * accessors use the JavaBeans boolean form isSafe and setSafe.
     */
    private boolean isSafe = false;
    private boolean isOfficial = false;

    /**
     * Null until setRelated_apkList is called; no empty list is created on demand.
     */
    private List<ApkInfoItem> related_apkList = null;

    /**
     * 生成二维码的图片json数据
     * **/
    private String qrcode_img;

    /**
     * 详情页背景图片的json数据
     * **/
    private String background;

    /**
     * 视频图片的json数据
     * **/
    private String video_img;

    /**
     * 视频的url
     * **/
    private String videoUrl;


    /**
     * 截图集合
     */
    private ArrayList<String> captureList = null;


    /**
     * Like the other reference fields, this stays null until its setter runs.
     */
    private String attest;

    public String getAttest() {
        return attest;
    }

    public void setAttest(String attest) {
        this.attest = attest;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    /**
     * The assignment works without "this." because the parameter is named official, not
     * isOfficial.
     */
    public void setOfficial(boolean official) {
        isOfficial = official;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isSafe() {
        return isSafe;
    }

    public void setSafe(boolean safe) {
        isSafe = safe;
    }


    public String getQrcode_img() {
        return qrcode_img;
    }

    public void setQrcode_img(String qrcode_img) {
        this.qrcode_img = qrcode_img;
    }

    /**
     * 当前app的相关应用
     */
    public List<ApkInfoItem> getRelated_apkList() {
        return related_apkList;
    }

    public void setRelated_apkList(List<ApkInfoItem> related_apkList) {
        this.related_apkList = related_apkList;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getApk_md5() {
        return apk_md5;
    }

    public void setApk_md5(String apk_md5) {
        this.apk_md5 = apk_md5;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_dead() {
        return is_dead;
    }

    public void setIs_dead(int is_dead) {
        this.is_dead = is_dead;
    }

    public String getDown_num() {
        return down_num;
    }

    public void setDown_num(String down_num) {
        this.down_num = down_num;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this object's screenshots.
     */
    public ArrayList<String> getCaptureList() {
        return captureList;
    }

    public void setCaptureList(ArrayList<String> captureList) {
        this.captureList = captureList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

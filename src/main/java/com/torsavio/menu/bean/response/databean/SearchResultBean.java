/*
 * Holds one result entry as a Serializable bean whose fields share the names of a menu entry but
 * are all Strings, including ids, counts, sizes and flags, so the bean stores values as received
 * and leaves every parse to the caller.
 */
package com.torsavio.menu.bean.response.databean;

import java.io.Serializable;

public class SearchResultBean implements Serializable {

    private String title;
    private String deg;
    /**
     * Parse before numeric use: Integer.parseInt(getMenuId()) gives 42 for "42" but throws
     * NumberFormatException for null, "" or " 42", and a never-set field is null.
     */
    private String menuId;
    private String type;
    private String picUrl;
    /**
     * Width and height are text too, so a ratio needs Float.parseFloat on both; height "300" over
     * width "400" gives 0.75f, and a null value throws NullPointerException.
     */
    private String picWidth;
    private String picHeight;
    private String picType;
    private String score;
    private String authorUrl;
    private String author;
    private String supportPoints;
    /**
     * Boolean.parseBoolean on this or isSubscribe yields true only for "true" in any letter case;
     * null, "1" or "yes" all give false.
     */
    private String isSupport;
    private String subscribePoints;
    private String isSubscribe;
    /**
     * Stored as text, so ordering results by it with String.compareTo sorts by characters, putting
     * "9" after "10".
     */
    private String timestamp;
    private String tm;
    /**
     * Being text, this is compared with the literal on the left of equals, since calling equals on
     * a null value throws NullPointerException.
     */
    private String isOfficial;

    public String getAuthor() {
        return author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getDeg() {
        return deg;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getPicHeight() {
        return picHeight;
    }

    public String getPicType() {
        return picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicWidth() {
        return picWidth;
    }

    public String getScore() {
        return score;
    }

    public String getSubscribePoints() {
        return subscribePoints;
    }

    public String getSupportPoints() {
        return supportPoints;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTm() {
        return tm;
    }

    public String getType() {
        return type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setDeg(String deg) {
        this.deg = deg;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    //定义 输入 isSubscribe 的方法setIsSubscribe
    public void setIsSubscribe(String isSubscribe) {

        this.isSubscribe = isSubscribe;
    }

    //定义 输入 isSupport 的方法setIsSupport
    public void setIsSupport(String isSupport) {

        this.isSupport = isSupport;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setPicHeight(String picHeight) {
        this.picHeight = picHeight;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    //定义 输入 picWidth 的方法setPicWidth
    public void setPicWidth(String picWidth) {

        this.picWidth = picWidth;
    }

    public void setScore(String score) {
        this.score = score;
    }

    //定义 输入 subscribePoints 的方法setSubscribePoints
    public void setSubscribePoints(String subscribePoints) {

        this.subscribePoints = subscribePoints;
    }

    //定义 输入 supportPoints 的方法setSupportPoints
    public void setSupportPoints(String supportPoints) {

        this.supportPoints = supportPoints;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setType(String type) {
        this.type = type;
    }


}

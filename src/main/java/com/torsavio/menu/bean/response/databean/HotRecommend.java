/*
 * Holds one menu entry as a Serializable bean: text fields, picture URL, size and type, author
 * details, support and subscribe flags with their counts, and timing fields, each stored and
 * returned unchanged by plain accessors.
 */
package com.torsavio.menu.bean.response.databean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or retyping a field makes earlier serialized instances fail to deserialize.
 */
public class HotRecommend implements Serializable {

    private String title;
    private String deg;
    private int menuId;
    private String type;

    private String picUrl;
    /**
     * Float rather than int, so a caller can take a ratio such as picHeight / picWidth without
     * integer truncation: 300f / 400f gives 0.75, where int 300 / 400 would give 0; a zero width
     * yields Infinity or NaN instead of an exception.
     */
    private float picWidth;
    private float picHeight;
    private String picType;

    private int score;
    private String authorUrl;
    private String author;

    /**
     * Both flags default to false, so an item never filled from data reads as neither supported
     * nor subscribed.
     */
    private boolean isSupport;
    private boolean isSubscribe;

    private int supportPoints;
    private int subscribePoints;

    private int timestamp;
    private String tm;
    /**
     * An int, not a boolean like the two flags above, so callers compare it to a number; an unset
     * value reads 0.
     */
    private int isOfficial;

    public String getAuthor() {
        return author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getDeg() {
        return deg;
    }

    //定义 输出 isOfficial 的方法getIsOfficial
    public int getIsOfficial() {
        return isOfficial;
    }
    //定义 输出 isSubscribe 的方法getIsSubscribe
    public boolean getIsSubscribe() {
        return isSubscribe;
    }
    /**
     * Named getIsSupport rather than isSupport, so JavaBeans introspection reports the property as
     * isSupport, matching the field name; the same holds for getIsSubscribe.
     */
    public boolean getIsSupport() {
        return isSupport;
    }
    public int getMenuId() {
        return menuId;
    }
    public float getPicHeight() {
        return picHeight;
    }
    public String getPicType() {
        return picType;
    }
    public String getPicUrl() {
        return picUrl;
    }
    public float getPicWidth() {
        return picWidth;
    }
    public int getScore() {
        return score;
    }
    public int getSubscribePoints() {
        return subscribePoints;
    }
    //定义 输出 supportPoints 的方法getSupportPoints
    public int getSupportPoints() {
        return supportPoints;
    }
    //定义 输出 timestamp 的方法getTimestamp

   public int getTimestamp() {
       return timestamp;
    }

    public String getTitle() {
        return title;
    }
    public String getTm() {
        return tm;
    }
    //定义 输出 type 的方法getType
    public String getType() {
        return type;
    }
    //定义 输入 author 的方法setAuthor
    public void setAuthor(String author) {

        this.author = author;
    }
    //定义 输入 authorUrl 的方法setAuthorUrl
    public void setAuthorUrl(String authorUrl) {

        this.authorUrl = authorUrl;
    }
    //定义 输入 deg 的方法setDeg
    public void setDeg(String deg) {

        this.deg = deg;
    }
    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }
    //定义 输入 isSubscribe 的方法setIsSubscribe
    public void setIsSubscribe(boolean isSubscribe) {

        this.isSubscribe = isSubscribe;
    }
    //定义 输入 isSupport 的方法setIsSupport
    public void setIsSupport(boolean isSupport) {

        this.isSupport = isSupport;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }
    public void setPicHeight(float picHeight) {
        this.picHeight = picHeight;
    }
    public void setPicType(String picType) {
        this.picType = picType;
    }

    //定义 输入 picUrl 的方法setPicUrl
     public void setPicUrl(String picUrl) {

        this.picUrl = picUrl;
    }
    //定义 输入 picWidth 的方法setPicWidth
     public void setPicWidth(float picWidth) {

        this.picWidth = picWidth;
    }
    public void setScore(int score) {
        this.score = score;
    }
    //定义 输入 subscribePoints 的方法setSubscribePoints
     public void setSubscribePoints(int subscribePoints) {

        this.subscribePoints = subscribePoints;
    }
    //定义 输入 supportPoints 的方法setSupportPoints
     public void setSupportPoints(int supportPoints) {

        this.supportPoints = supportPoints;
    }
    //定义 输入 timestamp 的方法setTimestamp
    public void setTimestamp(int timestamp) {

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

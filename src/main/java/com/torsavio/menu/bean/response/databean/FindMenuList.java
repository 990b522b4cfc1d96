package com.torsavio.menu.bean.response.databean;

import java.io.Serializable;

/**
 * One menu entry in a list. Every field is a String, int, float or boolean, so default Java
 * serialization covers it.
 */
public class FindMenuList implements Serializable {

    private String title;
    private String deg;
    private int menuId;
    private String type;
    private String picUrl;
    /**
     * picWidth and picHeight are floats, while ImageBean keeps width and height as ints. Convert
     * when moving values between them.
     */
    private float picWidth;
    private float picHeight;
    private String picType;
    private int score;
    private String authorUrl;
    private String author;
    private int supportPoints;
    /**
     * isSupport and isSubscribe are independent of supportPoints and subscribePoints. Setting a
     * flag leaves the matching count unchanged.
     */
    private boolean isSupport;
    private int subscribePoints;
    private boolean isSubscribe;
    /**
     * timestamp is an int, capped at 2147483647. That fits seconds, but epoch milliseconds would
     * overflow it.
     */
    private int timestamp;
    /**
     * tm is a separate string from timestamp, and nothing here keeps the two in step.
     */
    private String tm;
    /**
     * isOfficial is an int, not a boolean, so any value can arrive. Compare it against the
     * expected number rather than treating it as true or false.
     */
    private int isOfficial;

    //定义 输出 author 的方法getAuthor
    public String getAuthor() {
        return author;
    }

    //定义 输出 authorUrl 的方法getAuthorUrl
    public String getAuthorUrl() {
        return authorUrl;
    }

    //定义 输出 deg 的方法getDeg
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

    //定义 输出 isSupport 的方法getIsSupport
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

    //定义 输出 picUrl 的方法getPicUrl
    public String getPicUrl() {
        return picUrl;
    }

    //定义 输出 picWidth 的方法getPicWidth
    public float getPicWidth() {
        return picWidth;
    }

    public int getScore() {
        return score;
    }

    //定义 输出 subscribePoints 的方法getSubscribePoints
    public int getSubscribePoints() {
        return subscribePoints;
    }

    //定义 输出 supportPoints 的方法getSupportPoints
    public int getSupportPoints() {
        return supportPoints;
    }

    public int getTimestamp() {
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

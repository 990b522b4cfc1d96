/*
 * Serializable record for one smart-cook dish entry. It carries display data (title, author,
 * images, video, difficulty), counts (stars, likes, collects), the viewer's flags (liked,
 * collected, official) and identifiers (menu id, jump path, author id, source type). It has only
 * paired getters and setters and no logic, so any value rules are left to whoever fills or reads
 * it.
 */
package com.torsavio.menu.template.homepage.bean;

import java.io.Serializable;

/**
 * Mutable with only the default constructor, so every field starts as null, 0 or false until a
 * setter or a deserializer fills it in.
 */
public class SmartCookTableEntry implements Serializable {

    private String title;
    //作者名
    private String author;

    public String getAuthor() {
        return author;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getDeg() {
        return deg;
    }

    public String getHeadImg() {
        return headImg;
    }

    /**
     * Boolean getters are named getIsX rather than isX, so the JavaBeans property name derived
     * from them is isOfficial, matching the field name.
     */
    public boolean getIsOfficial() {
        return isOfficial;
    }

    public boolean getIsSubscribe() {
        return isSubscribe;
    }

    public boolean getIsSupport() {
        return isSupport;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public int getScore() {
        return score;
    }

    public int getSubscribePoints() {
        return subscribePoints;
    }

    //加星数
    private int score;
    //加星点赞
    private boolean isSupport;

    public String getTitle() {
        return title;
    }

    public String getTm() {
        return tm;
    }

    /**
     * The source type is a String, so it must be compared with equals against "1", "2" or "3", not
     * with ==; it is null if never set.
     */
    public String getType() {
        return type;
    }

    public String getVd() {
        return vd;
    }

    public int getSupportPoints() {
        return supportPoints;
    }

    public int getTimestamp() {
        return timestamp;
    }

    //加星点赞数
    private int supportPoints;
    //收藏
    private boolean isSubscribe;
    //操作时间戳
    private int timestamp;
    //操作时间
    private String tm;
    //菜式来源 - 1=智联云 2=智厨云 3=数字人3.0
    private String type;
    //菜谱跳转路径
    private String menuUrl;
    //作者UID
    private String authorUrl;
    //图片
    private String middleImg;
    //头像
    private String headImg;
    //是否官方
    private boolean isOfficial;
    //视频资源
    private String vd;
    //收藏数
    private int subscribePoints;
    //菜式id
    private int menuId;
    //菜式难度
    private String deg;

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setDeg(String deg) {
        this.deg = deg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Setter parameters drop the is prefix but still write the isX field, so each getIsX/setIsX
     * pair reads and writes the same field.
     */
    public void setIsOfficial(boolean official) {
        this.isOfficial = official;
    }

    public void setIsSubscribe(boolean subscribe) {
        this.isSubscribe = subscribe;
    }

    public void setIsSupport(boolean support) {
        this.isSupport = support;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSubscribePoints(int subscribePoints) {
        this.subscribePoints = subscribePoints;
    }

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

    public void setVd(String vd) {
        this.vd = vd;
    }
}

/*
 * Serializable holder for one topic: text fields, a state, a top flag and top time, timestamps
 * kept as strings, and menus held three ways, as menuList, resultMenus and a paged
 * CookBookMenuPageEntity. Nothing in the class keeps these three menu collections in step; each is
 * set and read on its own.
 */
package com.torsavio.menu.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CookBookTopicEntity implements Serializable {

    private String content;
    private String createTime;
    /**
     * The id is a String here, unlike the int id of CookBookDialogEntity, so ids of the two types
     * cannot be compared directly.
     */
    private String id;
    /**
     * menuCount and topTime are typed Object, so callers must check the runtime type before
     * treating either as any specific type.
     */
    private Object menuCount;
    private ArrayList<MenuEntity> menuList;
    private CookBookMenuPageEntity menuPage;
    private ArrayList<MenuEntity> resultMenus;
    private Integer state;
    private String subtitle;
    private String title;
    /**
     * topFlag and state are nullable Integers, so an unset value is null, and unboxing it into an
     * int throws NullPointerException.
     */
    private Integer topFlag;
    private Object topTime;
    private String updateTime;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public Object getMenuCount() {
        return menuCount;
    }

    public ArrayList<MenuEntity> getMenuList() {
        return menuList;
    }

    public CookBookMenuPageEntity getMenuPage() {
        return menuPage;
    }

    public ArrayList<MenuEntity> getResultMenus() {
        return resultMenus;
    }

    public Integer getState() {
        return state;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTopFlag() {
        return topFlag;
    }

    public Object getTopTime() {
        return topTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuCount(Object menuCount) {
        this.menuCount = menuCount;
    }

    public void setMenuList(ArrayList<MenuEntity> menuList) {
        this.menuList = menuList;
    }

    public void setMenuPage(CookBookMenuPageEntity menuPage) {
        this.menuPage = menuPage;
    }

    public void setResultMenus(ArrayList<MenuEntity> resultMenus) {
        this.resultMenus = resultMenus;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopFlag(Integer topFlag) {
        this.topFlag = topFlag;
    }

    public void setTopTime(Object topTime) {
        this.topTime = topTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

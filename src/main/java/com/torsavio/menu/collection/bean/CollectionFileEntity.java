/*
 * Holds one bookmark folder from the menu/bookmark response in ICollectService, where the element
 * type T is CollectionFileItemEntity. Each field has a plain getter and setter that store and
 * return values with no checks or copying.
 */
package com.torsavio.menu.collection.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionFileEntity<T> implements Serializable {

    /**
     * deviceMac : string
     * id : 0
     * menuCount : 0
     * menuList : [{}]
     * name : string
     * type : 0
     */
    private String deviceMac;
    /**
     * These boxed Integer fields stay null until set, so callers that unbox getId, getMenuCount or
     * getType need a null check first.
     */
    private Integer id;
    private Integer menuCount;
    /**
     * getMenuList returns this same list reference, so edits made through it change the entity's
     * own list.
     */
    private ArrayList<T> menuList;
    private String name;
    private Integer type;

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getMenuCount() {
        return this.menuCount;
    }

    public ArrayList<T> getMenuList() {
        return this.menuList;
    }

    public String getName() {
        return this.name;
    }

    public Integer getType() {
        return this.type;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMenuCount(Integer menuCount) {
        this.menuCount = menuCount;
    }

    public void setMenuList(ArrayList<T> menuList) {
        this.menuList = menuList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

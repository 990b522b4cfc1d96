/*
 * Carries one entry in a bookmark folder's menuList. The entry has an id, a name and a middleImg
 * string, each with a plain accessor that stores or returns the value unchanged.
 */
package com.torsavio.menu.collection.bean;

import java.io.Serializable;

public class CollectionFileItemEntity implements Serializable {

    /**
     * id : 44
     * name : 试试
     */

    private Integer id;
    /**
     * Stays null unless set, like every field here.
     */
    private String middleImg;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public String getName() {
        return name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.torsavio.menu.helper.data;

import java.io.Serializable;

/**
 * A recipe of the full recipe list that device pages look pictures up in: id, name and picture.
 */
public class CookBookEntity implements Serializable {
    private int id;
    private String name;
    private String middleImg;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMiddleImg() {
        return middleImg;
    }
}

package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * A pay method that the order can be paid with, and whether it is the chosen one.
 */
public class ConfirmPayEntry implements Serializable {
    private int id;
    private String name;
    private String logo;
    private boolean select;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isSelect() {
        return select;
    }

    public void select(boolean select) {
        this.select = select;
    }
}

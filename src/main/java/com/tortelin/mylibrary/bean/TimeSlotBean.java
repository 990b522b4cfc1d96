package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A bookable time slot, e.g. "上午" / "下午".
 */
public class TimeSlotBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

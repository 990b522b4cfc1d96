/*
 * Holds one bookable slot as three text properties (id, title and name). The accessors do no
 * checking, each value stays null until set, and the class is Serializable so it fits in Intent
 * extras.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A bookable time slot.
 */
public class TimeSlotBean implements Serializable {
    private String id;
    private String title;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

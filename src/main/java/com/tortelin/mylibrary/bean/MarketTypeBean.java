/*
 * Holds a category's id, title and number as strings. Because number is text, counting or sorting
 * by it needs parsing first, or "10" sorts before "9".
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A category of the old credit market.
 */
public class MarketTypeBean implements Serializable {
    private String id;
    private String title;
    private String number;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}

/*
 * Serializable holder of id, title and nickname strings. Each accessor reads or writes only its
 * own field.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A piece of equipment of the old equipment list.
 */
public class EquipmentBean implements Serializable {
    private String id;
    private String title;
    /**
     * Kept apart from title; setting one does not change the other.
     */
    private String nickname;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}

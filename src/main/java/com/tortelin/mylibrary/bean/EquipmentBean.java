package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A store of the store list (user/storeList): its id and the name shown in the picker.
 */
public class EquipmentBean implements Serializable {
    private String id;
    private String nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}

/*
 * Holds a user's session identity and profile. All fields are strings except the two double
 * coordinates and a nested avatar holder. Because LoginBean is Serializable, the nested PhotoBean
 * must be too, or serializing a LoginBean fails.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * The signed-in user as the login endpoints return it: id and token identify the session (the
 * token goes out as Mars-Token), the rest is profile data shown on the account screens.
 */
public class LoginBean implements Serializable {
    private String id;
    /**
     * The token is stored as given. Nothing here checks it or expires it.
     */
    private String token;
    /**
     * phone and realPhone are separate fields, and setting one leaves the other unchanged.
     */
    private String phone;
    private String realPhone;
    private String uname;
    private String nickname;
    private String realname;
    private String thumb;
    /**
     * photo is a nested object that stays null until set, so check it before calling getUrl on it.
     */
    private PhotoBean photo;
    /**
     * jifen and balances are text, so callers parse them before any arithmetic.
     */
    private String jifen;
    private String balances;
    private String status;
    private String shopname;
    private String addr;
    /**
     * lat and lng are primitives that default to 0.0 when unset, and that can't be told apart from
     * a real zero coordinate.
     */
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealPhone() {
        return realPhone;
    }

    public void setRealPhone(String realPhone) {
        this.realPhone = realPhone;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public PhotoBean getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoBean photo) {
        this.photo = photo;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getBalances() {
        return balances;
    }

    public void setBalances(String balances) {
        this.balances = balances;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * The user's avatar picture.
     */
    public static class PhotoBean implements Serializable {
        /**
         * The only field of the avatar. The picture is referenced by this string, not stored.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Plain holder for one dialog's data: an alert type, a numeric id, image and link URLs and a
 * title, set and read only through its setters and getters.
 */
package com.torsavio.menu.data;

public class CookBookDialogEntity {

    private int alertType;
    private int id;
    private String imgUrl;
    private String linkUrl;
    private String title;

    /**
     * The int field is boxed on return, so this never yields null, and a value never set reads as
     * 0.
     */
    public Integer getAlertType() {
        return alertType;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setAlertType(Integer alertType) {
        this.alertType = alertType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Serializable holder of eighteen String fields, with dates and codes also kept as text. No
 * parsing, validation or defaulting happens here, so an unset field is null. Each setter writes
 * only its own field, so related values such as region parts, store id and name, or start and
 * expiry times are never kept in step for the caller. The accessor names copy the underscored
 * field names, for example getC_type for c_type and getStore_name for store_name.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * A registered piece of equipment with its warranty and installation details (old screens).
 */
public class EquipDetailBean implements Serializable {
    private String id;
    /**
     * Province, city and area are set independently; changing one leaves the other two as they
     * were.
     */
    private String province;
    private String city;
    private String area;
    /**
     * img, photo and url are separate strings; no getter falls back from one to another when a
     * value is null.
     */
    private String img;
    private String photo;
    private String url;
    private String c_type;
    private String c_model;
    private String c_code;
    private String ptype;
    private String pmodel;
    /**
     * store and store_name are separate fields, so setting one does not update the other.
     */
    private String store;
    private String store_name;
    /**
     * s_time and expire_time are text in whatever form they were set; any date comparison must
     * parse them first.
     */
    private String s_time;
    private String expire_time;
    /**
     * pic and pic_img are independent strings; the class links them in no way.
     */
    private String pic;
    private String pic_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public String getC_model() {
        return c_model;
    }

    public void setC_model(String c_model) {
        this.c_model = c_model;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getPmodel() {
        return pmodel;
    }

    public void setPmodel(String pmodel) {
        this.pmodel = pmodel;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getS_time() {
        return s_time;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_img() {
        return pic_img;
    }

    public void setPic_img(String pic_img) {
        this.pic_img = pic_img;
    }

}

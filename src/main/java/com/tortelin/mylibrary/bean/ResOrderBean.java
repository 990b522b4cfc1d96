/*
 * Serializable data holder for one order record. Every value except three media lists is a String,
 * kept exactly as set, and each field has a plain getter and setter with no validation or
 * defaults, so unset fields stay null. Two derived getters, getStatusText and getTypeText, turn
 * the status and type code strings into fixed Chinese labels. Any code outside "1" to "3",
 * including null, gives an empty string.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResOrderBean implements Serializable {
    /**
     * These four equ_ strings are independent of each other and of every other field; nothing here
     * links or checks them.
     */
    private String equ_id;
    private String equ_model;
    private String equ_number;
    private String equ_time;
    public String getEqu_time() {return equ_time;}
    public String getEqu_id() {return equ_id;}
    public String getEqu_model() {
        return equ_model;
    }
    public String getEqu_number() {
        return equ_number;
    }

    /**
     * Times, phone numbers and ids are all held as raw strings and never parsed, so their format
     * is whatever the caller stored.
     */
    private String id;
    private String addr;
    private String addr_detail;
    private String buy_time;
    private String contact;
    private String contact_num;
    private String coupon_id;
    private String coupon_name;
    private String create_time;
    private String evaluate;
    private String master_id;
    private String master_name;
    private String master_phone;
    /**
     * Kept as a string, not a number, so callers must parse it themselves and handle null or
     * non-numeric text.
     */
    private String jifen;
    public String getJifen() {return jifen;}
    /**
     * This single string and pic_url_arr below are stored separately, and setting one never
     * updates the other.
     */
    private String pic_url;
    /**
     * The list reference is stored and returned as is, so changes a caller makes to it show in
     * this bean. Serializing the bean needs every MediaBean element to be Serializable.
     */
    private ArrayList<MediaBean> pic_url_arr;
    private String ptype;
    private String img;
    public String getImg() {return img;}
    public String getId() {return id;}
    public String getAddr() {
        return addr;
    }
    public String getAddr_detail() {
        return addr_detail;
    }
    public String getBuy_time() {
        return buy_time;
    }
    public String getCoupon_id() {
        return coupon_id;
    }
    public String getContact() {
        return contact;
    }
    public String getContact_num() {
        return contact_num;
    }
    public String getCoupon_name() {
        return coupon_name;
    }
    public String getCreate_time() {return create_time;}
    public String getEvaluate() {
        return evaluate;
    }
    public String getMaster_id() {
        return master_id;
    }
    public String getMaster_name() {
        return master_name;
    }
    public String getMaster_phone() {
        return master_phone;
    }
    public String getPic_url() {
        return pic_url;
    }
    public ArrayList<MediaBean> getPic_url_arr() {
        return pic_url_arr;
    }
    public String getPtype() {
        return ptype;
    }

    public String getVoice_url() {
        return voice_url;
    }

    /**
     * Paired by name with servicetype_name, but the two are set separately and nothing keeps them
     * consistent.
     */
    private String servicetype_id;

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Like pic_url, these single strings sit beside the video_arr and voice_url_arr lists with no
     * syncing between the string and the list form.
     */
    private String video;
    private String voice_url;

    public void setVideo_arr(ArrayList<MediaBean> video_arr) {
        this.video_arr = video_arr;
    }

    private ArrayList<MediaBean> video_arr;
    public ArrayList<MediaBean> getVideo_arr() {
        return video_arr;
    }
    public ArrayList<MediaBean> getVoice_url_arr() {
        return voice_url_arr;
    }

    private ArrayList<MediaBean> voice_url_arr;

    public void setVoice_url_arr(ArrayList<MediaBean> voice_url_arr) {
        this.voice_url_arr = voice_url_arr;
    }

    public String getServicetype_id() {
        return servicetype_id;
    }
    private String servicetype_name;
    public String getServicetype_name() {
        return servicetype_name;
    }
    /**
     * The reserve date and its slot are separate strings, so a caller must set both to describe
     * one booking time.
     */
    private String reserve_time;
    public String getReserve_time() {
        return reserve_time;
    }
    private String reserve_time_slot;
    public String getReserve_time_slot() {
        return reserve_time_slot;
    }
    /**
     * Holds the status as a code string; getStatusText is the only place here that reads meaning
     * into it.
     */
    private String status;

    /**
     * Maps the status code to a label: "1" gives "进行中" (in progress), "2" gives "已完成" (completed),
     * "3" gives "已取消" (cancelled). For example, a status of "2" returns "已完成".
     */
    public String getStatusText(){
        // Calling equals on the literal keeps a null status from throwing; null simply falls
        // through to the empty string.
        if("1".equals(status)){
            return "进行中";
        }else if("2".equals(status)){
            return "已完成";
        }else if("3".equals(status)){
            return "已取消";
        }else {
            // Unknown codes, padded text such as " 1", and null all end here, so the label is
            // blank rather than an error.
            return "";
        }
    }
    public String getStatus() {return status;}
    private String store_name;
    public String getStore_name() {
        return store_name;
    }
    private String store_tel;
    public String getStore_tel() {
        return store_tel;
    }
    private String thumb;
    public String getThumb() {
        return thumb;
    }
    /**
     * Holds the service kind as a code string that getTypeText interprets.
     */
    private String type;

    /**
     * Maps the type code: "1" gives "上门安装" (on-site installation), "2" gives "上门维修" (on-site
     * repair), "3" gives "上门保养" (on-site maintenance), and anything else gives an empty string.
     */
    public String getTypeText(){
        if("1".equals(type)){
            return "上门安装";
        }else if("2".equals(type)){
            return "上门维修";
        }else if("3".equals(type)){
            return "上门保养";
        }else {
            return "";
        }
    }
    public String getType() {return type;}

    public String getPmodel() {
        return pmodel;
    }

    public void setPmodel(String pmodel) {
        this.pmodel = pmodel;
    }

    public String getPro_desc() {
        return pro_desc;
    }

    public void setPro_desc(String pro_desc) {
        this.pro_desc = pro_desc;
    }

    /**
     * These two strings are declared after their accessors; field order has no effect on
     * behaviour.
     */
    private String pmodel;
    private String pro_desc;

    public String getEva_content() {
        return eva_content;
    }

    public void setEva_content(String eva_content) {
        this.eva_content = eva_content;
    }

    /**
     * Stored apart from the evaluate field; the two strings are set and read independently.
     */
    private String eva_content;


    /**
     * The remaining setters only assign, so null or empty values are stored without any check.
     */
    public void setEqu_time(String equ_time) {
        this.equ_time = equ_time;
    }

    public void setEqu_id(String equ_id) {
        this.equ_id = equ_id;
    }

    public void setEqu_model(String equ_model) {
        this.equ_model = equ_model;
    }

    public void setEqu_number(String equ_number) {
        this.equ_number = equ_number;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddr_detail(String addr_detail) {
        this.addr_detail = addr_detail;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContact_num(String contact_num) {
        this.contact_num = contact_num;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    public void setMaster_phone(String master_phone) {
        this.master_phone = master_phone;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPic_url_arr(ArrayList<MediaBean> pic_url_arr) {
        this.pic_url_arr = pic_url_arr;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setServicetype_id(String servicetype_id) {
        this.servicetype_id = servicetype_id;
    }

    public void setServicetype_name(String servicetype_name) {
        this.servicetype_name = servicetype_name;
    }

    public void setReserve_time(String reserve_time) {
        this.reserve_time = reserve_time;
    }

    public void setReserve_time_slot(String reserve_time_slot) {
        this.reserve_time_slot = reserve_time_slot;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(String type) {
        this.type = type;
    }


}

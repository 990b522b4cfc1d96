/*
 * Holds one market order as received, with plain getters and setters for every field and no
 * checks. Several fields, such as jifen, all_jifen and yunfei, are strings, so any arithmetic
 * needs parsing first. Nested data comes in as beans: kdxx holds an ExpressCompanyBean, shxx a
 * ReceiveMemberBean and pro_list a list of MarketGoodsBean.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

public class MarketOrderBean implements Serializable {

    /**
     * addr, addr_id and addr_name are independent strings alongside shxx; nothing here keeps them
     * consistent with it.
     */
    private String addr;
    private String addr_id;
    private String addr_name;
    private String all_jifen;
    /**
     * Fields typed Object, such as audit, ccid, cid, code, endtime, peisong, ps_id, starttime,
     * user_name, wlgs and yundanhao, keep whatever value is assigned, so readers must check the
     * runtime type before casting.
     */
    private Object audit;
    private String car_id;
    private Object ccid;
    private Object cid;
    private Object code;
    private Object endtime;
    private String id;
    private String jifen;
    private ExpressCompanyBean kdxx;
    private String notice;
    private String order_number;
    private Object peisong;
    /**
     * The list is stored and returned as the same reference; pro_number is a separate int, and
     * nothing here ties it to the list size.
     */
    private List<MarketGoodsBean> pro_list;
    private int pro_number;
    private Object ps_id;
    private ReceiveMemberBean shxx;
    private String sort_id;
    private Object starttime;
    /**
     * state is a String, so compare it with equals; identical text held in another String instance
     * can fail an == test.
     */
    private String state;
    private String tel;
    /**
     * timeline is kept as raw text, not parsed into a date.
     */
    private String timeline;
    /**
     * user_id is a String while user_name is an Object, so the two are read differently.
     */
    private String user_id;
    private Object user_name;
    private Object wlgs;
    private Object yundanhao;
    /**
     * yunfei is a String; a missing value stays null, with no default of zero.
     */
    private String yunfei;

    public String getAddr() {
        return addr;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public String getAddr_name() {
        return addr_name;
    }

    public String getAll_jifen() {
        return all_jifen;
    }

    public Object getAudit() {
        return audit;
    }

    public String getCar_id() {
        return car_id;
    }

    public Object getCcid() {
        return ccid;
    }

    public Object getCid() {
        return cid;
    }

    public Object getCode() {
        return code;
    }

    public Object getEndtime() {
        return endtime;
    }

    public String getId() {
        return id;
    }

    public String getJifen() {
        return jifen;
    }

    /**
     * Returns the nested bean itself, so setters called on it change this order's data.
     */
    public ExpressCompanyBean getKdxx() {
        return kdxx;
    }

    public String getNotice() {
        return notice;
    }

    public String getOrder_number() {
        return order_number;
    }

    public Object getPeisong() {
        return peisong;
    }

    public List<MarketGoodsBean> getPro_list() {
        return pro_list;
    }

    public int getPro_number() {
        return pro_number;
    }

    public Object getPs_id() {
        return ps_id;
    }

    public ReceiveMemberBean getShxx() {
        return shxx;
    }

    public String getSort_id() {
        return sort_id;
    }

    public Object getStarttime() {
        return starttime;
    }

    public String getState() {
        return state;
    }

    public String getTel() {
        return tel;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getUser_id() {
        return user_id;
    }

    public Object getUser_name() {
        return user_name;
    }

    public Object getWlgs() {
        return wlgs;
    }

    public Object getYundanhao() {
        return yundanhao;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public void setAddr_name(String addr_name) {
        this.addr_name = addr_name;
    }

    public void setAll_jifen(String all_jifen) {
        this.all_jifen = all_jifen;
    }

    public void setAudit(Object audit) {
        this.audit = audit;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCcid(Object ccid) {
        this.ccid = ccid;
    }

    public void setCid(Object cid) {
        this.cid = cid;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public void setEndtime(Object endtime) {
        this.endtime = endtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setKdxx(ExpressCompanyBean kdxx) {
        this.kdxx = kdxx;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setPeisong(Object peisong) {
        this.peisong = peisong;
    }

    public void setPro_list(List<MarketGoodsBean> pro_list) {
        this.pro_list = pro_list;
    }

    public void setPro_number(int pro_number) {
        this.pro_number = pro_number;
    }

    public void setPs_id(Object ps_id) {
        this.ps_id = ps_id;
    }

    public void setShxx(ReceiveMemberBean shxx) {
        this.shxx = shxx;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setStarttime(Object starttime) {
        this.starttime = starttime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(Object user_name) {
        this.user_name = user_name;
    }

    public void setWlgs(Object wlgs) {
        this.wlgs = wlgs;
    }

    public void setYundanhao(Object yundanhao) {
        this.yundanhao = yundanhao;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }


}

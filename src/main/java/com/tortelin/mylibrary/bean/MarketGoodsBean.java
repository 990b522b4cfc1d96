package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order of the credit market with its products.
 */
public class MarketGoodsBean implements Serializable {
    private String id;
    private String order_number;
    private String pro_number;
    private String all_jifen;
    private ArrayList<ProBean> pro_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPro_number() {
        return pro_number;
    }

    public void setPro_number(String pro_number) {
        this.pro_number = pro_number;
    }

    public String getAll_jifen() {
        return all_jifen;
    }

    public void setAll_jifen(String all_jifen) {
        this.all_jifen = all_jifen;
    }

    public ArrayList<ProBean> getPro_list() {
        return pro_list;
    }

    public void setPro_list(ArrayList<ProBean> pro_list) {
        this.pro_list = pro_list;
    }

    /**
     * A product of the order.
     */
    public static class ProBean implements Serializable {
        private String id;
        private String proname;
        private String photo;
        private String shuliang;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProname() {
            return proname;
        }

        public void setProname(String proname) {
            this.proname = proname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getShuliang() {
            return shuliang;
        }

        public void setShuliang(String shuliang) {
            this.shuliang = shuliang;
        }

    }

}

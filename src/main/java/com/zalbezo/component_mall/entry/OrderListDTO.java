/*
 * Holds one page of the user's orders, as OrderDetailEntry objects, with the page number, page
 * size and total count.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's orders.
 */
public class OrderListDTO implements Serializable {
    private int page;
    private int pageSize;
    private int total;
    /**
     * Declared as ArrayList, a concrete list type that itself implements Serializable.
     */
    private ArrayList<OrderDetailEntry> data;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<OrderDetailEntry> getData() {
        return data;
    }

    public void setData(ArrayList<OrderDetailEntry> data) {
        this.data = data;
    }
}

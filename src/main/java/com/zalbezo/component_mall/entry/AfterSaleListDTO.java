/*
 * Holds one page of the user's after-sale cases with its paging values: the page number, page
 * size, total count and the cases.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's refunds.
 */
public class AfterSaleListDTO implements Serializable {
    private int page;
    private int pageSize;
    /**
     * Count over all pages; e.g. total 45 with pageSize 20 gives three pages, the last holding 5.
     */
    private int total;
    private List<AfterSaleDetatilEntry> data;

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

    public List<AfterSaleDetatilEntry> getData() {
        return data;
    }

    public void setData(List<AfterSaleDetatilEntry> data) {
        this.data = data;
    }
}

package data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a list answer: the page asked for, its size, the total count and the items.
 */
public class CommonPageDTO<T> implements Serializable {
    private int page;
    private int pageSize;
    private int total;
    private ArrayList<T> data;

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

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }
}

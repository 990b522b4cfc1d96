package com.torsavio.menu.bean.response.databean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a recipe's comments (or of a comment's replies) with the total count.
 */
public class CommentList implements Serializable {
    private int total;
    private List<CommentBean> dataList;

    public int getTotal() {
        return total;
    }

    public List<CommentBean> getDataList() {
        return dataList;
    }
}

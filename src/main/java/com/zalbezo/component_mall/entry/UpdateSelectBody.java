/*
 * Sends one select flag for a list of cart row ids.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Request body of PUT user/cart/updateSelected: (un)selects cart rows for buying.
 */
public class UpdateSelectBody implements Serializable {
    private ArrayList<Integer> ids;
    /**
     * Applies to every id in ids, so selecting some rows and unselecting others needs two bodies.
     */
    private boolean select;

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

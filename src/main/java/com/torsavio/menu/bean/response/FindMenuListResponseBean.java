package com.torsavio.menu.bean.response;

import com.torsavio.menu.bean.response.databean.FindMenuList;

import java.io.Serializable;
import java.util.List;

/**
 * A recipe search result handed to the search result page.
 */
public class FindMenuListResponseBean implements Serializable {
    private List<FindMenuList> findMenuList;

    public List<FindMenuList> getFindMenuList() {
        return findMenuList;
    }
}

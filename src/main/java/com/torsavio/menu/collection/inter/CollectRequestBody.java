/*
 * Body for the menu/bookmark POST, carrying a user id and device MAC list.
 */
package com.torsavio.menu.collection.inter;

import java.io.Serializable;

public class CollectRequestBody implements Serializable {

    public String userId;
    /**
     * deviceMacList : [string]
     */
    public String[] deviceMacList;
}

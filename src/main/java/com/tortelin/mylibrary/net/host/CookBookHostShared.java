/*
 * Static helpers storing strings under fixed keys through the SPUtils singleton; getters return an
 * empty string when nothing is saved. CookBookHostRepository keeps its list JSON here.
 */
package com.tortelin.mylibrary.net.host;

import com.tortelin.mylibrary.util.SPUtils;

public class CookBookHostShared {

    public static void saveHost(String hostJson) {
        SPUtils.getInstance().setString("cookbookhost", hostJson);
    }

    public static String getHost() {
        return SPUtils.getInstance().getString("cookbookhost", "");
    }

    public static void saveSelectHost(String hostJson) {
        SPUtils.getInstance().setString("cookbookselecthost", hostJson);
    }

    public static String getSelectHost() {
        return SPUtils.getInstance().getString("cookbookselecthost", "");
    }

}

package com.tortelin.mylibrary.net.host;

import com.tortelin.mylibrary.util.SPUtils;

public class CookBookHostShared {

    /**
     * Stores the whole host list as JSON under "cookbookhost".
     */
    public static void saveHost(String hostJson) {
        SPUtils.getInstance().setString("cookbookhost", hostJson);
    }

    /**
     * Returns "" when nothing is stored, which the repository treats as first use.
     */
    public static String getHost() {
        String host = SPUtils.getInstance().getString("cookbookhost", "");
        return host;
    }

    public static void saveSelectHost(String hostJson) {
        SPUtils.getInstance().setString("cookbookselecthost", hostJson);
    }

    public static String getSelectHost() {
        String host = SPUtils.getInstance().getString("cookbookselecthost", "");
        return host;
    }

}

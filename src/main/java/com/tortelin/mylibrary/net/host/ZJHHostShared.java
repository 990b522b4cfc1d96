package com.tortelin.mylibrary.net.host;

import com.tortelin.mylibrary.util.SPUtils;

public class ZJHHostShared {

    /**
     * Stores the whole host list as JSON under "zjhhost".
     */
    public static void saveHost(String hostJson) {
        SPUtils.getInstance().setString("zjhhost", hostJson);
    }

    /**
     * Returns "" when nothing is stored, which the repository treats as first use.
     */
    public static String getHost() {
        String host = SPUtils.getInstance().getString("zjhhost", "");
        return host;
    }

    public static void saveSelectHost(String hostJson) {
        SPUtils.getInstance().setString("zjhselecthost", hostJson);
    }

    public static String getSelectHost() {
        String host = SPUtils.getInstance().getString("zjhselecthost", "");
        return host;
    }

}

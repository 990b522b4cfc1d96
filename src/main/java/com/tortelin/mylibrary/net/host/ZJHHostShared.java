/*
 * Static helpers storing strings under fixed keys through the SPUtils singleton; getters return an
 * empty string when nothing is saved. ZJHHostRepository keeps its list JSON here.
 */
package com.tortelin.mylibrary.net.host;

import com.tortelin.mylibrary.util.SPUtils;

public class ZJHHostShared {

    public static void saveHost(String hostJson) {
        SPUtils.getInstance().setString("zjhhost", hostJson);
    }

    public static String getHost() {
        return SPUtils.getInstance().getString("zjhhost", "");
    }

    public static void saveSelectHost(String hostJson) {
        SPUtils.getInstance().setString("zjhselecthost", hostJson);
    }

    public static String getSelectHost() {
        return SPUtils.getInstance().getString("zjhselecthost", "");
    }

}

/*
 * Static helpers storing strings under fixed keys through the SPUtils singleton; getters return an
 * empty string when nothing is saved. HostRepository keeps its list JSON here.
 */
package com.tortelin.mylibrary.net.host;

import com.tortelin.mylibrary.util.SPUtils;

public class HostShared {

    public static void saveHost(String hostJson) {
        SPUtils.getInstance().setString("host", hostJson);
    }

    public static String getHost() {
        return SPUtils.getInstance().getString("host", "");
    }

    public static void saveSelectHost(String hostJson) {
        SPUtils.getInstance().setString("selecthost", hostJson);
    }

    public static String getSelectHost() {
        return SPUtils.getInstance().getString("selecthost", "");
    }

}

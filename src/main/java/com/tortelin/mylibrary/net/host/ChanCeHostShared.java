/*
 * Static helpers storing strings under fixed keys through the SPUtils singleton; getters return an
 * empty string when nothing is saved. ChanCeHostRepository keeps its list JSON here.
 */
package com.tortelin.mylibrary.net.host;

import com.tortelin.mylibrary.util.SPUtils;

public class ChanCeHostShared {

    public static void saveHost(String hostJson) {
        SPUtils.getInstance().setString("chancehost", hostJson);
    }

    public static String getHost() {
        return SPUtils.getInstance().getString("chancehost", "");
    }

    public static void saveSelectHost(String hostJson) {
        SPUtils.getInstance().setString("chanceselecthost", hostJson);
    }

    public static String getSelectHost() {
        return SPUtils.getInstance().getString("chanceselecthost", "");
    }

}

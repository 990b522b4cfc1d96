/*
 * Supplies the current server host and the stored login token through a lazily created shared
 * instance, alongside public name constants for a channel action and its two methods, so callers
 * can answer requests for those two values.
 */
package com.zalbezo.component_flutter.channel;

import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.util.UserLocalDataUtil;

public class MallMethodChannel {

    private static MallMethodChannel instance;
    public static String CHANNEL_ACTION = "mall.method.channel";
    public static String METHOD_GETTOKEN = "getToken";
    public static String METHOD_GETHOST = "getHost";

    private MallMethodChannel()
    {}

    public static MallMethodChannel getInstance()
    {
        if(instance == null) {
            instance = new MallMethodChannel();
        }
        return instance;
    }

    /**
     * Strips one trailing slash so callers can append paths that start with "/": "x/" becomes "x",
     * while "x//" becomes "x/".
     */
    public String getHost(){
        String host = ServerUrlManager.getHost();
        if(host.endsWith("/")){
            return host.substring(0,host.length()-1);
        }
        return host;
    }

    public String getToken(){
        return UserLocalDataUtil.getToken();
    }


}

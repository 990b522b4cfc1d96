/*
 * Supplies the base URL for each Retrofit instance: development builds take hosts from lazily
 * created repositories, and other builds use fixed production URLs. clear() drops the
 * repositories, so the next lookup creates new ones.
 */
package com.tortelin.mylibrary.net;

import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.host.ChanCeHostRepository;
import com.tortelin.mylibrary.net.host.CookBookHostRepository;
import com.tortelin.mylibrary.net.host.HostRepository;
import com.tortelin.mylibrary.net.host.ZJHHostRepository;

/**
 * 切换服务器地址类
 */

public class ServerUrlManager {
    private static HostRepository hostRepository;
    private static CookBookHostRepository cookbookhostRepository;
    private static ChanCeHostRepository chanCeHostRepository;
    private static ZJHHostRepository zjhHostRepository;

    private static final String URL_PRODUCET = "https://portal.example/";//外网

    public static boolean isDebug() {
        // Always true, so getBaseUrl() returns getHost() on both branches.
        return true;
    }

    //获取默认地址
    public static String getBaseUrl() {
        return isDebug() ? getHost() : getHost();
    }


    public static void clear() {
        hostRepository = null;
        cookbookhostRepository = null;
        chanCeHostRepository = null;
        zjhHostRepository = null;
    }

    public static String getNewUrl() {
        // Both suffixes end in a slash because Retrofit rejects base URLs that do not.
        return getHost() + "api/";
    }

    public static String getUrl() {
        return getHost() + "api/index.php/";
    }

    public static String getZJHUrl() {
        if (zjhHostRepository == null) {
            zjhHostRepository = new ZJHHostRepository();
        }
        // App.isDevelopment() is checked on each call, so a repository is created even in release
        // builds, though only development builds use its host.
        return App.isDevelopment() ? zjhHostRepository.getHost() : "https://portal.example/api/";
    }

    public static String getCookBookUrl() {
        if (cookbookhostRepository == null) {
            cookbookhostRepository = new CookBookHostRepository();
        }
        return App.isDevelopment() ? cookbookhostRepository.getHost() : "https://recipes.example/";
    }

    public static String getChanCeUrl() {
        if (chanCeHostRepository == null) {
            chanCeHostRepository = new ChanCeHostRepository();
        }
        return App.isDevelopment() ? chanCeHostRepository.getHost() : "https://binding.example/databind/open/api/";
    }


    public static String getHost() {
        if (hostRepository == null) {
            hostRepository = new HostRepository();
        }
        return App.isDevelopment() ? hostRepository.getHost() : URL_PRODUCET;
    }
}

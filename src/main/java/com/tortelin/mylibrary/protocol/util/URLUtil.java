/*
 * Splits and joins URL strings. getRootDomainPath parses with java.net.URL to get the scheme, host
 * and any explicit port, and the other methods build on it. getDirectoryPath strips that root and
 * keeps the path up to its last slash, getUrlPath joins root and directory again, and
 * getRelativePath resolves a root-absolute or dot-prefixed path against a page URL.
 * getUrlWithParams appends key=value pairs.
 */
package com.tortelin.mylibrary.protocol.util;

import com.renlano.huofen.util.StringUtils;

import java.net.URL;
import java.util.HashMap;

public class URLUtil {

    /**
     * These prefixes drive the resolution loop in getRelativePath.
     */
    private static final String SIGN_PARENT_DIRECTORY = "../";

    private static final String SIGN_CURRENT_DIRECTORY = "./";

    private static final String SIGN_ROOT_DIRECTORY = "/";

    /**
     * 获取目录（去掉域名，截取到最后一个"/"之前）
     *
     * @param url
     * @return
     */
    public static String getDirectoryPath(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        // An unparseable URL has no root to strip, so it yields "" instead of a partial path.
        String tmpUrl = getRootDomainPath(url);
        if (StringUtils.isEmpty(tmpUrl)) {
            return "";
        }
        tmpUrl = StringUtils.removeStart(url, tmpUrl);
        int lastPosition = StringUtils.lastIndexOf(tmpUrl, "/");
        if (lastPosition >= 0) {
            return StringUtils.substring(tmpUrl, 0, lastPosition, "");
        } else {
            return "";
        }
    }

    /**
     * 获取相对地址
     *
     * @param url
     * @param path
     * @return
     */
    public static String getRelativePath(String url, String path) {
        path = StringUtils.replace(path, "//", "/");
        // The original URL is kept for getDirectoryPath, because a trailing slash there makes the
        // last segment count as a directory.
        String baseUrl = url;
        if (StringUtils.endsWith(url, SIGN_ROOT_DIRECTORY)) {
            url = StringUtils.removeEnd(url, SIGN_ROOT_DIRECTORY);
        }
        String tmpUrl = getRootDomainPath(url);
        // A leading slash means the path is relative to the host root, so the current directory is
        // ignored.
        if (StringUtils.startsWith(path, SIGN_ROOT_DIRECTORY)) {
            return tmpUrl + path;
        } else {
            String directory = getDirectoryPath(baseUrl);
            // Each pass removes two or three characters from path, so the loop ends. Each "../"
            // also drops the last directory segment.
            while (StringUtils.startsWithAny(path, SIGN_CURRENT_DIRECTORY, SIGN_PARENT_DIRECTORY)) {
                if (StringUtils.startsWith(path, SIGN_CURRENT_DIRECTORY)) {
                    path = StringUtils.removeStart(path, SIGN_CURRENT_DIRECTORY);
                } else if (StringUtils.startsWith(path, SIGN_PARENT_DIRECTORY)) {
                    path = StringUtils.removeStart(path, SIGN_PARENT_DIRECTORY);
                    int index = StringUtils.lastIndexOf(directory, SIGN_ROOT_DIRECTORY);
                    directory = StringUtils.substring(directory, 0, index, "");
                }
            }
            return tmpUrl + directory + (StringUtils.endsWith(directory, SIGN_ROOT_DIRECTORY) ? "" : SIGN_ROOT_DIRECTORY) + path;
        }
    }

    /**
     * 获取域名地址
     * http://www.example/aa/ss/ss.aspx?=sssaddsdad
     * ==>http://www.example 或者 http://www.example:8080
     *
     * @param url
     * @return
     */
    public static String getRootDomainPath(String url) {
        try {
            URL myurl = new URL(url);
            // URL.getPort() returns -1 when no port is written, so only an explicit port such as
            // 8080 is kept.
            if (myurl.getPort() < 0) {
                return myurl.getProtocol() + "://" + myurl.getHost();
            } else {
                return myurl.getProtocol() + "://" + myurl.getHost() + ":" + myurl.getPort();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 去掉参数,获取路径
     *
     * @param url
     * @return
     */
    public static String getUrlPath(String url) {
        // A null or empty url is returned unchanged.
        if (StringUtils.isEmpty(url)) {
            return url;
        } else {
            String rootDomain = getRootDomainPath(url);
            String tmpUrl = getDirectoryPath(url);
            return rootDomain + tmpUrl;
        }
    }

    /**
     * 获取包含参数的url地址
     *
     * @param url
     * @param params key=value
     * @return
     */
    public static String getUrlWithParams(String url, HashMap<String, String > params) {
        // A null url throws NullPointerException here.
        StringBuilder stringBuilder = new StringBuilder(url);
        if (params == null || params.isEmpty()) {
            return stringBuilder.toString();
        }
        else {
            // Pairs follow HashMap iteration order, not insertion order. The first pair gets "?"
            // unless the url already has one, and each later pair gets "&".
            for (String key : params.keySet()){
                if (stringBuilder.toString().contains("?")) {
                    stringBuilder.append("&");
                } else {
                    stringBuilder.append("?");
                }
                stringBuilder.append(key).append("=").append(params.get(key));
            }
            return stringBuilder.toString();
        }
    }
}

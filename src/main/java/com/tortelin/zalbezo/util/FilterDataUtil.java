/*
 * Stores the list filter choices (status, categorys, province, city, area and region) as strings
 * in SPUtils under fixed keys and reads them back. save overwrites all six at once, and clear
 * writes a default set through save.
 */
package com.tortelin.zalbezo.util;

import com.tortelin.mylibrary.util.SPUtils;

public class FilterDataUtil {
    public static final String STATUS = "status";
    public static final String CATEGORYS = "categorys";
    public static final String PROVICE = "provice";
    public static final String CITY = "city";
    public static final String AREA = "area";
    public static final String REGION = "region"; //选中的地区


    public static void clear() {
        // Resets status and categorys to "0", the three place fields to empty, and region to "全国",
        // the same value getValue falls back to for REGION.
        save("0", "0", "", "", "","全国");
    }

    public static void save(String status, String categorys, String provice, String city, String area, String region) {
        SPUtils.getInstance().setString(STATUS, status);
        SPUtils.getInstance().setString(CATEGORYS, categorys);
        SPUtils.getInstance().setString(PROVICE, provice);
        SPUtils.getInstance().setString(CITY, city);
        SPUtils.getInstance().setString(AREA, area);
        SPUtils.getInstance().setString(REGION, region);
    }

    public static String getValue(String what) {
        // A missing key defaults to an empty string, except REGION, which defaults to "全国". The
        // argument must be non-null because equals is called on it.
        return SPUtils.getInstance().getString(what,what.equals(REGION) ? "全国" :"");
    }
}

/*
 * Shared helpers: a global fast-click guard based on the previous click time, and splitting a
 * comment's picture field into image entries.
 */
package com.torsavio.menu.utils;

import androidx.annotation.NonNull;

import com.torsavio.menu.bean.response.databean.CommentBean;

import java.util.ArrayList;

/**
 * 一些常用方法
 */
public class CommonUtils {
    /**
     * Static, so one timestamp is shared by every caller of isFastClick; it starts at 0.
     */
    private static long lastClickTime;
    /**
     *快速点击延时
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // A gap of 500 ms or less counts as fast, e.g. calls at 1000 then 1400 return true, then
        // 2000 returns false (600 ms gap).
        if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even on fast calls, so steady rapid taps keep returning true until a gap over
        // 500 ms.
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 获取图片
     */
    @NonNull
    public static ArrayList<String> getImgStrArray(CommentBean item) {
        String strImg = item.getCommentPicture();
        // A null or empty picture field returns an empty list.
        if (strImg!=null && strImg.length() != 0){
            ArrayList<String> imgStrs = new ArrayList<>();
            if (strImg.contains(";")){
                // split drops trailing empty strings, so "a.jpg;b.png;" gives two entries, while a
                // leading ';' keeps an empty first entry.
                String[] strs = strImg.split(";");
                for (String imgStr : strs) {
                    imgStrs.add(imgStr);
                }
            } else if (strImg.toLowerCase().contains(".jpg")
                    || strImg.toLowerCase().contains(".png")
                    || strImg.toLowerCase().contains(".webp")
                    || strImg.toLowerCase().contains(".webp")
                    || strImg.toLowerCase().contains(".bmp")
                    || strImg.toLowerCase().contains(".tif")
                    || strImg.toLowerCase().contains(".jpeg")){
                // Without ';', the whole string is kept only if it contains a listed image
                // extension, case-insensitively; otherwise the returned list is empty.
                imgStrs.add(item.getCommentPicture());
            }
            return imgStrs;
        } else {
            return new ArrayList<>();
        }
    }
}

package com.tortelin.mylibrary.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

/**
 * Provider: main
 */
public interface IFlutterProvider extends IProvider {

    /**
     * jump to flutter page
     * @param context
     * @param path
     * @param map
     */
    void jumpFlutterPage(Context context, String path, Map<String, Object> map);

    /**
     * jump to flutter page
     * @param activity
     * @param path
     * @param map
     */
    void jumpFlutterPage(Activity activity, String path, Map<String, Object> map);

    /**
     * jump to flutter page
     * @param path
     * @param map
     */
    void jumpFlutterPage(String path, Map<String, Object> map);

    /**
     * is container
     * @param path
     * @return  true or false
     */
    boolean containerPath(String path);

    /**
     * follow employer or not
     * @param follow
     */
    void changeSubscribe(boolean follow);

}

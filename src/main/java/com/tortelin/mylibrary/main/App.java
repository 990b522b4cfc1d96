/*
 * Holds process-wide state in static fields: the AApplication instance, a development flag, a
 * start-dispatcher class, an authorization string and the main activity class. It also resolves
 * strings and colors through the application context, so the application field must be assigned
 * before getContext, getString or getColor are used.
 */
package com.tortelin.mylibrary.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.aliyun.iot.aep.sdk.framework.AApplication;

/**
 * Application管理类
 */
public class App {

    public final static String PACKAGE_NAME = "com.tortelin.zalbezo";

    public static final String APP_BIZ_CODE = "huofen";

    private static boolean isDevelopment;

    public static boolean isDevelopment() {
        return isDevelopment;
    }

    public static void setIsDevelopment(boolean isDevelopment) {
        App.isDevelopment = isDevelopment;
    }


    public static Class<? extends Activity> MainActivityClass;

    /**
     * Read by getContext, so it must be set before any resource lookup; while it is null those
     * calls throw NullPointerException.
     */
    public static AApplication application;

    private static Class<?> sAppStartDispatcher;
    private static String sAuthorization;

    public static Class<?> getAppStartDispatcher() {
        return sAppStartDispatcher;
    }

    public static void setAppStartDispatcher(Class<?> startActivity) {
        sAppStartDispatcher = startActivity;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static void setAuthorization(String auth) {
        sAuthorization = auth;
    }

    public static String getAuthorization() {
        return sAuthorization;
    }

    public static String getString(@StringRes int strId){
        return getContext().getString(strId);
    }

    public static int getColor(@ColorRes int strId) {
        // ContextCompat resolves the color on every API level, including those where Context has
        // no getColor.
        return ContextCompat.getColor(getContext(), strId);
    }
}

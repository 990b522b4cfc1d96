/*
 * Carries a message code in what, with optional text, a payload object and a Bundle, for passing
 * between components.
 */
package com.tortelin.mylibrary.bean;

import android.os.Bundle;
import android.util.Log;

public class Event {


    /**
     * The four codes take the values 1001 to 1004; what itself accepts any int.
     */
    public static final int PERFECT_BUSINESS_SUCCESS = 1002;
    public static final int PWD_CHANGE_SUCCESS = 1003;
    public static final int PWD_FORGET_SUCCESS = 1004;
    public static final int LOGIN_SUCCESS = 1001;
    public int what;
    public String msg;
    public Object obj;
    public Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Event(int what) {
        this.what = what;
    }

    /**
     * Only the two constructors that take msg log it at debug level, tagged with the class's
     * toString text.
     */
    public Event(int what, String msg) {
        this.what = what;
        this.msg = msg;
        Log.d(Event.class.toString(), msg);
    }

    public Event(int what, String msg, Object obj) {
        this.what = what;
        this.msg = msg;
        this.obj = obj;
        Log.d(Event.class.toString(), msg);
    }

    public Event(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }


}

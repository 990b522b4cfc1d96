/*
 * Runs the cookbook template initialization once per process in onCreate, after the superclass
 * setup and before any activity is created.
 */
package com.torsavio.menu;

import android.app.Application;

import com.torsavio.menu.template.CookBookTemplateInit;

public class SmartCookBookApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CookBookTemplateInit.init();
    }
}

/*
 * Static helpers that read the package manager: this app's version name and label, whether a named
 * package is installed, and a list of installed apps that have a launcher entry. The no-argument
 * version lookup takes its context from App, and every other method uses the context it is given.
 */
package com.renlano.huofen.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tortelin.mylibrary.main.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Facts about this app and the apps installed beside it.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppVersionName() {
        // Falls back to App's global context, so it is usable only once that context is available.
        return getAppVersionName(App.getContext());
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package without a versionName gives "" rather than null.
            return pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Unlikely for the app's own package, but it makes the result "" rather than an
            // exception.
            return "";
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names are rejected before the package manager is asked.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Installed means getPackageInfo succeeds; flags 0 asks for no extra data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The launchable apps that are installed.
     */
    public static List<AppInfo> getAppsInfo(Context context) {
        List<AppInfo> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            // Packages without application info have no label to load, so they are skipped.
            if (pi.applicationInfo == null) {
                continue;
            }
            Intent launch = pm.getLaunchIntentForPackage(pi.packageName);
            // Only packages with a launcher activity are kept, so background-only packages drop
            // out.
            if (launch == null) {
                continue;
            }
            CharSequence label = pi.applicationInfo.loadLabel(pm);
            // Unlike getAppVersionName, versionName is passed as is here and may be null.
            list.add(new AppInfo(pi.packageName, label == null ? "" : label.toString(), pi.versionName));
        }
        return list;
    }

    /**
     * An immutable snapshot of one listed app, built by getAppsInfo.
     */
    public static class AppInfo {
        private final String packageName;
        private final String name;
        private final String versionName;

        public AppInfo(String packageName, String name, String versionName) {
            this.packageName = packageName;
            this.name = name;
            this.versionName = versionName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getName() {
            return name;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}

package com.example.maplocationlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;

/**
 * Hands a destination to a map app on the phone for turn-by-turn navigation.
 */
public class NavigationBySysUtil {

    /**
     * Opens the map app of the given package at the destination; tells the user when it is not
     * installed.
     */
    public static void openAppNavigation(String packageName, Context context, LatLng destination, String name) {
        if (context == null || destination == null) {
            return;
        }
        Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + context.getPackageName()
                + "&poiname=" + Uri.encode(name == null ? "" : name)
                + "&lat=" + destination.latitude + "&lon=" + destination.longitude + "&dev=0&style=2");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请先安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}

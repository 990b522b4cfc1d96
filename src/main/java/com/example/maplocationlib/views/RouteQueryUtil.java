/*
 * Starts one asynchronous driving-route search between the given points and returns at once. It
 * uses the default driving strategy, with no waypoints, no avoided areas and an empty avoided
 * road; the listener gets the answer later. If building the search throws AMapException, a
 * non-null listener gets a null result and the error code instead.
 */
package com.example.maplocationlib.views;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.RouteSearch;

/**
 * Driving routes between two points through the AMap route search; the result reaches the
 * listener's onDriveRouteSearched.
 */
public class RouteQueryUtil {

    public static void queryDrive(Context context, RouteSearch.FromAndTo fromAndTo, RouteSearch.OnRouteSearchListener listener) {
        try {
            RouteSearch routeSearch = new RouteSearch(context);
            routeSearch.setRouteSearchListener(listener);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                    RouteSearch.DrivingDefault, null, null, "");
            routeSearch.calculateDriveRouteAsyn(query);
        } catch (AMapException e) {
            if (listener != null) {
                listener.onDriveRouteSearched(null, e.getErrorCode());
            }
        }
    }
}

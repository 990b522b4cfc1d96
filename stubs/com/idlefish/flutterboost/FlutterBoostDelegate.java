// Stand-in for FlutterBoost, which no registry serves (it ships as a Flutter plugin): the app's side of page routing: how to open a
// native page and a Flutter page.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    default boolean popRoute(FlutterBoostRouteOptions options) {
        return false;
    }
}

package com.zalbezo.component_flutter;

import android.app.Activity;
import android.content.Intent;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.Map;

/**
 * Opens a Flutter page (FlutterBoost's pushFlutterRoute) in a page container of its own.
 */
public class MarsFlutterPageRouter {

    /**
     * Starts the container for pageName with params from activity; with a requestCode above 0 the page's result comes
     * back to the activity. Nothing opens without an activity.
     */
    public static void openPageByUrl(Activity activity, String pageName, Map<String, Object> params, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = BoostFlutterActivity.withNewEngine().url(pageName).params(params)
                .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(activity);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}

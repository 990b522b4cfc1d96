/*
 * Stand-in for SoulPermission (com.qw.soul.permission), which no registry serves: checks runtime permissions and asks
 * for the missing ones from whatever screen is in front (no Activity needs to be passed), then answers the listener.
 * InitProvider (declared in the manifest) hands it the Application at start, so that it can track that screen.
 */
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    private static final SoulPermission INSTANCE = new SoulPermission();

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    private SoulPermission() {
    }

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    /** Called once at start (InitProvider): from then on the screen in front is known. */
    static void init(Application app) {
        if (INSTANCE.application != null) {
            return;
        }
        INSTANCE.application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                INSTANCE.topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                INSTANCE.topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (INSTANCE.topActivity.get() == activity) {
                    INSTANCE.topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * All granted: onAllPermissionOk at once. Else the missing ones are asked for on the screen in front, and the
     * listener hears onAllPermissionOk or onPermissionDenied (with the refused ones) once the user has answered.
     */
    public void checkAndRequestPermissions(@NonNull Permissions permissions,
                                           @NonNull final CheckRequestPermissionsListener listener) {
        Activity activity = topActivity.get();
        Context context = activity != null ? activity : application;
        if (context == null) {
            throw new IllegalStateException("SoulPermission is not initialised (InitProvider missing from the manifest)");
        }
        final String[] names = permissions.getPermissionsString();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(toPermissions(names, null));
            return;
        }
        // With no FragmentActivity in front, every missing permission is reported refused without
        // the user being asked, while the library can also ask from a plain Activity through a
        // platform fragment.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            String[] refused = missing.toArray(new String[0]);
            int[] denied = new int[refused.length];
            java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            listener.onPermissionDenied(toPermissions(refused, denied));
            return;
        }
        PermissionFragment.request((FragmentActivity) activity, missing.toArray(new String[0]),
                new PermissionFragment.Callback() {
                    @Override
                    public void onResult(String[] asked, int[] results) {
                        List<Permission> refused = new ArrayList<>();
                        for (int i = 0; i < asked.length; i++) {
                            int result = i < results.length ? results[i] : PackageManager.PERMISSION_DENIED;
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                refused.add(new Permission(asked[i], result));
                            }
                        }
                        if (refused.isEmpty()) {
                            listener.onAllPermissionOk(toPermissions(names, null));
                        } else {
                            listener.onPermissionDenied(refused.toArray(new Permission[0]));
                        }
                    }
                });
    }

    private static Permission[] toPermissions(String[] names, int[] results) {
        Permission[] out = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            out[i] = new Permission(names[i], results == null ? PackageManager.PERMISSION_GRANTED : results[i]);
        }
        return out;
    }
}

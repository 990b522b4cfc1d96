/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: asks Android for runtime
 * permissions through a headless fragment and hands the answer on as an Observable. Written from the app's callers:
 * request(String...) emits once, true when every permission is granted; isGranted(String) checks one.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Callable<FragmentManager> fragmentManager;
    private final Callable<Context> context;

    public RxPermissions(@NonNull final FragmentActivity activity) {
        this.fragmentManager = new Callable<FragmentManager>() {
            @Override
            public FragmentManager call() {
                return activity.getSupportFragmentManager();
            }
        };
        this.context = new Callable<Context>() {
            @Override
            public Context call() {
                return activity;
            }
        };
    }

    public RxPermissions(@NonNull final Fragment fragment) {
        this.fragmentManager = new Callable<FragmentManager>() {
            @Override
            public FragmentManager call() {
                return fragment.getChildFragmentManager();
            }
        };
        this.context = new Callable<Context>() {
            @Override
            public Context call() {
                return fragment.requireContext();
            }
        };
    }

    /** Whether this permission is granted now (always, below Android 6, where install time grants them). */
    public boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            return ContextCompat.checkSelfPermission(context.call(), permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks for the permissions not granted yet, when subscribed (on the main thread). Emits once: true when all of
     * them are granted, false when any is refused.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() throws Exception {
                if (permissions == null || permissions.length == 0) {
                    return Observable.error(new IllegalArgumentException("RxPermissions.request needs at least one permission"));
                }
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                return RxPermissionsFragment.get(fragmentManager.call())
                        .request(missing.toArray(new String[0]));
            }
        });
    }
}

/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: the headless fragment that
 * makes the system permission request and turns its result into the Observable that RxPermissions.request returns.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE_BASE = 0x2a0;

    private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
    private int nextRequest;

    static RxPermissionsFragment get(FragmentManager manager) {
        Fragment found = manager.findFragmentByTag(RxPermissions.TAG);
        if (found instanceof RxPermissionsFragment) {
            return (RxPermissionsFragment) found;
        }
        RxPermissionsFragment fragment = new RxPermissionsFragment();
        manager.beginTransaction().add(fragment, RxPermissions.TAG).commitNow();
        return fragment;
    }

    @SuppressWarnings("deprecation")
    Observable<Boolean> request(String[] permissions) {
        PublishSubject<Boolean> subject = PublishSubject.create();
        // Each call takes the next of 64 request codes, repeating after 64 calls; the library's
        // fragment sends every request with one fixed code.
        int requestCode = REQUEST_CODE_BASE + (nextRequest++ % 0x40);
        pending.put(requestCode, subject);
        requestPermissions(permissions, requestCode);
        return subject;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PublishSubject<Boolean> subject = pending.remove(requestCode);
        if (subject == null) {
            return;
        }
        // an empty result means the request was interrupted: nothing was granted
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        subject.onNext(granted);
        subject.onComplete();
    }
}

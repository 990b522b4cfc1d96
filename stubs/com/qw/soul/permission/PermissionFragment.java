/*
 * Stand-in for SoulPermission (com.qw.soul.permission), which no registry serves: the headless fragment that makes
 * the system permission request for SoulPermission and hands the result back.
 */
package com.qw.soul.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class PermissionFragment extends Fragment {

    private static final String TAG = "SoulPermissionFragment";
    private static final int REQUEST_CODE = 0x50;

    interface Callback {
        void onResult(String[] permissions, int[] results);
    }

    private Callback callback;

    @SuppressWarnings("deprecation")
    static void request(FragmentActivity activity, String[] permissions, Callback callback) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.callback = callback;
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback answer = callback;
        callback = null;
        answer.onResult(permissions, grantResults);
    }
}

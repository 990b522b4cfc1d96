/*
 * Starts activities for a result with a per-call callback. startForResult moves to the main thread
 * if needed, then finds or adds a headless InnerFragment tagged FRAGMENT_TAG. That fragment
 * launches the intent under a new request code mapped to the callback. Its onActivityResult looks
 * up the code, drops the entry and invokes the callback once. When state is saved, the callback
 * map is parked in the static CallbackRepository under the fragment's hashCode and reclaimed in
 * onCreate.
 */
package com.tortelin.mylibrary.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tortelin.mylibrary.logger.Logger;

public class ActivityResultUtils {
    public static final String FRAGMENT_TAG = "OnActivityResultInnerFragment";
    /**
     * A counter shared by all fragments. InnerFragment.startForResult increments it before use, so
     * the first code issued is 1001.
     */
    public static int requestCode = 1000;

    public static InnerFragment getInnerFragment(FragmentActivity activity) {
        InnerFragment fragment = (InnerFragment) activity
                .getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new InnerFragment();
            FragmentManager manager = activity.getSupportFragmentManager();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            // Runs the add at once so the returned fragment is attached and can call
            // startActivityForResult straight away. commitAllowingStateLoss lets the add proceed
            // even after state has been saved.
            manager.executePendingTransactions();
        }
        return fragment;
    }

    public static <T extends FragmentActivity> void startForResult(final T activity, final Intent intent, final OnActivityResult callback) {
        // The transaction and the launch run on the main looper. When called from another thread,
        // the work is posted and this method returns before the activity starts.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new MainHandler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getInnerFragment(activity).startForResult(intent, callback);
                }
            });
        } else {
            getInnerFragment(activity).startForResult(intent, callback);
        }
    }

    public static class MainHandler extends Handler {

        public MainHandler(Looper mainLooper) {
            super(mainLooper);
        }
    }
    public static class CallbackRepository {
        /**
         * A static map from a fragment's hashCode to its pending callbacks. The callbacks are kept
         * here as live objects rather than in the Bundle, between onSaveInstanceState and the next
         * onCreate.
         */
        public static ArrayMap<Integer, SparseArrayCompat<OnActivityResult>> repository = new
                ArrayMap<>();
    }
    public static class InnerFragment extends Fragment {


        public SparseArrayCompat<OnActivityResult> callbacks =
                new SparseArrayCompat<>(1);
        public Bundle params;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            OnActivityResult callback = callbacks.get(requestCode);
            if (null != callback) {
                callbacks.remove(requestCode);
                Logger.d("ActivityResultUtils  resultCode："+resultCode);
                Logger.d("ActivityResultUtils  data："+data);
                callback.onActivityResult(resultCode, data);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment is retained across configuration changes, so the same instance and its
            // callbacks carry over. The saved-state branch below handles a new instance created
            // from saved state.
            setRetainInstance(true);
            if (savedInstanceState != null) {
                params = savedInstanceState.getBundle("params");
                int callbacksKey = savedInstanceState.getInt("callbacksKey");
                SparseArrayCompat<OnActivityResult> callbacks =
                        CallbackRepository.repository.remove(callbacksKey);

                if (callbacks != null) {
                    this.callbacks = callbacks;
                }
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // This instance is still live, so its saved entry is no longer needed.
            CallbackRepository.repository.remove(this.hashCode());
        }

        @Override
        public void onDestroy() {
            if (getActivity() != null && getActivity().isFinishing()) {
                CallbackRepository.repository.remove(this.hashCode());
            }
            super.onDestroy();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            int key = this.hashCode();
            outState.putInt("callbacksKey", key);
            CallbackRepository.repository.put(key, callbacks);

            if (params != null) {
                outState.putBundle("params", params);
            }
            super.onSaveInstanceState(outState);
        }

        public void startForResult(Intent intent, OnActivityResult callback) {
            // Codes run from 1001 to 10000; once the increment passes 10000, it wraps back to
            // 1001. params keeps the intent extras so that they are written into the saved state.
            if (++requestCode > 10000) {
                requestCode = 1001;
            }
            int generateRCode = requestCode;
            params = intent.getExtras();
            callbacks.put(generateRCode, callback);
            startActivityForResult(intent, generateRCode);
        }
    }


}

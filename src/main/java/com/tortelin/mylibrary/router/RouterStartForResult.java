/*
 * Starts ARouter navigations that expect a result and hands each result to its own callback.
 * startForResult moves to the main thread, then finds or adds a headless RouterInnerFragment on
 * the activity. The fragment takes a request code from the counter inherited from
 * ActivityResultUtils, stores the callback under that code and launches the Postcard with it.
 * onActivityResult later looks the code up, removes the entry and invokes the callback.
 */
package com.tortelin.mylibrary.router;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.util.ActivityResultUtils;
import com.tortelin.mylibrary.util.OnActivityResult;

public class RouterStartForResult extends ActivityResultUtils {

    public static int nextRequestCode() {
        return ActivityResultUtils.requestCode++;
    }

    public static int getRequestCode() {
        return ActivityResultUtils.requestCode;
    }

    public static int setRequestCode(int code) {
        ActivityResultUtils.requestCode = code;
        return code;
    }

    public static int getCurrentRequestCode() {
        return ActivityResultUtils.requestCode;
    }


    public static final String RESULT_FRAGMENT_TAG = "OnRouterActivityResultInnerFragment";

    /**
     * Repeated calls on one activity reuse the fragment found by tag, and with it one callbacks
     * map.
     */
    public static RouterInnerFragment getOrCreateInnerFragment(FragmentActivity activity) {
        RouterInnerFragment result = (RouterInnerFragment) activity.getSupportFragmentManager().findFragmentByTag(RESULT_FRAGMENT_TAG);
        if (result == null) {
            result = new RouterInnerFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction().add(result, RESULT_FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before startRouterForResult calls
            // getActivity(); this needs the main thread.
            fragmentManager.executePendingTransactions();
        }
        return result;
    }

    /**
     * 兼容Postcard
     *
     * @param activity
     * @param postcard
     * @param callback
     * @param <T>
     */
    public static <T extends FragmentActivity> void startForResult(final T activity, final Postcard postcard, final OnActivityResult callback) {
        // Calls from other threads are posted to the main looper, so they run later rather than
        // before this method returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getOrCreateInnerFragment(activity).startRouterForResult(postcard, callback);
                }
            });
        } else {
            getOrCreateInnerFragment(activity).startRouterForResult(postcard, callback);
        }
    }


    public static class RouterInnerFragment extends InnerFragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Removing the entry first means each callback fires at most once; results with
            // unknown codes are ignored.
            OnActivityResult callback = callbacks.get(requestCode);
            if (callback != null) {
                callbacks.remove(requestCode);
                Logger.d("ActivityResultUtils  resultCode：" + resultCode);
                Logger.d("ActivityResultUtils  data：" + data);
                callback.onActivityResult(resultCode, data);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Parks the callbacks map in the static CallbackRepository under this fragment's
            // hashCode, and that same key is written to outState.
            outState.putInt("callbacksKey", hashCode());
            CallbackRepository.repository.put(hashCode(), callbacks);
            Bundle bundle = params;
            if (bundle != null) {
                outState.putBundle("params", bundle);
            }

            super.onSaveInstanceState(outState);
        }

        /**
         * Counter 5: nextRequestCode returns 5 and leaves 6, and 6 is used. Counter 10000 leaves
         * 10001, which is over the limit, so it is reset and 1001 is used.
         */
        public void startRouterForResult(Postcard postcard, OnActivityResult callback) {
            int requestCode = RouterStartForResult.nextRequestCode();
            if (RouterStartForResult.getRequestCode() > 10000) {
                RouterStartForResult.setRequestCode(1001);
            }
            requestCode = RouterStartForResult.getCurrentRequestCode();
            // Kept so onSaveInstanceState can store the extras.
            params = postcard.getExtras();
            callbacks.put(requestCode, callback);
            postcard.navigation(getActivity(), requestCode);
        }
    }

}

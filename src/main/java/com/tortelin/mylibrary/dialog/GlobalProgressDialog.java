/*
 * Process-wide singleton that tracks one loading dialog. showLoading dismisses any previous dialog
 * and opens a new CustomPeogressDialog on the top activity from ActivityStackManager; hideLoading
 * dismisses the tracked one. The dialog is held through a weak reference, so once it has been
 * collected neither method can reach it.
 */
package com.tortelin.mylibrary.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.manager.ActivityStackManager;

import java.lang.ref.WeakReference;

public class GlobalProgressDialog {

    private static GlobalProgressDialog instance;
    private static String TAG = "GlobalProgressDialog";

    private GlobalProgressDialog() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized GlobalProgressDialog getInstance() {
        if (instance == null) {
            instance = new GlobalProgressDialog();
        }
        return instance;
    }

    private WeakReference<CustomPeogressDialog> showIngDialog;
    private WeakReference<FragmentActivity> showIngActivity;

    /**
     * 结束loading
     */
    public void hideLoading() {

        Logger.d(TAG, "hideLoading");
        if (showIngDialog != null && showIngDialog.get() != null) {
            showIngDialog.get().dismiss();
        }
    }

    /**
     * 开始loading
     */
    public void showLoading() {

        Logger.d(TAG, "Loading");
        if (showIngDialog != null && showIngDialog.get() != null) {
            showIngDialog.get().dismiss();
        }

        Activity lastActivity = ActivityStackManager.getInstance().getLastActivity();


        CustomPeogressDialog fragment = new CustomPeogressDialog();
        // The top activity must be a FragmentActivity, otherwise this cast throws
        // ClassCastException.
        fragment.show((FragmentActivity) lastActivity);
        showIngDialog = new WeakReference<>(fragment);

    }

}

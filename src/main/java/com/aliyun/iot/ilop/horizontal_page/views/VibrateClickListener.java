/*
 * Calls VibrateHelp's simpleVibrate with 100 when the clicked view has a context, then hands the
 * click to the subclass's afterVibrate.
 */
package com.aliyun.iot.ilop.horizontal_page.views;

import android.content.Context;
import android.view.View;

import com.tortelin.mylibrary.view.listener.OnMultiClickListener;

import org.jetbrains.annotations.Nullable;

/**
 * Vibrate on click.
 */
public abstract class VibrateClickListener extends OnMultiClickListener {

    @Override
    public void doClick(@Nullable View v) {
        if (v != null && v.getContext() != null) {
            final Context context = v.getContext();
            VibrateHelp.Companion.simpleVibrate(context, 100);
        }
        // Runs even when v is null, so afterVibrate implementations must accept null.
        afterVibrate(v);
    }

    public abstract void afterVibrate(@Nullable View v);
}

/*
 * Writes each message to Android's logcat through Log.println, substituting DEFAULT_TAG when the
 * tag is null.
 */
package com.tortelin.mylibrary.logger;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LogcatLogStrategy implements LogStrategy {
  public static final String DEFAULT_TAG = "NO_TAG";

  @Override public void log(int priority, @Nullable String tag, @NonNull String message) {
    // A null message fails here, before anything reaches logcat.
    Utils.checkNotNull(message);
    Log.println(priority, tag == null ? DEFAULT_TAG : tag, message);
  }
}

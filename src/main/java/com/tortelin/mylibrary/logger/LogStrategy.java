/*
 * Contract for the final write of an already formatted log line.
 */
package com.tortelin.mylibrary.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogStrategy {

  void log(int priority, @Nullable String tag, @NonNull String message);
}

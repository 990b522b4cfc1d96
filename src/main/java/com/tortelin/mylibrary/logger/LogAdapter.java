/*
 * Contract for a log sink: isLoggable decides whether a message is emitted, and log performs the
 * output.
 */
package com.tortelin.mylibrary.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface LogAdapter {

  boolean isLoggable(int priority, @Nullable String tag);

  void log(int priority, @Nullable String tag, @NonNull String message);
}

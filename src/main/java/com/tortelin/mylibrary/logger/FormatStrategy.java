/*
 * Contract for turning a priority, optional tag and message into formatted output.
 */
package com.tortelin.mylibrary.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface FormatStrategy {

  void log(int priority, @Nullable String tag, @NonNull String message);
}

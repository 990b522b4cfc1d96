/*
 * Declares the shared toast operations; each setter returns an IToast so calls can be chained
 * before show or cancel.
 */
package com.tortelin.mylibrary.view.toast;

import android.view.View;

public interface IToast {
  void cancel();

  IToast setDuration(long durationMillis);

  IToast setGravity(int gravity, int offsetX, int offsetY);

  IToast setMargin(float horizontalMargin, float verticalMargin);

  IToast setText(String text);

  IToast setView(View view);

  void show();
}

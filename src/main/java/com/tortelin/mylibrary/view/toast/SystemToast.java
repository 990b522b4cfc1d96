/*
 * Adapts a platform Toast to IToast. The constructor creates it with Toast.makeText, and each
 * method forwards to it, returning this for chaining.
 */
package com.tortelin.mylibrary.view.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class SystemToast implements IToast {

	private Toast mToast;

	public SystemToast(Context context, String text, long duration) {
		// The long duration is cast to int and given to Toast unchanged, with no millisecond
		// mapping like CustomToast's.
		mToast = Toast.makeText(context,text,(int) duration);
	}

	public static IToast makeText(Context context, String text, long duration) {
		// Centres the toast with zero offsets.
		return new SystemToast(context,text,duration).setGravity(Gravity.CENTER,0,0);
	}

	@Override
	public void cancel() {
		if (mToast != null) mToast.cancel();
	}

	@Override
	public IToast setDuration(long durationMillis) {
		mToast.setDuration((int)durationMillis);
		return this;
	}

	@Override
	public IToast setGravity(int gravity, int offsetX, int offsetY) {
		mToast.setGravity(gravity,offsetX,offsetY);
		return this;
	}

	@Override
	public IToast setMargin(float horizontalMargin, float verticalMargin) {
		mToast.setMargin(horizontalMargin,verticalMargin);
		return this;
	}

	@Override
	public IToast setText(String text) {
		// Empty or null text leaves the current toast text unchanged.
		if (mToast != null && !TextUtils.isEmpty(text)) mToast.setText(text);
		return this;
	}

	@Override
	public IToast setView(View view) {
		mToast.setView(view);
		return this;
	}

	@Override
	public void show() {
		if (mToast != null) mToast.show();
	}
}

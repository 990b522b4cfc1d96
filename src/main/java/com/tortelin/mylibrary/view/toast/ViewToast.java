/*
 * Builds a toast from a layout whose layout, icon and text view ids a subclass supplies. showToast
 * drops empty messages and runs showToast_ on the main thread, posting to it when needed.
 * showToast_ cancels the last toast, inflates the layout, fills in the text and an optional icon,
 * and shows the result through a ToastCompat at centre, offset upward by 33 dp. The toast field
 * holds the single toast this instance currently shows.
 */
package com.tortelin.mylibrary.view.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlano.huofen.util.SizeUtils;
import com.renlano.huofen.util.ThreadUtils;

public abstract class ViewToast {

	private IToast toast = null;

	private View textLayout = null;

	private Context context = null;

	private ImageView mIcon;

	private WindowManager windowManager;

	public ViewToast(Context context) {
		this.context = context;
		this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	synchronized private View makeTextView(String text) {
		if (textLayout == null) {
			int layoutId = getToastLayout();
			textLayout = LayoutInflater.from(context).inflate(layoutId, null);
		}
		// cancelToast clears textLayout before each showToast_, so a new layout is inflated there;
		// this removal only matters when a layout still attached to a window is reused.
		if (textLayout.getParent() != null) {
			windowManager.removeView(textLayout);
		}
		mIcon = (ImageView)textLayout.findViewById(getIconId());
		int id = getTextId();
		TextView tv = (TextView)textLayout.findViewById(id);
		tv.setText(text);
		return textLayout;
	}

	private IToast showToast_(String msg, int iconResId, int duration) {
		cancelToast();
		this.toast = ToastCompat.makeToast(this.context, msg);
		View textView = makeTextView(msg);
		// The icon is set and shown only for a positive resource id; the default -1 leaves it as
		// the layout defines.
		if (mIcon != null && iconResId > 0) {
			mIcon.setImageResource(iconResId);
			mIcon.setVisibility(View.VISIBLE);
		}
		this.toast.setView(textView);
		this.toast.setGravity(Gravity.CENTER,0, -SizeUtils.dp2px(33.0F));
		this.toast.setDuration(duration);
		this.toast.show();
		return this.toast;
	}

	public abstract int getIconId();

	public abstract int getTextId();

	public abstract int getToastLayout();

	public void cancelToast() {
		if (this.toast != null) {
			this.toast.cancel();
			this.toast = null;
		}
		// Dropping the layout makes the next show inflate a fresh one.
		this.textLayout = null;
	}

	public void showToast(String msg) {
		showToast(msg, -1);
	}

	public void showToastShort(String msg) {
		showToast(msg, -1,Toast.LENGTH_SHORT);
	}

	public void showToast(String msg, int iconResId) {
		showToast(msg, iconResId,Toast.LENGTH_LONG);
	}

	public void showToast(final String msg, final int iconResId, final int duration){
		if (TextUtils.isEmpty(msg)) return;

		if (ThreadUtils.inMainThread()) {
			showToast_(msg, iconResId, duration);
		} else {
			ThreadUtils.postMain(new Runnable() {
				public void run() {
					ViewToast.showToastWithIcon(ViewToast.this, msg, iconResId, duration);
				}
			});

		}
	}

	public static IToast showToastWithIcon(ViewToast viewToast,String msg, int iconResId, int duration){
		return viewToast.showToast_(msg, iconResId, duration);
	}
}

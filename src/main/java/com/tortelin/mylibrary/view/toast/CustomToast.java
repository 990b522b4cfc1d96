/*
 * Shows text as a view added directly to the WindowManager and removes it after a set time.
 * makeText builds an instance and sets its text, its duration and centred gravity. show attaches
 * contentView with mParams and starts a Timer; once mDurationMillis elapse, the Timer messages the
 * Handler, whose callback calls cancel to remove the view. The Handler is bound to the
 * constructing thread, so that thread needs a Looper, and cancel runs on it.
 */
package com.tortelin.mylibrary.view.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

class CustomToast implements IToast {
  private Context mContext;

  private long mDurationMillis = 2000;

  private WindowManager manger;

  private WindowManager.LayoutParams mParams;

  private View contentView;

  private Toast toast;

  private Handler handler;

  private Toast oldToast;

  private Timer timer;

  private CharSequence text;

  private CustomToast(Context context) {
    this.mContext = context;
    this.manger = (WindowManager)this.mContext.getSystemService("window");
    // oldToast is still null while the constructor runs, so this block always builds the backing
    // Toast and window parameters; the Toast's own view becomes contentView.
    if (oldToast == null) {
      this.toast = Toast.makeText(context, this.text, Toast.LENGTH_SHORT);
      this.contentView = this.toast.getView();
      this.mParams = new WindowManager.LayoutParams();
      this.mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      this.mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      this.mParams.format = -3;
      this.mParams.windowAnimations = -1;
      this.mParams.setTitle("CustomToast");
      this.mParams.flags = 152;
      this.mParams.gravity = Gravity.CENTER;
      this.mParams.y = 200;
    }
    if (handler == null)
      handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
              CustomToast.this.cancel();
              return false;
            }
          });
  }

  public static Handler getHandler(CustomToast toast) {
    return toast.handler;
  }

  public static IToast makeText(Context context, String text, long durationMillis) {
    return new CustomToast(context)
            .setText(text)
            .setDuration(durationMillis)
            .setGravity(Gravity.CENTER,0,0);
  }

  public void cancel() {
    try {
      // removeView throws IllegalArgumentException for a view that is not attached; swallowing it
      // lets cancel run before show or twice without effect.
      this.manger.removeView(this.contentView);
    } catch (IllegalArgumentException illegalArgumentException) {}
  }

  public IToast setDuration(long durationMillis) {
    // Maps 0 and 1 to 2000 and 3500 ms, so Toast.LENGTH_SHORT and LENGTH_LONG can be passed.
    // Negative values become 0, and any other value counts as milliseconds, e.g. 5000 stays 5000
    // ms.
    if (durationMillis < 0L) {
      this.mDurationMillis = 0L;
    } else if (durationMillis == 0L) {
      this.mDurationMillis = 2000L;
    } else if (durationMillis == 1L) {
      this.mDurationMillis = 3500L;
    } else {
      this.mDurationMillis = durationMillis;
    }
    return this;
  }

  public IToast setGravity(int gravity, int offsetX, int offsetY) {
    // On API 17 and later, relative gravity such as START is resolved against the current layout
    // direction before it is stored.
    if (Build.VERSION.SDK_INT >= 17)
      gravity = Gravity.getAbsoluteGravity(gravity, this.mContext.getResources().getConfiguration().getLayoutDirection());
    this.mParams.gravity = gravity;
    // Horizontal or vertical fill gravity also gives the window full weight on that axis.
    if ((gravity & 0x7) == 7)
      this.mParams.horizontalWeight = 1.0F;
    if ((gravity & 0x70) == 112)
      this.mParams.verticalWeight = 1.0F;
    this.mParams.y = offsetY;
    this.mParams.x = offsetX;
    return this;
  }

  public IToast setMargin(float horizontalMargin, float verticalMargin) {
    this.mParams.horizontalMargin = horizontalMargin;
    this.mParams.verticalMargin = verticalMargin;
    return this;
  }

  public IToast setText(String text) {
    this.text = text;
    // Empty text is stored but not pushed to the backing Toast, which keeps its earlier text.
    if (this.toast != null && !TextUtils.isEmpty(text))
      this.toast.setText(text);
    return this;
  }

  public IToast setView(View view) {
    this.contentView = view;
    return this;
  }

  /**
   * The first show attaches the view. A repeated show of the same instance re-attaches it if it
   * was hidden and reschedules the hide.
   */
  public void show() {
    if (oldToast == null) {
      oldToast = this.toast;
      if (this.contentView.getParent() != null)
        cancel();
      this.manger.addView(this.contentView, this.mParams);
      this.timer = new Timer();
    } else {
      this.timer.cancel();
      oldToast.setText(this.text);
      if (this.contentView.getParent() == null)
        this.manger.addView(this.contentView, this.mParams);
    }
    // Both branches reach this point, so each show drops any pending hide and restarts the full
    // duration.
    if (this.timer != null)
      this.timer.cancel();
    final Timer timer = new Timer();
    this.timer = timer;
    this.timer.schedule(new TimerTask() {
          public void run() {
            // The task runs on the Timer's own thread, so it only sends message 1, and the Handler
            // removes the view on its thread. Cancelling the timer then ends the background
            // thread.
            Handler handler = CustomToast.getHandler(CustomToast.this);
            handler.sendEmptyMessage(1);
            timer.cancel();
          }
        },  this.mDurationMillis);
  }
}

/*
 * Draws a scrollable column of adapter items around a fixed centre row. Touch input becomes a
 * pixel offset, totalScrollY, and both the drawing and the selected index are derived from it.
 * Drags go through scrollBy, and a release without a fling goes to settle. A fling hands the
 * motion to a daemon Timer task whose messages come back through the main-looper Handler. settle
 * animates totalScrollY to a whole number of item heights and, unless interrupted, posts
 * MSG_SELECTED so the listener reads getCurrentItem. Each new gesture, current item or adapter
 * first calls cancelFuture, so only one source moves totalScrollY at a time.
 */
package com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.WheelAdapter;
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.interfaces.IPickerViewData;
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.listener.OnItemSelectedListener;
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.timer.InertiaTimerTask;

import java.util.Timer;

/**
 * A vertical wheel of text items: the item in the middle is the selected one. Dragging scrolls it,
 * a fling runs on (InertiaTimerTask, which reports each step to getHandler()), and when it stops
 * it settles on the nearest item and tells the OnItemSelectedListener.
 * totalScrollY is the scroll in pixels from initPosition, the item selected when the adapter or
 * current item was last set.
 */
public class WheelView extends View {

    /**
     * FILL draws the two lines across the full width, WRAP only around the selected text with a
     * quarter item of padding on each side, and NULL draws none.
     */
    public enum DividerType {
        FILL, WRAP, NULL
    }

    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_FLING_END = 2000;
    private static final int MSG_SELECTED = 3000;
    private static final long FLING_PERIOD_MS = 5;

    /**
     * Built on the main looper, so messages sent from the fling timer thread run invalidate,
     * settle and the listener call on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_FLING_END:
                    settle();
                    break;
                case MSG_SELECTED:
                    if (onItemSelectedListener != null) {
                        // The index is read when the message is handled, after the settle
                        // animation has ended, so it is the row now in the middle.
                        onItemSelectedListener.onItemSelected(getCurrentItem());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private Timer flingTimer;
    private ValueAnimator settleAnimator;

    private boolean loop = true;
    private int itemsVisibleCount = 7;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private DividerType dividerType = DividerType.FILL;
    private int initPosition;
    /**
     * Volatile so that a write from another thread, such as through setTotalScrollY, is seen by
     * onDraw and getCurrentItem on the UI thread.
     */
    private volatile int totalScrollY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default text size is 16 sp converted to pixels for this display. Both paints get the
        // same size, and item height is derived from centerPaint.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        outPaint.setTextSize(size);
        outPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setColor(0xFFA8A8A8);
        centerPaint.setTextSize(size);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(1f);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector follow the gesture, which it needs in
                // order to report onFling on release.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // onFling is reported during ACTION_UP, before onTouchEvent handles that up. The
                // true returned here makes onTouchEvent skip settle and leave the stop to the
                // fling.
                startFling(velocityY);
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ setup

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Any running fling or settle is stopped and the scroll reset, so the wheel shows
        // initPosition in the new data. initPosition is then clamped to the last item, e.g. 8 with
        // a 5-item adapter becomes 4.
        cancelFuture();
        totalScrollY = 0;
        int count = getItemsCount();
        if (initPosition >= count) {
            initPosition = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        cancelFuture();
        int count = getItemsCount();
        // Clamps into range: with 5 items, 9 gives 4 and -3 gives 0; with no items it is 0.
        initPosition = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds the scroll to whole items: initPosition 2, itemHeight 50 and totalScrollY 130
        // give 2 + round(2.6) = 5. With loop and 4 items, 5 wraps to 1 and -1 to 3, because the
        // extra + count turns Java's negative remainder positive. Without loop the index is
        // clamped to 0..count-1.
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        if (loop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        return index;
    }

    public void setCyclic(boolean cyclic) {
        this.loop = cyclic;
    }

    public boolean isCyclic() {
        return loop;
    }

    /**
     * Returns the same flag as isCyclic.
     */
    public boolean isLoop() {
        return loop;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // getTextSize returns this converted pixel size, not the sp given here. requestLayout
        // follows because item height, and so the measured height, depend on text size.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public float getTextSize() {
        return centerPaint.getTextSize();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType type) {
        this.dividerType = type;
        invalidate();
    }

    /** How many rows show at once (odd numbers keep the selected one in the middle). */
    public void setItemsVisibleCount(int count) {
        // At least one row.
        this.itemsVisibleCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getItemsVisibleCount() {
        return itemsVisibleCount;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Never below 1, so a row is at least one text line tall.
        this.lineSpacingMultiplier = Math.max(1f, multiplier);
        requestLayout();
        invalidate();
    }

    public float getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    /** Moves the text right (positive) or left of the middle, in pixels. */
    public void setTextXOffset(int offset) {
        this.textXOffset = offset;
        invalidate();
    }

    // ------------------------------------------------------------------ scroll state (InertiaTimerTask)

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public float getItemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // Height of one row: the font's ascent-to-descent span times the multiplier, e.g. 20 px
        // lines and 1.6 give 32 px. Scroll positions and snapping are counted in these units.
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    @Override
    public Handler getHandler() {
        // Returns this view's own main-looper Handler instead of the one View would supply, so
        // messages sent to it are handled by the switch above.
        return handler;
    }

    public void cancelFuture() {
        // Stops a running fling timer and settle animation; cancelling the animator makes its
        // listener skip MSG_SELECTED.
        if (flingTimer != null) {
            flingTimer.cancel();
            flingTimer = null;
        }
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        // Removing a queued MSG_FLING_END keeps a fling end that was already posted from starting
        // a settle after a new touch.
        handler.removeMessages(MSG_FLING_END);
    }

    private void startFling(float velocityY) {
        cancelFuture();
        // A daemon timer does not keep the process alive. The task runs at once and then every 5
        // ms until cancelFuture cancels the timer.
        flingTimer = new Timer("WheelView-fling", true);
        flingTimer.schedule(new InertiaTimerTask(this, velocityY), 0, FLING_PERIOD_MS);
    }

    /** Scrolls to the nearest item, then reports it. */
    private void settle() {
        cancelFuture();
        float itemHeight = getItemHeight();
        // Nothing to align to with no items or a zero row height.
        if (itemHeight <= 0 || getItemsCount() == 0) {
            return;
        }
        // Nearest whole item from the current offset. Without loop the step count is clamped so
        // the target stays on a real item, e.g. initPosition 2 with 5 items allows -2..2 steps.
        int steps = Math.round(totalScrollY / itemHeight);
        if (!loop) {
            steps = Math.max(-initPosition, Math.min(steps, getItemsCount() - 1 - initPosition));
        }
        final int target = (int) (steps * itemHeight);
        settleAnimator = ValueAnimator.ofInt(totalScrollY, target);
        // The duration grows by 4 ms per pixel, capped at 300 ms: 20 px take 81 ms, and 100 px or
        // more take 300. The +1 keeps a zero-distance settle a real animation, so its end still
        // reports the selection.
        settleAnimator.setDuration(Math.min(300, Math.abs(target - totalScrollY) * 4L + 1));
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalScrollY = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Animator.cancel calls onAnimationCancel and then onAnimationEnd, so this flag stops
            // a cancelled settle from reporting a selection.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    handler.sendEmptyMessage(MSG_SELECTED);
                }
            }
        });
        settleAnimator.start();
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first. On ACTION_UP, handled is true only when a fling
        // started, so settle runs only for a slow release.
        boolean handled = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getY();
                pendingDy = 0f;
                // Keeps a scrolling parent from taking over a vertical drag that started on the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up, which raises totalScrollY and brings
                // later items to the middle.
                float dy = lastY - event.getY();
                lastY = event.getY();
                scrollBy(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!handled) {
                    settle();
                }
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps getting the rest of the gesture.
        return true;
    }

    private float lastY;
    private float pendingDy;

    private void scrollBy(float dy) {
        dy += pendingDy;
        int step = (int) dy;
        // Only whole pixels go into totalScrollY, and the rest carries to the next move: 2.7 moves
        // 2 and keeps 0.7, then 0.5 becomes 1.2, moves 1 and keeps 0.2.
        pendingDy = dy - step;
        totalScrollY += step;
        if (!loop && getItemsCount() > 0) {
            float itemHeight = getItemHeight();
            float top = -initPosition * itemHeight;
            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
            // Without loop the drag may pass either end by a quarter item, e.g. 10 px past the
            // first item when items are 40 px. settle then pulls it back onto the end item.
            totalScrollY = (int) Math.max(top - itemHeight * 0.25f, Math.min(totalScrollY, bottom + itemHeight * 0.25f));
        }
        invalidate();
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for itemsVisibleCount whole rows. The width is whatever the parent offers,
        // and resolveSize honours exact or at-most limits on both sides.
        int height = (int) Math.ceil(getItemHeight() * itemsVisibleCount);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f + textXOffset;
        // floor rather than a cast, so negative scrolls split correctly. totalScrollY -30 with 50
        // px items gives stepOffset -1 and remainder 20, so row initPosition - 1 is drawn 20 px
        // above the middle.
        int stepOffset = (int) Math.floor(totalScrollY / itemHeight);
        float remainder = totalScrollY - stepOffset * itemHeight;
        // One extra row past each visible edge, e.g. 9 rows for 7 visible, so partly scrolled
        // edges are not left empty.
        int half = itemsVisibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + stepOffset + i;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - remainder;
            // The row within half an item of the middle uses the centre colour.
            boolean selected = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            Paint paint = selected ? centerPaint : outPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so this puts the middle of the text's ascent-descent box on the
            // row centre.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(textOf(adapter.getItem(index)), x, baseline, paint);
        }
        // Lines are skipped for NULL and for a fully transparent divider colour.
        if (dividerType != DividerType.NULL && dividerPaint.getColor() != Color.TRANSPARENT) {
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            float left = 0;
            float right = getWidth();
            if (dividerType == DividerType.WRAP) {
                float w = centerPaint.measureText(textOf(adapter.getItem(getCurrentItem())));
                left = x - w / 2f - itemHeight / 4f;
                right = x + w / 2f + itemHeight / 4f;
            }
            canvas.drawLine(left, top, right, top, dividerPaint);
            canvas.drawLine(left, bottom, right, bottom, dividerPaint);
        }
    }

    private static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            // Items implementing IPickerViewData show their picker text; others use toString.
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the fling timer and the animator once the view leaves its window.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}

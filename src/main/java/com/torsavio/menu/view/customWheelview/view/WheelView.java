/*
 * Keeps the wheel's position as totalScrollY, the pixels scrolled past initPosition, and derives
 * the selected item and every row's place from it and the row height. Dragging moves totalScrollY
 * directly; a fling hands the velocity to an InertiaTimerTask on a Timer, and lifting without a
 * fling starts smoothScroll, a Timer task that aligns the scroll to a whole row and then sends
 * MSG_ITEM_SELECTED. Timer work reaches the view through the main-looper handler, and only one
 * Timer runs at a time because every new one is preceded by cancelFuture.
 */
package com.torsavio.menu.view.customWheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.torsavio.menu.view.customWheelview.adapter.WheelAdapter;
import com.torsavio.menu.view.customWheelview.interfaces.IPickerViewData;
import com.torsavio.menu.view.customWheelview.listener.OnItemSelectedListener;
import com.torsavio.menu.view.customWheelview.timer.InertiaTimerTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A vertical scroll wheel that picks one item of an adapter: drag or fling it, it settles on the
 * nearest item and reports it. It shows an odd number of rows; the middle row is the selection,
 * drawn in the centre colour between two divider lines.
 */
public class WheelView extends View {

    /**
     * FILL draws the centre lines across the whole width, WRAP just around the centre text, NULL
     * draws none.
     */
    public enum DividerType {
        FILL, WRAP, NULL
    }

    /** Redraw after a fling step (InertiaTimerTask). */
    public static final int MSG_INVALIDATE = 1000;
    /** The fling has ended: settle on the nearest item. */
    public static final int MSG_SMOOTH_SCROLL = 2000;
    /** The wheel has settled: report the selected item. */
    public static final int MSG_ITEM_SELECTED = 3000;

    /**
     * Runs redraws, settling and the selection report on the main thread; timer tasks send these
     * messages instead of drawing or calling the listener themselves.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SMOOTH_SCROLL:
                    smoothScroll();
                    break;
                case MSG_ITEM_SELECTED:
                    onItemSelected();
                    break;
                default:
                    break;
            }
        }
    };

    private final GestureDetector gestureDetector;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    /**
     * The running fling or settle timer, or null; cancelFuture stops and clears it.
     */
    private Timer timer;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private DividerType dividerType = DividerType.FILL;

    private float textSize;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private float lineSpacingMultiplier = 1.6f;
    private int textXOffset;
    private boolean isLoop = true;
    private int itemsVisible = 7;

    /**
     * Derived in applyTextSize: 1.6 times a 20 px text height is a 32 px row.
     */
    private float itemHeight;
    /**
     * Positive values move later items to the centre: dragging the finger up raises it.
     */
    private float totalScrollY;
    /**
     * Item at the centre while totalScrollY is 0; setCurrentItem resets the scroll to 0 and moves
     * this instead.
     */
    private int initPosition;
    private int selectedItem;
    private float previousY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Starts a fling with the vertical velocity; scrollBy runs an InertiaTimerTask
                // every 5 ms.
                scrollBy(velocityY);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        paintOuterText.setTypeface(Typeface.MONOSPACE);
        paintCenterText.setTypeface(Typeface.MONOSPACE);
        paintIndicator.setStrokeWidth(1f);
        applyTextSize();
    }

    private void applyTextSize() {
        paintOuterText.setTextSize(textSize);
        paintCenterText.setTextSize(textSize);
        // Row height follows the bounds of a two-character sample, so it changes with the text
        // size.
        paintCenterText.getTextBounds("星期", 0, 2, textBounds);
        itemHeight = lineSpacingMultiplier * textBounds.height();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        if (size > 0f) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            applyTextSize();
            requestLayout();
            invalidate();
        }
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /** Rows shown; an even count is made odd so that one row sits in the middle. */
    public void setItemsVisibleCount(int count) {
        // A count of 6 becomes 7, leaving three rows above and below the centre.
        itemsVisible = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setTextXOffset(int offset) {
        textXOffset = offset;
        invalidate();
    }

    /** Row height as a multiple of the text height (1.0 .. 4.0). */
    public void setLineSpacingMultiplier(float multiplier) {
        // Values are clamped, so 5 becomes 4 and 0.5 becomes 1.
        lineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, multiplier));
        applyTextSize();
        requestLayout();
        invalidate();
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        initPosition = 0;
        selectedItem = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Jumps without animation and clamps to the item range (12 with 10 items gives 9); it
        // stops any running fling or settle and does not call the listener. An empty adapter
        // leaves everything unchanged.
        cancelFuture();
        initPosition = Math.max(0, Math.min(count - 1, currentItem));
        selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    // ---- state that InertiaTimerTask reads and moves ----

    @Override
    public Handler getHandler() {
        // Returns this view's own handler, so InertiaTimerTask can post to it even before the view
        // is attached.
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void cancelFuture() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // ---- scrolling ----

    private void scrollBy(float velocityY) {
        cancelFuture();
        timer = new Timer();
        timer.schedule(new InertiaTimerTask(this, velocityY), 0, 5);
    }

    /** Moves the wheel the rest of the way onto the nearest item, then reports it. */
    private void smoothScroll() {
        cancelFuture();
        if (itemHeight <= 0) {
            return;
        }
        // Brings the remainder into 0..itemHeight even for negative scroll, then picks the shorter
        // way: at -10 px with 32 px rows the offset is 22, so the wheel moves 10 px on to 0.
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        final float remaining = offset > itemHeight / 2f ? itemHeight - offset : -offset;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            float left = remaining;

            @Override
            public void run() {
                // Each 10 ms tick moves a tenth of what is left, at least 1 px, and the final step
                // takes exactly the rest so left reaches 0: from 10 px the steps are 1, then 1 px
                // each until 1 px remains.
                float step = left * 0.1f;
                if (Math.abs(left) <= 1f) {
                    step = left;
                } else if (Math.abs(step) < 1f) {
                    step = left > 0 ? 1f : -1f;
                }
                totalScrollY += step;
                left -= step;
                // Alignment done: stop the timer and report the item, then still redraw this last
                // step.
                if (left == 0f) {
                    cancelFuture();
                    handler.sendEmptyMessage(MSG_ITEM_SELECTED);
                }
                handler.sendEmptyMessage(MSG_INVALIDATE);
            }
        }, 0, 10);
    }

    /**
     * Maps a scroll to an item by rounding to the nearest row: initPosition 2, 70 px and 32 px
     * rows give 2 + 2 = 4. Looping wraps, so -1 of 5 items is 4; otherwise the result is clamped
     * to the ends.
     */
    private int positionAt(float scrollY) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return 0;
        }
        int position = initPosition + Math.round(scrollY / itemHeight);
        if (isLoop) {
            position = ((position % count) + count) % count;
        } else {
            position = Math.max(0, Math.min(count - 1, position));
        }
        return position;
    }

    private void onItemSelected() {
        selectedItem = positionAt(totalScrollY);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || getItemsCount() == 0) {
            return false;
        }
        // The detector sees every event first; it returns true when a lift ends a fling, which has
        // then already started the inertia timer.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or settle in progress.
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag; released again
                    // on lift or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    // Without looping the scroll stops where item 0 or the last item sits in the
                    // centre.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // A lift or cancel that was not a fling settles onto the nearest row right away.
                if (!flung) {
                    smoothScroll();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    // ---- measuring and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the row height times the visible rows, 32 px × 7 = 224 px; width fits the
        // widest item text unless the width is exact.
        int height = (int) Math.ceil(itemHeight * itemsVisible);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int maxWidth = 0;
            for (int i = 0; i < getItemsCount(); i++) {
                maxWidth = Math.max(maxWidth, (int) paintCenterText.measureText(textOf(adapter.getItem(i))));
            }
            width = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Null items show as empty text; IPickerViewData items use their picker text, others toString.
     */
    private String textOf(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float firstLineY = centerY - itemHeight / 2f;
        float secondLineY = centerY + itemHeight / 2f;
        if (dividerType != DividerType.NULL) {
            paintIndicator.setColor(dividerColor);
            float left = 0f;
            float right = getWidth();
            if (dividerType == DividerType.WRAP) {
                float textWidth = paintCenterText.measureText(textOf(adapter.getItem(positionAt(totalScrollY))));
                left = (getWidth() - textWidth) / 2f - 12;
                right = left + textWidth + 24;
            }
            canvas.drawLine(left, firstLineY, right, firstLineY, paintIndicator);
            canvas.drawLine(left, secondLineY, right, secondLineY, paintIndicator);
        }
        // Java's % and int cast both truncate toward zero, and together they still draw item
        // initPosition + k at centerY + k × itemHeight − totalScrollY, for negative scroll too.
        float offset = totalScrollY % itemHeight;
        int base = initPosition + (int) (totalScrollY / itemHeight);
        // One row beyond the visible half on each side, so rows sliding in are drawn: 7 visible
        // rows draw 9.
        int half = itemsVisible / 2 + 1;
        paintCenterText.setColor(textColorCenter);
        paintOuterText.setColor(textColorOut);
        for (int i = -half; i <= half; i++) {
            int position = base + i;
            if (isLoop) {
                // Looping wraps the index; otherwise rows past either end are left blank.
                position = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            String text = textOf(adapter.getItem(position));
            float rowCenter = centerY + i * itemHeight - offset;
            // Only the row within half a row of the centre gets the centre colour.
            Paint paint = Math.abs(rowCenter - centerY) < itemHeight / 2f ? paintCenterText : paintOuterText;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            float x = (getWidth() - paint.measureText(text)) / 2f + textXOffset;
            // Baseline half the text height below the row centre, so the glyphs sit roughly
            // centred.
            float y = rowCenter + textBounds.height() / 2f;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any running timer so it does not keep posting to a detached view.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}

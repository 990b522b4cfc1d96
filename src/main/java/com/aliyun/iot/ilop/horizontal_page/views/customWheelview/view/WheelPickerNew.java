package com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.WheelAdapter;
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.interfaces.IPickerViewData;

/**
 * A vertical wheel of text items with the selected one in the middle: halfVisibleItemCount rows
 * show above and below it. The selected row can be drawn larger (zoomInSelectedItem) and in its
 * own colour, over a curtain (a band of curtainColor) between two border lines. Dragging and
 * flinging scroll it; when it comes to rest on an item the OnWheelChangeListener is told.
 * Text sizes are in pixels.
 */
public class WheelPickerNew extends View {

    public interface OnWheelChangeListener {
        void onItemSelected(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curtainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;
    private VelocityTracker velocityTracker;

    private WheelAdapter adapter;
    private OnWheelChangeListener onItemSelectedListener;

    private int textColor = 0xFFA8A8A8;
    private int selectedItemTextColor = 0xFF333333;
    private int textSize;
    private int selectedItemTextSize;
    private int halfVisibleItemCount = 2;
    private int itemHeightSpace;
    private boolean cyclic;
    private boolean zoomInSelectedItem = true;
    private boolean showCurtain;
    private int curtainColor = 0x1A4479F3;
    private boolean showCurtainBorder = true;
    private int curtainBorderColor = 0xFFD5D5D5;

    /** Scroll offset in pixels: item i is in the middle when scrollY == i * itemHeight. */
    private int scrollOffset;
    private float lastY;
    private int lastReported = -1;

    public WheelPickerNew(Context context) {
        this(context, null);
    }

    public WheelPickerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        selectedItemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        itemHeightSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        curtainPaint.setStrokeWidth(1f);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    // ------------------------------------------------------------------ data

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        int count = getItemCount();
        if (count == 0) {
            scrollOffset = 0;
        } else if (getCurrentPosition() >= count) {
            scrollOffset = (count - 1) * getItemHeight();
        }
        lastReported = getCurrentPosition();
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        int index = Math.round(scrollOffset / (float) getItemHeight());
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    /** Shows the item at position (no listener call). */
    public void setCurrentPosition(int position) {
        scroller.forceFinished(true);
        int count = getItemCount();
        int target = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
        scrollOffset = target * getItemHeight();
        lastReported = target;
        invalidate();
    }

    public void setOnItemSelectedListener(OnWheelChangeListener listener) {
        this.onItemSelectedListener = listener;
    }

    public OnWheelChangeListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    // ------------------------------------------------------------------ looks

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        requestLayout();
        invalidate();
    }

    public int getSelectedItemTextSize() {
        return selectedItemTextSize;
    }

    public void setSelectedItemTextSize(int selectedItemTextSize) {
        this.selectedItemTextSize = selectedItemTextSize;
        requestLayout();
        invalidate();
    }

    public int getHalfVisibleItemCount() {
        return halfVisibleItemCount;
    }

    public void setHalfVisibleItemCount(int halfVisibleItemCount) {
        this.halfVisibleItemCount = Math.max(0, halfVisibleItemCount);
        requestLayout();
        invalidate();
    }

    /** Extra space of each row, in pixels. */
    public void setItemHeightSpace(int itemHeightSpace) {
        this.itemHeightSpace = Math.max(0, itemHeightSpace);
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isZoomInSelectedItem() {
        return zoomInSelectedItem;
    }

    public void setZoomInSelectedItem(boolean zoomInSelectedItem) {
        this.zoomInSelectedItem = zoomInSelectedItem;
        invalidate();
    }

    public boolean isShowCurtain() {
        return showCurtain;
    }

    public void setShowCurtain(boolean showCurtain) {
        this.showCurtain = showCurtain;
        invalidate();
    }

    public void setCurtainColor(int curtainColor) {
        this.curtainColor = curtainColor;
        invalidate();
    }

    public boolean isShowCurtainBorder() {
        return showCurtainBorder;
    }

    public void setShowCurtainBorder(boolean showCurtainBorder) {
        this.showCurtainBorder = showCurtainBorder;
        invalidate();
    }

    public int getCurtainBorderColor() {
        return curtainBorderColor;
    }

    public void setCurtainBorderColor(int curtainBorderColor) {
        this.curtainBorderColor = curtainBorderColor;
        invalidate();
    }

    // ------------------------------------------------------------------ layout and drawing

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        paint.setTextSize(Math.max(textSize, selectedItemTextSize));
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(1, (int) Math.ceil(fm.descent - fm.ascent) + itemHeightSpace);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * (halfVisibleItemCount * 2 + 1) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        if (showCurtain) {
            curtainPaint.setStyle(Paint.Style.FILL);
            curtainPaint.setColor(curtainColor);
            canvas.drawRect(0, top, getWidth(), bottom, curtainPaint);
        }
        if (showCurtainBorder) {
            curtainPaint.setColor(curtainBorderColor);
            canvas.drawLine(0, top, getWidth(), top, curtainPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, curtainPaint);
        }
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        float x = getWidth() / 2f;
        int first = (int) Math.floor(scrollOffset / (float) itemHeight);
        for (int i = first - halfVisibleItemCount - 1; i <= first + halfVisibleItemCount + 1; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(rowCenter - centerY);
            boolean selected = distance < itemHeight / 2f;
            int size = textSize;
            if (zoomInSelectedItem && distance < itemHeight) {
                size = (int) (selectedItemTextSize - (selectedItemTextSize - textSize) * (distance / itemHeight));
            }
            paint.setTextSize(size);
            paint.setColor(selected ? selectedItemTextColor : textColor);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(textOf(adapter.getItem(index)), x, rowCenter - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    private static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    // ------------------------------------------------------------------ touch and scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                lastY -= (int) dy;
                scrollOffset = clamp(scrollOffset + (int) dy, getItemHeight() / 2);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minimumFlingVelocity) {
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (getItemCount() - 1) * getItemHeight();
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, min, max);
                    scroller.setFinalY(snap(scroller.getFinalY()));
                } else {
                    settle();
                }
                recycleTracker();
                postInvalidateOnAnimation();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int clamp(int offset, int slack) {
        if (cyclic) {
            return offset;
        }
        int max = (getItemCount() - 1) * getItemHeight();
        return Math.max(-slack, Math.min(offset, max + slack));
    }

    private int snap(int offset) {
        int itemHeight = getItemHeight();
        return clamp(Math.round(offset / (float) itemHeight) * itemHeight, 0);
    }

    private void settle() {
        int target = snap(scrollOffset);
        scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                reportSelection();
            }
        } else if (velocityTracker == null && scrollOffset != snap(scrollOffset)) {
            settle();
        } else if (velocityTracker == null) {
            reportSelection();
        }
    }

    private void reportSelection() {
        int position = getCurrentPosition();
        if (position != lastReported) {
            lastReported = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(position);
            }
        }
    }
}

/*
 * Draws a vertical wheel of adapter texts and turns it by touch, fling and tap. Position is the
 * current item index plus scrollOffset, a pixel shift kept within half an item. scrollBy is the
 * one place that turns pixel movement into item changes: when the shift passes half a row, it
 * moves the current item one step and takes a full row back off the shift. Touch drags, flings
 * (fed in through computeScroll) and settle all drive that same state. setCurrentItem,
 * setViewAdapter and touch-down call stopScrolling first, which cancels motion and zeroes the
 * shift.
 */
package com.jzxiang.pickerview.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;
import com.jzxiang.pickerview.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items (from its adapter) with the current item in the middle between two lines. It is
 * turned by dragging or flinging and settles on an item; with cyclic on it wraps round from the last item to the
 * first. Each change of the current item, by a scroll or from code, goes to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_LINE_COLOR = 0xFFE5E5E5;
    private static final int SETTLE_DURATION = 200;

    /**
     * May be null; getItemsCount then reports zero, and drawing and touch do nothing.
     */
    private AbstractWheelTextAdapter viewAdapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /**
     * Index into the adapter. It is kept inside 0..count-1 by setCurrentItem and by the clamp in
     * setViewAdapter.
     */
    private int currentItem;
    private boolean isCyclic;
    /**
     * Read by onMeasure for the height and by onDraw for how many rows to draw and how fast they
     * fade.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;

    private int textColor;
    private int selectedTextColor;
    private int textSizeSp;
    private int lineColor = DEFAULT_LINE_COLOR;
    /**
     * 0 means no centre band is drawn.
     */
    private int centerRectColor;
    private int backgroundRes;
    private boolean boldCenter;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** How far the items are moved from their rest place, in px (positive: down). */
    private float scrollOffset;
    private float lastTouchY;
    private float downY;
    private boolean dragging;
    /**
     * Movement in px that must pass before a touch counts as a drag, so small finger wobbles
     * during a tap do not turn the wheel.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private final OverScroller scroller;
    /**
     * The scroller's last y position. computeScroll passes only the change since this value to
     * scrollBy, so a fling starts from 0 each time.
     */
    private int lastScrollerY;
    /**
     * Held so that a new settle, or stopScrolling, can cancel a running animation before it writes
     * scrollOffset again.
     */
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A fresh config supplies the starting colours and size, so a wheel that never gets
        // setConfig looks like one given a default config.
        PickerConfig defaults = new PickerConfig();
        textColor = defaults.mWheelTVNormalColor;
        selectedTextColor = defaults.mWheelTVSelectorColor;
        textSizeSp = defaults.mWheelTVSize;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The line is about one dp thick but never thinner than 1 px on low-density screens.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context, new DecelerateInterpolator());
        setClickable(true);
    }

    // ---- items ----

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        int count = getItemsCount();
        // A new adapter may be shorter than the old one. Current item 12 with 10 new items becomes
        // 9 and the listeners are told. An empty adapter leaves the index unchanged.
        if (count > 0 && (currentItem < 0 || currentItem >= count)) {
            changeCurrentItem(Math.max(0, Math.min(count - 1, currentItem)));
        }
        // Any leftover shift from the old items is dropped, so the new current item draws centred.
        stopScrolling();
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes this item the current one (wrapped round when cyclic, else kept in range) and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // The double modulo keeps negative indexes positive: -1 with 10 items gives ((-1 %
                // 10) + 10) % 10 = 9, and 13 gives 3.
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(count - 1, index));
            }
        }
        // Drops any fling or settle so it cannot move the wheel again after the jump.
        stopScrolling();
        changeCurrentItem(index);
    }

    private void changeCurrentItem(int index) {
        // Setting the same item only redraws, without calling the listeners.
        if (index == currentItem) {
            invalidate();
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        // The loop runs over a copy, so a listener that adds listeners while being called does not
        // break the iteration.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /** How many items show at once (an odd count keeps the current one in the middle). */
    public void setVisibleItems(int count) {
        // Values below one become one.
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    // ---- looks ----

    /** Takes the wheel text colours and size from a picker config. */
    public void setConfig(PickerConfig config) {
        if (config == null) {
            return;
        }
        textColor = config.mWheelTVNormalColor;
        selectedTextColor = config.mWheelTVSelectorColor;
        textSizeSp = config.mWheelTVSize;
        requestLayout();
        invalidate();
    }

    /** The look of the wheels in the voice-assistant dialogs: larger bold centre text, no lines. */
    public void setAiConfig() {
        textColor = 0xFF999999;
        selectedTextColor = 0xFF222222;
        textSizeSp = 18;
        boldCenter = true;
        // A line colour of 0 makes onDraw skip both lines.
        lineColor = 0;
        requestLayout();
        invalidate();
    }

    /** The background colour behind the items. */
    public void setBackgroundres(int color) {
        backgroundRes = color;
        setBackgroundColor(color);
    }

    public int getBackgroundres() {
        return backgroundRes;
    }

    /** Fills the band of the current item with this colour. */
    public void setPaintRectCenterColor(int color) {
        centerRectColor = color;
        invalidate();
    }

    protected void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    protected void setTextColors(int normal, int selected) {
        textColor = normal;
        selectedTextColor = selected;
        invalidate();
    }

    // ---- measure and draw ----

    private float textSizePx(boolean selected) {
        int sp = textSizeSp;
        // A text size set on the adapter through its config wins over the wheel's own size.
        if (viewAdapter != null && viewAdapter.getTextSize() != AbstractWheelTextAdapter.UNSET) {
            sp = viewAdapter.getTextSize();
        }
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        // The centre item is drawn 10% larger than the others.
        return selected ? px * 1.1f : px;
    }

    /** The height of one item row, in px. */
    protected int getItemHeight() {
        float min = 36 * getResources().getDisplayMetrics().density;
        // The row is 2.2 times the centre text size but never under 36 dp. For example, 16 sp at a
        // scale of 1 gives 16 × 1.1 × 2.2 = 38.72, so the row is 38 px.
        return (int) Math.max(min, textSizePx(true) * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        // Width is measured at the larger centre size, so the current item always fits.
        textPaint.setTextSize(textSizePx(true));
        float widest = 0;
        int count = getItemsCount();
        // Only the first 200 items are measured. This keeps long adapters cheap, but a wider item
        // further on is not counted.
        for (int i = 0; i < count && i < 200; i++) {
            CharSequence text = viewAdapter.getItemText(i);
            if (text != null) {
                widest = Math.max(widest, textPaint.measureText(text.toString()));
            }
        }
        int width = (int) (widest + 24 * getResources().getDisplayMetrics().density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        if (centerRectColor != 0) {
            linePaint.setColor(centerRectColor);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom, linePaint);
        }
        int count = getItemsCount();
        if (count > 0) {
            // Adapter colours replace the wheel's unless they are UNSET (0).
            int normal = viewAdapter.getTextColor() != AbstractWheelTextAdapter.UNSET ? viewAdapter.getTextColor() : textColor;
            int selected = viewAdapter.getSelectedTextColor() != AbstractWheelTextAdapter.UNSET
                    ? viewAdapter.getSelectedTextColor() : selectedTextColor;
            // One extra row is drawn past each edge, so rows sliding in while scrollOffset is
            // non-zero already appear. With 5 visible rows, half is 3 and rows -3..3 (seven rows)
            // are drawn.
            int half = visibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    // With cyclic on, the rows above item 0 show the last items. Otherwise rows
                    // past either end stay empty.
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                CharSequence text = viewAdapter.getItemText(index);
                if (text == null) {
                    continue;
                }
                float y = centerY + i * itemHeight + scrollOffset;
                float distance = Math.abs(y - centerY);
                // The row nearest the centre line gets the centre look. During a drag this passes
                // to the next row as soon as that row is nearer the centre.
                boolean isCenter = distance < itemHeight / 2f;
                textPaint.setTextSize(textSizePx(isCenter));
                textPaint.setColor(isCenter ? selected : normal);
                textPaint.setTypeface(isCenter && boldCenter ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // Fade grows with distance and never drops below 25% opacity. With 5 visible rows
                // of 100 px the divisor is 300, so rows 100 px and 200 px away get about 0.67 and
                // 0.33, and the row 300 px away gets the 0.25 floor.
                float fade = Math.max(0.25f, 1f - distance / (itemHeight * (visibleItems / 2f + 0.5f)));
                // setAlpha replaces the alpha that setColor just set, so the colour's own alpha is
                // multiplied back in.
                textPaint.setAlpha((int) (255 * (isCenter ? 1f : fade) * (colorAlpha(textPaint.getColor()) / 255f)));
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // Moving the baseline by half of ascent plus descent centres the glyphs vertically
                // on y.
                canvas.drawText(text.toString(), centerX, y - (fm.ascent + fm.descent) / 2f, textPaint);
            }
        }
        if (lineColor != 0) {
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, linePaint);
            canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, linePaint);
        }
    }

    private static int colorAlpha(int color) {
        return color >>> 24;
    }

    // ---- scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty leaves the events to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch catches a running fling or settle. Any shift it left is dropped and the
                // current item stays.
                stopScrolling();
                downY = event.getY();
                lastTouchY = downY;
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Only the movement after the slop is crossed turns the wheel. Movement within
                    // the slop is not applied.
                    scrollBy(y - lastTouchY);
                }
                lastTouchY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in px per second, capped at the platform maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        lastScrollerY = 0;
                        // The fling has no real bounds; it is stopped at the ends by computeScroll
                        // when the wheel is not cyclic.
                        scroller.fling(0, 0, 0, (int) velocity, 0, 0, -100000, 100000);
                        postInvalidateOnAnimation();
                    } else {
                        settle();
                    }
                } else {
                    // a tap above or below the centre turns the wheel to that item
                    float centerY = getHeight() / 2f;
                    // The tap position is rounded to whole rows from the view's middle. With a 500
                    // px view and 100 px rows, a tap at y 420 gives round(1.7) = 2 items further
                    // on.
                    int steps = Math.round((event.getY() - centerY) / getItemHeight());
                    if (steps != 0) {
                        setCurrentItem(currentItem + steps);
                    }
                    performClick();
                }
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                settle();
                return true;
            default:
                return true;
        }
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            // The tracker goes back to the platform's pool and is obtained again on the next
            // touch.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    /** Moves the items by dy px; passing half an item makes the next one current. */
    private void scrollBy(float dy) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        scrollOffset += dy;
        // Each pass moves one item and takes a full row off the shift. With 100 px rows, +130 px
        // gives an offset of 30 and the previous item becomes current.
        while (scrollOffset > itemHeight / 2f) {
            if (!isCyclic && currentItem == 0) {
                // At the first item of a non-cyclic wheel the shift stops at half a row, so the
                // wheel cannot be pulled past its end.
                scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
                break;
            }
            scrollOffset -= itemHeight;
            changeCurrentItem(isCyclic ? (currentItem - 1 + count) % count : currentItem - 1);
        }
        while (scrollOffset < -itemHeight / 2f) {
            // The same stop at the last item, for scrolling in the other direction.
            if (!isCyclic && currentItem == count - 1) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
                break;
            }
            scrollOffset += itemHeight;
            changeCurrentItem(isCyclic ? (currentItem + 1) % count : currentItem + 1);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The platform calls this each frame, so it must do nothing once no fling is running.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            // A non-cyclic wheel pinned at an end within 1 px of the half-row limit cannot move
            // further, so the fling is stopped there instead of running on.
            boolean atEnd = !isCyclic && (currentItem == 0 || currentItem == getItemsCount() - 1)
                    && Math.abs(scrollOffset) >= getItemHeight() / 2f - 1;
            if (atEnd) {
                scroller.forceFinished(true);
            }
        }
        if (scroller.isFinished()) {
            // Once a fling ends, the settle animation brings the last item back to the centre.
            settle();
        } else {
            postInvalidateOnAnimation();
        }
    }

    /** Brings the current item back to the middle. */
    private void settle() {
        // Cancelling first keeps two animations from writing scrollOffset at the same time.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        if (scrollOffset == 0) {
            return;
        }
        // Only the shift is animated back to 0. The current item does not change, because scrollBy
        // already keeps the shift within half a row.
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0f);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        // Unlike settle, the shift is zeroed at once, without animation.
        scrollOffset = 0;
    }
}

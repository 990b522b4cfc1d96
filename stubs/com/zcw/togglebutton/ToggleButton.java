/*
 * Stand-in for ToggleButton (com.zcw.togglebutton), which no registry serves: an on/off switch drawn as a rounded
 * track with a round knob. A tap flips it and tells the OnToggleChanged listener; setToggleOn/setToggleOff set the
 * state from code without telling it. Disabled, it ignores taps and is drawn faded.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an on/off switch as a rounded track inside the padding, with a round knob at the right end
 * when on and the left end when off, both faded when disabled. A click runs toggle(), which flips
 * the state, redraws and tells any OnToggleChanged listener, while setToggleOn and setToggleOff
 * only redraw. The wanted size is 50 by 30 dp plus padding.
 */
public class ToggleButton extends View {

    private static final int ON_COLOR = 0xff4cd864;
    private static final int OFF_COLOR = 0xffdadbda;
    private static final int KNOB_COLOR = 0xffffffff;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** Flips the state and tells the listener. */
    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        int alpha = isEnabled() ? 255 : 110;
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        paint.setAlpha(alpha);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        float inset = height * 0.08f;
        float radius = height / 2 - inset;
        float cx = toggleOn ? right - inset - radius : left + inset + radius;
        paint.setColor(KNOB_COLOR);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, top + height / 2, radius, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}

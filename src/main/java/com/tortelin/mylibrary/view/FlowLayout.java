/*
 * A ViewGroup that places its children in wrapping rows. onMeasure walks the visible children,
 * measuring each one with its margins and adding up row widths and heights to size the view.
 * onLayout repeats the same walk at the final width to position them, so both passes must use the
 * same wrap rule. Children carry MarginLayoutParams, which the generate and check overrides
 * supply, and the spacing setters request a new layout.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not
 * fit; horizontalSpacing and verticalSpacing are the gaps between them.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbours in a row; none is added before the first child of a row.
     */
    private int mHorizontalSpacing;
    /**
     * Gap in pixels between rows; none is added above the first row.
     */
    private int mVerticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public int getVerticalSpacing() {
        return mVerticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width, every child fits in one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // a caller may set plain LayoutParams on a child already added: take them as margin params
            if (!checkLayoutParams(child.getLayoutParams())) {
                child.setLayoutParams(generateLayoutParams(child.getLayoutParams()));
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Width the row would have with this child added; the first child of a row takes no
            // leading gap.
            int needed = lineWidth == 0 ? childWidth : lineWidth + mHorizontalSpacing + childWidth;
            // A row is broken only once it holds a child, so a child wider than the line still
            // gets a row of its own. Example: max 300, spacing 10, children 120, 120 and 80 wide:
            // 120, then 250, then 340 > 300, so the third child starts a second row at width 80.
            if (lineWidth > 0 && needed > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // The finished row's height is added, plus a vertical gap before every row after
                // the first.
                totalHeight += lineHeight + (firstLine ? 0 : mVerticalSpacing);
                firstLine = false;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row is still open when the loop ends and is added here; with no visible
        // children the size is just the padding.
        if (lineWidth > 0) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight + (firstLine ? 0 : mVerticalSpacing);
        }
        // EXACTLY takes the given width; otherwise the width is the widest row plus padding,
        // capped by the AT_MOST size.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        // resolveSize applies the height mode the same way: the exact height, a capped height or
        // the content height.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area, in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same wrap rule as in onMeasure, since x already includes the gap after
            // the previous child.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            // The margins shift the child inside its slot, and the slot width includes both
            // margins.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Layout attributes of children from XML are read as margin params, so layout_margin takes
        // effect.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Used for params that fail checkLayoutParams: the width and height are copied and the
        // margins start at zero.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

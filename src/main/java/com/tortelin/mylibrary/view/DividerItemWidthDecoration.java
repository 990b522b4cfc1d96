/*
 * Draws solid divider bars between RecyclerView items in a linear list, either as a horizontal
 * strip under each item or as a vertical strip to the right of each item. The constructors fix the
 * bar thickness and paint colour, and setOrientation picks the axis. getItemOffsets reserves the
 * bar's thickness after every item, plus an optional leading gap before item 0, and onDraw paints
 * into that space by dispatching to drawVertical or drawHorizontal. The setters only change fields
 * read during offset and draw passes, so a change takes effect on the next such pass.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemWidthDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = {
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    public Context mContext;

    public Paint mPaint;

    /**
     * Keeps the constructor's colour argument as given, which may be a resource id or an ARGB
     * value; the paint already holds the resolved colour.
     */
    public int mColor;
    /**
     * Thickness in pixels of each bar, and also the size of the gap reserved after every item.
     */
    public int mDividerWidth;

    private int mOrientation;

    //是否绘制最后一行下面的分割线
    private boolean mNeedBottomLine = true;

    /**
     * Extra gap before the first adapter item, at the top when vertical and at the left when
     * horizontal; zero or negative means no gap.
     */
    private int mStartMargin = 0;


    //left中间空出来的区域宽度
    public int marrginLeftWidth = 0;

    /**
     * Treats color as a colour resource id and resolves it through ContextCompat; use the
     * five-argument constructor with colorId false to pass an ARGB value.
     */
    public DividerItemWidthDecoration(Context context, int orientation, int width, int color) {
        setOrientation(orientation);
        this.mContext = context;
        this.mDividerWidth = width;
        this.mColor = color;
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, color));
    }

    public DividerItemWidthDecoration(Context context, int orientation, int width, int color, boolean colorId) {
        setOrientation(orientation);
        this.mContext = context;
        this.mDividerWidth = width;
        this.mColor = color;
        mPaint = new Paint();
        // colorId true resolves color as a resource id, false uses it directly as an ARGB int.
        if (colorId) {
            mPaint.setColor(ContextCompat.getColor(context, color));
        } else {
            mPaint.setColor(color);
        }
    }

    public boolean isNeedBottomLine() {
        return mNeedBottomLine;
    }

    public void setNeedBottomLine(boolean needBottomLine) {
        mNeedBottomLine = needBottomLine;
    }

    public void setMarrginLeftWidth(int marrginLeftWidth) {
        this.marrginLeftWidth = marrginLeftWidth;
    }


    public void setStartMargin(int startMargin) {
        mStartMargin = startMargin;
    }


    /**
     * Only LinearLayoutManager.HORIZONTAL or VERTICAL is accepted; any other value throws before
     * mOrientation changes, so a constructor given a bad value fails.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * Paints a vertical bar over the parent's padded height just past each visible child's right
     * margin. For example, a child ending at x=200 with rightMargin 8 and width 2 gets a bar from
     * x=208 to 210. Every child gets one, because mNeedBottomLine is not read here.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerWidth;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /**
     * Paints a horizontal bar below each visible child across the padded width, shifted right by
     * marrginLeftWidth so the bar can start inset from the left edge. With mNeedBottomLine false,
     * the child bound to the adapter's last position is skipped, though getItemOffsets still
     * reserves its space.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + marrginLeftWidth;
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount;
        if (mNeedBottomLine) {
            childCount = parent.getChildCount();
        } else {
            // Skips only the line under the last adapter item, which is checked per child below.
            childCount = parent.getChildCount();
        }
        if (childCount > 0)
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (!mNeedBottomLine && parent.getAdapter() != null
                        && parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1) {
                    continue;
                }
                final RecyclerView recyclerView = new RecyclerView(parent.getContext());
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The bar starts below the child's bottom margin. For example, bottom 300 plus
                // margin 4 with width 2 gives y 304 to 306.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDividerWidth;
                c.drawRect(left, top, right, bottom, mPaint);
            }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, ((mStartMargin > 0 && itemPosition == 0) ? mStartMargin : 0), 0, mDividerWidth);
        } else {
            outRect.set(((mStartMargin > 0 && itemPosition == 0) ? mStartMargin : 0), 0, mDividerWidth, 0);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


}

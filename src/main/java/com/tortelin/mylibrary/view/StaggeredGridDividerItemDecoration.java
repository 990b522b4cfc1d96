package com.tortelin.mylibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps between the items of a grid of spanCount columns (staggered or not): spacing between
 * columns and below every row, none at the outer edges.
 */
public class StaggeredGridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpacing;

    public StaggeredGridDividerItemDecoration(int spanCount, int spacing) {
        mSpanCount = Math.max(1, spanCount);
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
        } else {
            int position = parent.getChildAdapterPosition(view);
            column = position < 0 ? 0 : position % mSpanCount;
        }
        outRect.left = column * mSpacing / mSpanCount;
        outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
        outRect.bottom = mSpacing;
    }
}

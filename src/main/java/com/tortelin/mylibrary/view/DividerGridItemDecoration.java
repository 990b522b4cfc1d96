/*
 * Adds grid spacing around each RecyclerView item. Every item gets the spacing, converted from dp,
 * above it, and the horizontal gap is split across columns so inner gaps are equal and the outer
 * edges get none.
 */
package com.tortelin.mylibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.logger.Logger;
import com.renlano.huofen.util.SizeUtils;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	//每个Item之间间隔
	public float spacing;
	public int spanCount;
	
	public DividerGridItemDecoration(int spanCount, float spacing) {
		super();
		
		this.spacing = spacing;
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		//列的位置
		int column = parent.getChildAdapterPosition(view)%spanCount;
		//间距由dp转为px
		int realSpacing = SizeUtils.dp2px(spacing);

		// Example: spanCount 3 and 30px give column 0 left 0 and right 20, column 1 10 and 10, and
		// column 2 20 and 0, so every gap between neighbours is 30px.
		outRect.left = realSpacing*column/spanCount;
		outRect.right = realSpacing-realSpacing*(column+1)/spanCount;

		outRect.top = realSpacing;

		Logger.d("left==="+outRect.left+"&&right==="+outRect.right+"&&top==="
				+outRect.top);
	}
}

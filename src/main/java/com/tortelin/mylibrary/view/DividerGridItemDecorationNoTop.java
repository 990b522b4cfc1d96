/*
 * Uses the same column split as the top-spacing version, but puts the spacing below each item, so
 * the first row gets no top offset.
 */
package com.tortelin.mylibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.logger.Logger;
import com.renlano.huofen.util.SizeUtils;

public class DividerGridItemDecorationNoTop extends RecyclerView.ItemDecoration {

	//每个Item之间间隔
	public float spacing;
	public int spanCount;
	
	public DividerGridItemDecorationNoTop(int spanCount, float spacing) {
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
		// Example: spanCount 2 and 20px give column 0 left 0 and right 10, and column 1 left 10
		// and right 0, so the gap between the two is 20px.
		outRect.left = realSpacing*column/spanCount;
		outRect.right = realSpacing-realSpacing*(column+1)/spanCount;

		outRect.bottom = realSpacing;
		Logger.d("left==="+outRect.left+"&&right==="+outRect.right+"&&top==="
				+outRect.top);
	}
}

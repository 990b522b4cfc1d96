/*
 * Grid spacing for a list whose adapter position 0 is a header. The header gets no offsets, and
 * grid items are counted from position 1, so the first item after the header starts column 0. Each
 * grid item gets the dp spacing below it, with horizontal gaps split evenly across columns.
 */
package com.tortelin.mylibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortelin.mylibrary.logger.Logger;
import com.renlano.huofen.util.SizeUtils;

public class DividerGridItemDecorationWithHead extends RecyclerView.ItemDecoration {

	
	//每个Item之间间隔
	public float spacing;
	public int spanCount;
	
	public DividerGridItemDecorationWithHead(int spanCount, float spacing) {
		super();
		
		this.spacing = spacing;
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		//列的位置，跳过头部

		int position = parent.getChildAdapterPosition(view);
		if(position>0){
			// Example: with spanCount 3, position 4 gives (4-1)%3 = column 0, while position 3
			// gives column 2.
			int column = (position-1)%spanCount;
			//间距由dp转为px
			int realSpacing = SizeUtils.dp2px(spacing);
			outRect.left = realSpacing*column/spanCount;
			outRect.right = realSpacing-realSpacing*(column+1)/spanCount;

			outRect.bottom = realSpacing;
		}

		Logger.d("left==="+outRect.left+"&&right==="+outRect.right+"&&top==="
				+outRect.top);
	}
}

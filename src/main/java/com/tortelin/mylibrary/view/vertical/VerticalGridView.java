/*
 * Lets a vertically scrolling grid sit inside a parent that also handles touch, by deciding on
 * each move whether the parent may take over the gesture. dispatchTouchEvent stores the down point
 * and then compares each move against it, using the edge checks isTop and isBottom; every event
 * still goes on to the normal GridView dispatch.
 */
package com.tortelin.mylibrary.view.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class VerticalGridView extends GridView implements ObservableView {
	private float downX;
	private float downY;

	public VerticalGridView(Context context) {
		this(context, null);
	}

	public VerticalGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public VerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					// Blocking interception at the start keeps the whole gesture with the grid
					// until a move event decides otherwise.
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					float currentX = ev.getX();
					float currentY = ev.getY();
					float diffX = currentX - downX;
					float diffY = currentY - downY;
					boolean consumed = false;
					float absDiffX = Math.abs(diffX);
					float absDiffY = Math.abs(diffY);
					// Here consumed means the parent may take the gesture: always for moves where
					// |dy| <= |dx|, and for vertical moves only at the edge being pulled past;
					// e.g. down (100,100), move (110,160) gives dy 60 downward, so the parent gets
					// it only if isTop().
					if (absDiffY <= absDiffX) {
						// 横向滑动
						consumed = true;
					} else {
						// 纵向滑动
						if (diffY > 0) {
							consumed = isTop();
						} else {
							consumed = isBottom();
						}
					}
					getParent().requestDisallowInterceptTouchEvent(!consumed);
					break;
			}
			return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean isTop() {
		int size = getChildCount();
		// An empty grid never counts as being at either edge.
		if (size <= 0)
			return false;

		View childView = getChildAt(0);
		int childTop = childView.getTop();
		return getFirstVisiblePosition() == 0 && childTop >= getListPaddingTop();
	}

	@Override
	public boolean isBottom() {
		int size = getChildCount();
		if (size <= 0)
			return false;
		int lastPosition = getCount();

		View childView = getChildAt(size - 1);
		int childBottom = childView.getBottom();
		// With 20 items, first visible 14 and 6 children, 14+6 >= 20, so the last item is laid
		// out; its bottom must also sit within height minus bottom padding.
		return getFirstVisiblePosition() + size >= lastPosition && childBottom <= getHeight() - getListPaddingBottom();
	}
}

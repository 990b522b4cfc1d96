/*
 * A LinearLayoutManager that turns a RecyclerView into a centred gallery. attach() installs it
 * together with a LinearSnapHelper and a scroll listener. Every scroll and every completed layout
 * passes each child's offset from the centre to the ItemTransformer, and whenever scrolling stops
 * the snapped view is reported as selected. The first layout posts a step that centres the initial
 * position and reports it. attach is the only place mRecyclerView is set, and without it nothing
 * is ever reported as selected.
 */
package com.tortelin.mylibrary.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-row (or one-column) gallery: the item nearest the centre snaps there and is the selected
 * one; while scrolling, every visible item is handed to the ItemTransformer with its distance from
 * the centre (0 in the centre, +-1 one item away).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private RecyclerView mRecyclerView;
    private ItemTransformer mItemTransformer;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Clamped to 0 or above by the setter and read only by attach and the first layout, so it has
     * to be set before attach.
     */
    private int mInitialSelectedPosition = 0;
    /**
     * Stays -1 until the first selection is reported; onLayoutCompleted tests it to detect that
     * first layout.
     */
    private int mCurSelectedPosition = -1;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();

    public GalleryLayoutManager(int orientation) {
        // Items are laid out in normal order, not reversed.
        super(null, orientation, false);
    }

    /**
     * The item that is selected when the gallery first shows.
     */
    public void setInitialSelectedPosition(int position) {
        mInitialSelectedPosition = Math.max(0, position);
    }

    public int getCurSelectedPosition() {
        return mCurSelectedPosition;
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        mItemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Becomes the layout manager of the list, snapping items to the centre.
     */
    public void attach(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        // Any earlier fling listener is cleared first, because the snap helper's
        // attachToRecyclerView refuses a RecyclerView that already has one.
        recyclerView.setOnFlingListener(null);
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A selection is reported only when scrolling settles, so a fling across
                    // several items reports just the one it stops on.
                    notifySelected();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                transformChildren();
            }
        });
        // This only brings the initial item into view; centring it happens after the first layout.
        scrollToPosition(mInitialSelectedPosition);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformChildren();
        // Runs until the first selection is reported. The snap is posted so that it runs after the
        // layout pass instead of scrolling in the middle of it.
        if (mCurSelectedPosition < 0 && getChildCount() > 0 && mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View target = findViewByPosition(mInitialSelectedPosition);
                    if (target != null) {
                        int[] distance = mSnapHelper.calculateDistanceToFinalSnap(GalleryLayoutManager.this, target);
                        // calculateDistanceToFinalSnap gives the x and y offsets that would centre
                        // the view; zero on both axes means it is already centred.
                        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                            mRecyclerView.scrollBy(distance[0], distance[1]);
                        }
                    }
                    notifySelected();
                }
            });
        }
    }

    private void notifySelected() {
        View snap = mSnapHelper.findSnapView(this);
        if (snap == null || mRecyclerView == null) {
            return;
        }
        int position = getPosition(snap);
        // Listeners hear only changes, so a small drag that snaps back to the same item reports
        // nothing.
        if (position != mCurSelectedPosition) {
            mCurSelectedPosition = position;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(mRecyclerView, snap, position);
            }
        }
    }

    private void transformChildren() {
        if (mItemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        float parentCenter = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCenter = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Distance from the centre in item sizes, clamped to -1..1, and 0 for an item not yet
            // sized. Example: a parent 1000 wide and an item 400 wide centred at 700 give
            // (700-500)/400 = 0.5.
            float fraction = size == 0 ? 0 : (childCenter - parentCenter) / size;
            mItemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }
}

/*
 * Swaps one view for another inside the same parent and back again: toReplaceView removes the
 * source and inserts the target at the source's index with the source's layout params, then
 * remembers both. removeView reverses that by putting the source back where the target sits. The
 * two fields are the only shared state, so removeView restores only a swap made through this same
 * helper.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts another view (an empty or error page) in place of a view, with its size and position, and
 * puts the original back with removeView.
 */
public class ReplaceViewHelper {
    private final Context mContext;
    private View mSourceView;
    private View mTargetView;

    public ReplaceViewHelper(Context context) {
        mContext = context;
    }

    public ReplaceViewHelper toReplaceView(View source, View target) {
        if (source == null || target == null) {
            return this;
        }
        // Replacing with a different target first restores the source of the earlier swap, so each
        // helper shows at most one target at a time.
        if (mTargetView != null && mTargetView != target) {
            removeView();
        }
        // When this same source is already swapped out it has no parent, so the parent is taken
        // from the target that now stands in its place.
        ViewGroup parent = (ViewGroup) (mSourceView == source && mTargetView != null ? mTargetView.getParent() : source.getParent());
        if (parent == null) {
            return this;
        }
        // A target already in this parent means the swap is done, so nothing is moved again.
        if (target.getParent() == parent) {
            return this;
        }
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
        int index = parent.indexOfChild(source);
        ViewGroup.LayoutParams params = source.getLayoutParams();
        parent.removeView(source);
        parent.addView(target, index, params);
        mSourceView = source;
        mTargetView = target;
        return this;
    }

    public ReplaceViewHelper removeView() {
        if (mSourceView != null && mTargetView != null && mTargetView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mTargetView.getParent();
            int index = parent.indexOfChild(mTargetView);
            ViewGroup.LayoutParams params = mTargetView.getLayoutParams();
            parent.removeView(mTargetView);
            // The source is re-added only if nothing else has taken it in the meantime, and it
            // goes in at the target's index with the target's layout params.
            if (mSourceView.getParent() == null) {
                parent.addView(mSourceView, index, params);
            }
        }
        // Clearing only the target marks the swap as undone, so the next toReplaceView reads the
        // parent from the source again.
        mTargetView = null;
        return this;
    }

    public Context getContext() {
        return mContext;
    }
}

/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime through
 * setScrollEnable.
 */
package com.torsavio.component_explore.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.jetbrains.annotations.Nullable;

public final class ScrollLinearLayoutManager extends LinearLayoutManager {

    public ScrollLinearLayoutManager(@Nullable Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollLinearLayoutManager(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScrollLinearLayoutManager(@Nullable Context context) {
        super(context);
    }

    /**
     * Starts true, so the manager acts like a plain LinearLayoutManager until
     * setScrollEnable(false) is called.
     */
    private boolean isScrollEnable = true;

    @Override
    public boolean canScrollVertically() {
        // Both must hold: a horizontal manager already gets false from super, and the flag leaves
        // horizontal scrolling untouched.
        return isScrollEnable && super.canScrollVertically();
    }

    public final void setScrollEnable(boolean isScrollEnable) {
        this.isScrollEnable = isScrollEnable;
    }

}

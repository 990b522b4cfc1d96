/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves: what a header or footer
 * may ask of its layout.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface RefreshKernel {

    /** Fills the area that the header (or footer) uncovers with this colour (0: none). */
    RefreshKernel requestDrawBackgroundFor(@NonNull RefreshInternal internal, int backgroundColor);

    /** Measures the header (or footer) again, for instance after its text size changed. */
    RefreshKernel requestRemeasureHeightFor(@NonNull RefreshInternal internal);
}

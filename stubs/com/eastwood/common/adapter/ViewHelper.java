// Stand-in for the "common adapter" RecyclerView helper library (its API names are obfuscated), which no registry serves: the row's views as a subclass binds them.
package com.eastwood.common.adapter;

import android.view.View;

public interface ViewHelper {
    /** The row's own view. */
    View getView();

    <V extends View> V getView(int viewId);

    ViewHelper setText(int viewId, CharSequence text);

    ViewHelper setTextColorRes(int viewId, int colorRes);

    ViewHelper setImageResource(int viewId, int imageRes);
}

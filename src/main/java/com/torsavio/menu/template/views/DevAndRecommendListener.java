/*
 * Callback contract for item clicks, loading more after a count, and refresh.
 */
package com.torsavio.menu.template.views;

public interface DevAndRecommendListener {
    void onClick(int position);
    void loadMore(int normalItemCount);
    void onRefresh(int firstPageIndex);
}

package com.torsavio.component_explore.ui.search;

import org.jetbrains.annotations.NotNull;

/**
 *      描述  :  供外部使用 的  方法
 */
public interface ISearchResultFragment {

    /**
     * Lets a holder start a new search inside an existing result page without rebuilding it.
     */
    void reSearch(@NotNull String key);
}

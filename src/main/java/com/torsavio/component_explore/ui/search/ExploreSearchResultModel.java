package com.torsavio.component_explore.ui.search;

/**
 *      描述  :  探索搜索---结果页 Model
 */
public final class ExploreSearchResultModel implements ExploreSearchResultContract.Model {
}

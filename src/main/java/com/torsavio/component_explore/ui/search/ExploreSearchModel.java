package com.torsavio.component_explore.ui.search;

/**
 *      描述  :  探索搜索--主页页面 Model
 */
public final class ExploreSearchModel implements ExploreSearchContract.Model {
}

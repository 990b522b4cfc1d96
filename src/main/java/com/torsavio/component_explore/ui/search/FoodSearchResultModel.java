package com.torsavio.component_explore.ui.search;

/**
 *      描述  :  探索菜谱搜索结果页 Model
 */
public final class FoodSearchResultModel implements FoodSearchResultContract.Model {
}

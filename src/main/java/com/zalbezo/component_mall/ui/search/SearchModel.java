package com.zalbezo.component_mall.ui.search;

/***
 * 搜索
 *
 */

public class SearchModel implements SearchContract.Model {

}

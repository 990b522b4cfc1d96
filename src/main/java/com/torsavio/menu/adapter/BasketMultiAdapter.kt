/*
 * Base multi-type adapter for basket rows that registers a layout for each item type 1 to 4, so
 * every BasketMultiItemEntity must report one of these types and subclasses only bind the row.
 */
package com.torsavio.menu.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.menu.R

abstract class BasketMultiAdapter(data: List<BasketMultiItemEntity>) : BaseMultiItemQuickAdapter<BasketMultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.view_basket_list_item_addfoodview)
        addItemType(2, R.layout.view_basket_list_item_menutitle)
        addItemType(3, R.layout.view_menubasket_select_menu_item)
        addItemType(4, R.layout.view_basket_list_item_empty)
    }
}

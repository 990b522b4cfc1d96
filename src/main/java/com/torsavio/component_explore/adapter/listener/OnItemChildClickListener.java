/*
 * Callbacks for clicks inside a list item: one takes the item's position, four others take the
 * clicked InfomationItemEntry for favourite, like, comment or share.
 */
package com.torsavio.component_explore.adapter.listener;

import com.torsavio.component_explore.entry.InfomationItemEntry;

public interface OnItemChildClickListener {

    void onItemChildClick(int position);

    void onClickFavourite(InfomationItemEntry itemEntry);

    void onClickLike(InfomationItemEntry entry);

    void onClickComment(InfomationItemEntry entry);

    void onClickShare(InfomationItemEntry entry);
}

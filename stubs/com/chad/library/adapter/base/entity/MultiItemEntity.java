/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity), which no
 * registry serves: the item-type contract that BaseMultiItemQuickAdapter reads.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type of this row; BaseMultiItemQuickAdapter picks the layout registered for it. */
    int getItemType();
}

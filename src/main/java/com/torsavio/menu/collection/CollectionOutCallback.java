package com.torsavio.menu.collection;

/**
 * Its single method tells the owner to reload collection data.
 */
public interface CollectionOutCallback {
    /**
     * 当收藏内容改变了要通知重新加载数据
     *
     *@param isAddFile  是否由文件操作导致的刷新
     */
    void changeItem(boolean isAddFile);
}

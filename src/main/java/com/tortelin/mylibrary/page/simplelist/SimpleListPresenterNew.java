/*
 * Keeps only the page number shared with subclasses: refresh resets it to 1 and each load-more
 * adds one, so a refresh followed by two load-mores leaves it at 3.
 */
package com.tortelin.mylibrary.page.simplelist;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.page.ViewPresenter;

/**
 * 简单的集合列表的presenter，只维护当前页码
 *
 * @param <V>
 * @param <M>
 */
public abstract class SimpleListPresenterNew<V extends SimpleListContract.View, M extends BaseModel> extends ViewPresenter<V, M> implements SimpleListContract.Presenter {

    public int currentPage = 1;

    @Override
    public void loadMore() {
        currentPage++;
    }

    @Override
    public void refresh() {
        currentPage = 1;
    }
}

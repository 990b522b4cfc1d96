/*
 * Presenter that tracks a page number and, on both refresh and load-more, subscribes to a request
 * built by the subclass, then hands the resulting list to the view. Refresh resets the page to 1,
 * and load-more advances it first.
 */
package com.tortelin.mylibrary.page.simplelist;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.page.ViewPresenter;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 将list相关的提出来
 *
 * @param <T>
 */
@Deprecated
public abstract class SimpleListPresenter<T, V extends SimpleListContract.View, M extends BaseModel> extends ViewPresenter<V, M> implements SimpleListContract.Presenter {

    private int mCurrentPage = 1;

    /**
     * Called once per refresh or load-more after the page number has been updated, so each call
     * must build a fresh request.
     */
    public abstract Observable<ResultBean<ArrayList<T>>> createObservable();

    @Override
    public void loadMore() {
        mCurrentPage++;
        Observable<ResultBean<ArrayList<T>>> observable = createObservable();
        observable.subscribe(new SimpleObsever<ArrayList<T>>() {
            @Override
            public void onResponse(ArrayList<T> ts) {
                getView().hideLoading();
                getView().loadMore(ts);
            }
        });
    }

    @Override
    public void refresh() {
        mCurrentPage = 1;
        Observable<ResultBean<ArrayList<T>>> observable = createObservable();
        observable.subscribe(new SimpleObsever<ArrayList<T>>() {
            @Override
            public void onResponse(ArrayList<T> ts) {
                getView().hideLoading();
                getView().showRefresh(ts);
            }
        });

    }


}

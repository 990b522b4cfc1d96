/*
 * Loads the cookbook category tree for a category view. When the view is created it shows an
 * initial loading state and calls refreshData, which asks the model for the tree with an empty
 * parameter map and subscribes an observer whose onResponse passes the list to the view's
 * refreshView. Only the constructor that takes a view calls setModel here, so a presenter built
 * with the no-argument constructor needs a model set before refreshData runs.
 */
package com.torsavio.menu.activity;

import android.os.Bundle;

import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.torsavio.menu.data.CookBookBizCommonObserver;
import com.torsavio.menu.data.CookBookClassifyEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class CookBookCategoryPresenter extends ViewPresenter<CookBookCategoryContract.View, CookBookCategoryContract.Model> implements CookBookCategoryContract.Presenter {

    public CookBookCategoryPresenter() {
    }

    public CookBookCategoryPresenter(@Nullable CookBookCategoryContract.View view) {
        super(view);
        setModel(new CookBookCategoryModel());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Bundle intentExtras) {
        super.onCreate(savedInstanceState, intentExtras);
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // Loading is shown before the request starts, so the screen has a state while the response
        // is pending.
        getView().showInitLoading();
        refreshData();
    }

    @Override
    public void refreshData() {
        Observable<CookBookResultBean<ArrayList<CookBookClassifyEntity>>> cookbookTree = getModel().requestCookbookTree(new HashMap<String, Object>());
        CookBookCategoryContract.View view = getView();
        // The observer is given the view, this presenter and true; those are handled inside
        // CookBookBizCommonObserver, and only onResponse is overridden here.
        cookbookTree.subscribe(new CookBookBizCommonObserver<ArrayList<CookBookClassifyEntity>>(view, this, true) {

            @Override
            public void onResponse(@Nullable ArrayList<CookBookClassifyEntity> cookBookClassifyEntities) {
                // getView() is read again when the response arrives instead of reusing the view
                // captured at subscribe time, and the list may be null.
                CookBookCategoryPresenter.this.getView().refreshView(cookBookClassifyEntities);
            }
        });
    }
}

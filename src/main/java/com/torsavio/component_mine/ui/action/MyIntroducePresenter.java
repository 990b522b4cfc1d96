/*
 * Drives a paged list. refresh asks the model for page 1 with the stored user token and passes the
 * result list to the view's showRefresh, while loadMore asks for the page after the last loaded
 * one and passes the list to the view's loadMore. The page field is the only state the two paths
 * share. Creating the view starts a refresh.
 */
package com.torsavio.component_mine.ui.action;

import android.os.Bundle;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.torsavio.component_mine.entry.MyIntroduceEntry;
import com.torsavio.component_mine.entry.ResBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class MyIntroducePresenter extends ViewPresenter<MyIntroduceContract.View, MyIntroduceContract.Model> implements MyIntroduceContract.Presenter {

    /**
     * Number of the last page requested by refresh or loaded by loadMore; it starts at 1 to match
     * the first refresh.
     */
    private int page = 1;

    public MyIntroducePresenter(@Nullable MyIntroduceContract.View view) {
        super(view);
        // The model is set in the constructor, so it is in place before onViewCreated runs the
        // first refresh.
        setModel(new MyIntroduceModel());
    }

    @Override
    public void loadMore() {
        // The counter goes up only once the requested page has loaded. After a refresh (page 1),
        // two loadMore calls ask for pages 2 and 3.
        final int nextPage = page + 1;
        HashMap<String, Object> params = new HashMap<>();
        // The token is read again on every call, not cached, so each request uses the token stored
        // at that moment.
        params.put("token", UserLocalDataUtil.getToken());
        params.put("page", nextPage);
        MyIntroduceContract.Model model = getModel();
        Observable<ResultBean<MyIntroduceEntry>> observable = model.queryData(params);
        observable.subscribe(new BizCommonObserver<MyIntroduceEntry>(getView(), this, true) {
            @Override
            public void onResponse(@Nullable MyIntroduceEntry t) {
                // page changes only here, so if onResponse is never reached, the next loadMore
                // asks for the same page again.
                page = nextPage;
                ArrayList<ResBean> res = t != null ? t.getRes() : null;
                // A null entry or a null list both become an empty list, so the view never gets
                // null; an empty page still advances the counter.
                if (res == null) {
                    res = new ArrayList<>();
                }
                MyIntroduceContract.View view = MyIntroducePresenter.this.getView();
                view.loadMore(res);
            }
        });
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // Loads the first page as soon as the view exists, with no call needed from the view.
        refresh();
    }

    @Override
    public void refresh() {
        // The counter is reset before the request is made, so it is 1 even while the first page is
        // still loading.
        page = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", UserLocalDataUtil.getToken());
        params.put("page", page);
        MyIntroduceContract.Model model = getModel();
        Observable<ResultBean<MyIntroduceEntry>> observable = model.queryData(params);
        observable.subscribe(new BizCommonObserver<MyIntroduceEntry>(getView(), this, true) {
            @Override
            public void onResponse(@Nullable MyIntroduceEntry t) {
                ArrayList<ResBean> res = t != null ? t.getRes() : null;
                if (res == null) {
                    res = new ArrayList<>();
                }
                MyIntroduceContract.View view = MyIntroducePresenter.this.getView();
                view.showRefresh(res);
            }
        });
    }
}

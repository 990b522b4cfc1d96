/*
 * Loads a user's uploaded recipe list. The constructor installs the model, onViewCreated starts
 * the first request, and refresh or load-more adjust a page counter before requesting again. Each
 * response goes to the view, with null turned into an empty list.
 */
package com.torsavio.menu.fragment;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPagerPresenter;
import com.torsavio.menu.data.UserUploadedMenuItemEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * 我的菜谱主页 presenter
 */
public final class UserUploadedMenuListPresenter extends ViewPagerPresenter<UserUploadedMenuListContract.View, UserUploadedMenuListContract.Model> implements UserUploadedMenuListContract.Presenter {
    /**
     * Read only as page == 1 when a request is built. For example, it is 1 after refreshInfo,
     * giving true, and 2 after one loadMoreInfo, giving false.
     */
    private int page = 1;
    public UserUploadedMenuListPresenter(@Nullable UserUploadedMenuListContract.View view){
        super(view);
        ARouter.getInstance().inject(this);
        // Must be set here, before onViewCreated calls requestInfo, which reads getModel().
        this.setModel(new UserUploadedMenuListModel());
    }
    @Override
    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle intent){
        super.onCreate(arguments, intent);
    }
    @Override
    public void onViewCreated(@Nullable Bundle onSaveInstanceState) {
        super.onViewCreated(onSaveInstanceState);
        this.requestInfo();
    }

    @Override
    public void requestInfo(){
        Observable<ResultBean<ArrayList<UserUploadedMenuItemEntity>>> observable = this.getModel().requestUserUploadedCookbookList();
        // The third argument is true only while page is 1. BizCommonObserver also receives the
        // view and this presenter.
        observable.subscribe(new BizCommonObserver<ArrayList<UserUploadedMenuItemEntity>>(getView(), this, page == 1){
            @Override
            public void onResponse(@Nullable ArrayList<UserUploadedMenuItemEntity> data){
                // Null data becomes an empty list, so the view's @NotNull parameter holds.
                getView().showRefreshView(data == null ? new ArrayList<>() : data);
            }
        });
    }

    @Override
    public void refreshInfo(){
        page = 1;
        this.requestInfo();
    }

    @Override
    public void loadMoreInfo(){
        page++;
        this.requestInfo();
    }
}

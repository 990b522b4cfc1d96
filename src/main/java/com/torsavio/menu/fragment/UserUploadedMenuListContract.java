/*
 * Groups the model, view and presenter interfaces for a user's uploaded recipe list. The model
 * supplies an Observable of a wrapped list, and the view receives plain lists to show.
 */
package com.torsavio.menu.fragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.menu.data.UserUploadedMenuItemEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class UserUploadedMenuListContract {
    public interface Model extends BaseModel {
        /**
         * Takes no arguments, so any paging state must be kept by the caller, not passed through
         * here.
         */
        @NotNull
        public Observable<ResultBean<ArrayList<UserUploadedMenuItemEntity>>> requestUserUploadedCookbookList();
    }
    public interface View extends BaseView {
        /**
         * Both view methods take non-null lists, so callers pass an empty list where data is
         * missing.
         */
        public void showRefreshView(final @NotNull List<UserUploadedMenuItemEntity> data);
        public void showLoadmoreView(final @NotNull List<UserUploadedMenuItemEntity> data);
    }
    public interface Presenter{
        public void requestInfo();
        public void refreshInfo();
        public void loadMoreInfo();
    }
}

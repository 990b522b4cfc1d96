/*
 * Declares the view, model and presenter interfaces for a paged recipe list by category: the model
 * requests one page of menus, the presenter refreshes, pages and toggles collection by id, and the
 * view shows pages and per-row collect changes.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuEntity;
import com.torsavio.menu.data.MenuListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description: 菜谱列表
 */
public final class CookBookListContract {

    public interface View extends BaseView {
        public void showRefresh(@NotNull ArrayList<MenuEntity> list);

        public void showMore(@NotNull ArrayList<MenuEntity> list);

        public void itemChanged(int pos,boolean isCollect);
    }

    public interface Model extends BaseModel {
        @NotNull
        public Observable<CookBookResultBean<MenuListEntity>> requestCookBookList(int classify, @Nullable Integer subId,int page);
    }

    public interface Presenter{

        public void refresh();

        public void collect(int id);

        public void unCollect(int id);

        public void loadMore();
    }
}

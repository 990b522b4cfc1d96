/*
 * Declares the view, model and presenter interfaces for a paged browse-history screen: the model
 * fetches one page of history as an Observable by page number, the presenter offers refresh,
 * loadMore and collect or uncollect by id, and the view has matching callbacks for a first page,
 * appended pages and a single row's collect state.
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

/**
 * @description: 浏览历史
 */
public final class BrowseHistoryContract {

    public interface View extends BaseView {
        void showRefresh(@NotNull ArrayList<MenuEntity> list);

        void showMore(@NotNull ArrayList<MenuEntity> list);

        void itemChanged(int pos,boolean isCollect);
    }

    public interface Model extends BaseModel {
        @NotNull
        public Observable<CookBookResultBean<MenuListEntity>> findBrowseHistoryForApp(int page);
    }

    public interface Presenter{

        public void refresh();

        public void loadMore();

        public void collect(int id);

        public void unCollect(int id);
    }
}

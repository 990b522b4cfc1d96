/*
 * Declares the presenter, model and view interfaces for a topic's menu list: the model requests
 * topics by category and tab, the presenter pages and toggles collection by an int, and the view
 * reuses the generic simple-list view for MenuEntity items and adds itemChanged for one row's
 * collect state.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.page.simplelist.SimpleListContract;
import com.torsavio.menu.data.CookBookTopicEntity;
import com.torsavio.menu.data.MenuEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class CookBookPreMenuContract {

    public interface Presenter {

        public void refresh();

        public void loadMore();

        public void collect(int item);

        public void unCollect(int item);
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<CookBookTopicEntity>> requestCookBookTopics(int category, int tab);
    }

    public interface View extends SimpleListContract.View<MenuEntity> {

        public void itemChanged(int pos,boolean isCollect);
    }
}

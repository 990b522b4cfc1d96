/*
 * Declares the presenter, model and view interfaces for a paged topic list: the model fetches a
 * CookBookThemeListEntity for a category, the presenter refreshes and loads more, and the view
 * adds nothing to the generic simple-list view typed to CookBookTopicEntity.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.page.simplelist.SimpleListContract;
import com.torsavio.menu.data.CookBookThemeListEntity;
import com.torsavio.menu.data.CookBookTopicEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class CookBookTopicContract {

    public interface Presenter{

        public void refresh();

        public void loadMore();
    }

    public interface Model extends BaseModel {

        @NotNull
        public Observable<CookBookResultBean<CookBookThemeListEntity>> requestCookBookTopics(int category);
    }

    public interface View extends SimpleListContract.View<CookBookTopicEntity> {

    }
}

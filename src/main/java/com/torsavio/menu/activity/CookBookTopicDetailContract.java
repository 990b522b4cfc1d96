/*
 * Declares the view, presenter and model contracts for a paged MenuEntity list with a header; the
 * model returns an RxJava Observable of topic results for a page and size, and the presenter
 * drives refresh, paging and collect state by list position.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.page.simplelist.SimpleListContract;
import com.torsavio.menu.data.CookBookTopicEntity;
import com.torsavio.menu.data.MenuEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class CookBookTopicDetailContract {
    public interface View extends SimpleListContract.View<MenuEntity> {
        /**
         * Position matches the index passed to the presenter's collect and unCollect.
         */
        public void itemChanged(int position, boolean success);
        void showHeadView(@NotNull String title, @NotNull String content);
    }
    public interface Presenter {
        public void refresh();
        public void loadMore();
        public void collect(int position);
        public void unCollect(int position);
    }
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<CookBookTopicEntity>> requestCookBookTopics(int page, int size);
    }
}

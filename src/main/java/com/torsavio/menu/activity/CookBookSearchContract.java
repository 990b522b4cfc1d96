/*
 * Declares the presenter, model and view interfaces for a recipe search screen: the model fetches
 * recommended entries, the presenter refreshes or deletes search history, and the view shows a
 * hint, the recommendations and past search strings.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.SearchRecommendEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CookBookSearchContract {

    public interface Presenter {

        public void refresh();

        public void deleteHistory();
    }

    public interface Model extends BaseModel {

        @NotNull
        public Observable<CookBookResultBean<ArrayList<SearchRecommendEntity>>> requestRecommend();
    }

    public interface View extends BaseView {

        public void showHint(@NotNull String hint);

        public void showRecommend(@NotNull ArrayList<SearchRecommendEntity> list);

        public void showHistorySearch(@NotNull ArrayList<String> historys);
    }
}

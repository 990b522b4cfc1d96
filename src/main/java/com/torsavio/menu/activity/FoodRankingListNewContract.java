/*
 * Declares the contracts for a ranked MenuEntity list whose view receives refreshed and later
 * lists through separate calls, while the model asks for a rank result by page size alone, with no
 * page index.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuEntity;
import com.torsavio.menu.data.MenuRankDTO;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class FoodRankingListNewContract {

    public interface View extends BaseView {
        /**
         * Kept separate from loadMore, which receives the list from a later request.
         */
        void showRefresh(@NotNull ArrayList<MenuEntity> list);
        void loadMore(@NotNull ArrayList<MenuEntity> list);
        public void itemChanged(int position, boolean success);
    }

    public interface Presenter {
        void refresh();
        void loadMore();
        public void collect(int position);
        public void unCollect(int position);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<MenuRankDTO<MenuEntity>>> findMenuRank(int pageSize);
    }
}

/*
 * Declares the contracts for a paged MenuEntity list whose model fetches one column of menus at a
 * time, wrapped in MenuDataList inside the common result bean, with the presenter refreshing,
 * paging and toggling collect state by position.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.page.simplelist.SimpleListContract;
import com.torsavio.menu.data.MenuDataList;
import com.torsavio.menu.data.MenuEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class FoodRankingListDetailContract {
    public interface View extends SimpleListContract.View<MenuEntity> {
        /**
         * This is the only callback added to the simple list view; it takes the same position that
         * the presenter's collect methods receive.
         */
        public void itemChanged(int position, boolean success);

    }
    public interface Presenter {
        public void refresh();
        public void loadMore();
        public void collect(int position);
        public void unCollect(int position);
    }
    public interface Model extends BaseModel {
        /**
         * codeId and page select which slice of menus this column request returns.
         */
        @NotNull
        Observable<CookBookResultBean<MenuDataList<MenuEntity>>> findMenuColumn(int codeId, int page);
    }
}

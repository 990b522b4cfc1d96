/*
 * Groups the three roles of the search-result screen. The model returns RxJava Observables of
 * result wrappers, one for paged keyword search and one for a scanned token. The presenter turns
 * user actions (search, refresh, load more, collect toggling, scan) into those requests. The view
 * receives the resulting MenuEntity lists, the empty state, hints and single-item collect changes.
 */
package com.torsavio.menu.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuEntity;
import com.torsavio.menu.data.MenuListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class SearchResultContract {

    /**
     * @describe: Model(获得Rxjava事件) and Presenter(Rxjava订阅)队列接口
     */
    public interface Model extends BaseModel {
        @NotNull Observable<CookBookResultBean<MenuListEntity>> requestByKey(@NotNull String key, int page);
        //智上云搜索二维码接口
        @NotNull Observable<CookBookResultBean<Object>> scanMenu(@NotNull String token);
    }

    /**
     * @describe: Presenter接口
     */
    public interface Presenter {
        void collect(int menuId);
        void unCollect(int menuId);
        void search(@NotNull String key);
        void loadMore();
        void refresh();
        //智上云搜索二维码接口
        void scanMenu(@NotNull String token);
    }

    /**
     * @describe: View接口
     */
    public interface View extends BaseView {
        void showSearchResult(@NotNull ArrayList<MenuEntity> data);
        void showNoData();
        void showSearchKey(@NotNull String key);
        void showLoadMore(@NotNull ArrayList<MenuEntity> result);
        void showRefresh(@NotNull ArrayList<MenuEntity> result);
        /**
         * Reports one row's new collect state by its position, so the view can update that item
         * without reloading the list.
         */
        void itemChanged(int pos, boolean isCollect);
        void showHint(@NotNull String hintMsg);
    }
}

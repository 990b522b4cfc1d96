/*
 * Model, presenter and view contract for a smart-cookbook item list. The model yields paged
 * Observables either from a recommendation feed or from a keyword, plus a scan-token lookup. The
 * presenter drives the first load, refresh, load-more and re-search, and toggles collection by
 * menu id. The view receives refresh or load-more batches and per-position collect changes.
 */
package com.torsavio.menu.template;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuEntity;
import com.torsavio.menu.data.MenuListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class SmartCookbookItemContract {

    /**
     * @describe: Model(获得Rxjava事件) and Presenter(Rxjava订阅)队列接口
     */
    public interface Model extends BaseModel {
        /**
         * Page-numbered recommendation list; unlike requestByKey, it takes no search key.
         */
        @NotNull Observable<CookBookResultBean<MenuListEntity>> requestRecommendList(int pages);
        @NotNull Observable<CookBookResultBean<MenuListEntity>> requestByKey(@NotNull String key,int pages);
        //智上云搜索二维码接口
        @NotNull Observable<CookBookResultBean<Object>> scanMenu(@NotNull String token);
    }

    /**
     * @describe: Presenter接口
     */
    public interface Presenter {
        void requestItemInfo();
        void refreshInfo();
        void loadMoreInfo();
        void reSearch(@NotNull String key);
        //智上云搜索二维码接口
        void scanMenu(@NotNull String token);
        /**
         * 收藏
         * @param menuId
         */
        void collect(int menuId);

        /**
         * 取消收藏
         * @param menuId
         */
        void unCollect(int menuId);
    }

    /**
     * @describe:View接口
     */
    public interface View extends BaseView {
        void showRefreshView(@NotNull ArrayList<MenuEntity> result);
        void showLoadmoreView(@NotNull ArrayList<MenuEntity> result);
        void itemChanged(int pos, boolean isCollect);
    }
}

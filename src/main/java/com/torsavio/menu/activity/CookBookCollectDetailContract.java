/*
 * Declares the view, model and presenter interfaces for a collected-menu detail screen with an
 * edit mode. The model loads the menu entries for an id, renames or deletes a bookmark, removes a
 * list of menu ids under an id, and lists a device's bookmarks. The presenter covers refresh,
 * collect toggles, edit mode, select-all or single selection, removal and the title. The view
 * shows the count, the list, row changes, edit state and title.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.dev.CookBookCollectInfo;
import com.torsavio.menu.data.MenuEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CookBookCollectDetailContract {

    public interface View extends BaseView {

        public void showCount(int count);

        public void showRefresh(@NotNull ArrayList<MenuEntity> list);

        public void itemChanged(int position,boolean isCollect);

        public void showEditType();

        public void isShowAll(boolean isShow);

        public void exitEditType();

        public void hideEditType();

        public void notifyData();

        public void showTitle(@NotNull String title);

        public void showOnChange(@NotNull MenuEntity item,int position);
    }

    public interface Model extends BaseModel {

        @NotNull
        public Observable<CookBookResultBean<ArrayList<MenuEntity>>> requestCookBookCollect(int id);

        @NotNull
        public Observable<CookBookResultBean<Object>> updateBookmarkName(int id,@NotNull String name);

        /**
         * The menu ids are passed as an ArrayList of boxed Integer values, alongside a separate
         * int id.
         */
        @NotNull
        Observable<CookBookResultBean<Object>> removeMenuList(int id,@NotNull ArrayList<Integer> ids);

        @NotNull
        Observable<CookBookResultBean<Object>> deleteBookMark(int id);

        @NotNull
        Observable<CookBookResultBean<ArrayList<CookBookCollectInfo>>> requestDeviceBookMark(@NotNull String deviceId);
    }

    public interface Presenter{
        public void refresh();

        public void collect(int id);

        public void unCollect(int id);

        public void selectEdit();

        public void selectAll(boolean isAll);

        /**
         * Unlike selectAll, this takes the item id as a String together with the flag.
         */
        public void selectItem(boolean isAll, @NotNull String id);

        public void exitPage();

        public void rightClick();

        public void remove();

        @NotNull
        public String getTitle();
    }
}

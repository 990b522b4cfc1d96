/*
 * Declares the contracts for a screen that shows two MenuEntity lists, handed together to showUI;
 * the model requests their data as an Observable keyed by a type string and a gender string.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuEntity;
import com.torsavio.menu.data.UserCookMenuListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CookbookForUserContract {
    public interface View extends BaseView {
        public void itemChanged(int position, boolean success);
        void showUI(@NotNull ArrayList<MenuEntity> recommendMenus, @NotNull ArrayList<MenuEntity> myCollectMenus);
        void requestFinish();
    }
    public interface Presenter {
        public void collect(int position);
        public void unCollect(int position);
        /**
         * Declared non-null, so implementations must return a string even when no device type is
         * known.
         */
        @NotNull
        public String returnDeviceType();
        void refreshData();
        /**
         * Takes a whole MenuEntity, where collect and unCollect take a list position.
         */
        void startCookDetail(@NotNull MenuEntity recommendedMenu);
    }
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<UserCookMenuListEntity>> requestUserCook(@NotNull String type, @NotNull String gender);
    }
}

/*
 * Declares the view, presenter and model interfaces of a food feed screen. The presenter covers
 * the first load, refresh, paging, collecting by id and device switching. The view receives
 * banner, topic, menu list and calendar data and per-item collect changes. The model interface
 * declares no methods.
 */
package com.torsavio.menu.activity.foodMainRefactor;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean;
import com.torsavio.menu.data.CookBookBannerInfoEntity;
import com.torsavio.menu.data.CookBookTopicEntity;
import com.torsavio.menu.data.FoodCalendarDTO;
import com.torsavio.menu.data.MenuEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FoodFragmentRefactorContract {
    public interface View extends BaseView {
        void setBannerData(@NotNull CookBookBannerInfoEntity info);
        void showTopicView(@Nullable ArrayList<CookBookTopicEntity> list);
        /**
         * Separate callbacks for the refresh path and the paging path, pairing with onRefresh and
         * loadMore.
         */
        void refreshMenus(@NotNull ArrayList<MenuEntity> list);
        void loadMoreMenus(@NotNull ArrayList<MenuEntity> list);
        void setCanlendarData(@Nullable FoodCalendarDTO info);
        void itemChanged(int pos, boolean collected);
        void setMyCollectionCount(int count);
    }
    public interface Presenter {
        void initData();
        void changeShowType(int pos);
        void onRefresh();
        void loadMore();
        void collect(int id);
        void unCollect(int id);
        void changeDevice(@NotNull SelectDeviceInfoBean info);
    }
    public interface Model extends BaseModel {

    }
}

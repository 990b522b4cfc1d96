/*
 * Declares the model, presenter and view interfaces for a food calendar screen: the model fetches
 * one FoodCalendarDTO with no arguments, the presenter's requestData starts loading, and the
 * view's showData takes the result, which may be null.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.FoodCalendarDTO;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description: 美食日历
 */
public final class CookBookFoodCalendarContract {

    public interface Model extends BaseModel {

        @NotNull
        public Observable<CookBookResultBean<FoodCalendarDTO>> getFoodCalendar();
    }

    public interface Presenter {

        public void requestData();
    }

    public interface View extends BaseView {

        public void showData(@Nullable FoodCalendarDTO foodCalendarDTO);
    }
}

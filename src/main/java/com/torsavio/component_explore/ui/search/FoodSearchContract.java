/*
 * Declares the contract for the recipe search page: the Presenter fetches hot ingredients through
 * a Model Observable and deletes history, and the View shows hot ingredients and history and
 * clears the history.
 */
package com.torsavio.component_explore.ui.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *      描述  :   探索菜谱，搜索 契约类
 */
public final class FoodSearchContract {

    public interface View extends BaseView {
        /**
         * Both show methods take a Nullable list, so an implementation must handle null as well as
         * an empty list.
         */
        void showHotFoodIngredients(@Nullable ArrayList<String> hotFoodIngredientsList);

        void showHistory(@Nullable ArrayList<String> historyStringList);

        void deleteHistory();
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ArrayList<String>>> getHotFoodIngredients();
    }

    public interface Presenter {
        void getHotFoodIngredients();

        void deleteHistory();
    }
}

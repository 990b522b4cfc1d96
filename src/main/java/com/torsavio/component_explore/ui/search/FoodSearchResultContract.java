/*
 * Declares the contract for the recipe search results page: View and Presenter both offer reSearch
 * by key, the View also has initDataView, and the Model adds nothing to BaseModel.
 */
package com.torsavio.component_explore.ui.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.NotNull;

/**
 *      描述  :  探索菜谱，搜索结果页 契约类
 */
public final class FoodSearchResultContract {

    public interface View extends BaseView {
        void initDataView();

        void reSearch(@NotNull String key);
    }

    public interface Model extends BaseModel {

    }

    public interface Presenter {
        void reSearch(@NotNull String key);
    }
}

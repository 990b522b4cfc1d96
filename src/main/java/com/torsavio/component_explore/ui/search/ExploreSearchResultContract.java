/*
 * Declares the contract for the explore search results page: View and Presenter both expose
 * reSearch by key, the View also has initDataView, and the Model adds nothing to BaseModel.
 */
package com.torsavio.component_explore.ui.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.NotNull;

public final class ExploreSearchResultContract {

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

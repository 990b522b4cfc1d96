/*
 * Declares the contract for the explore search page: the View shows and clears search history, the
 * Presenter deletes it, and the Model adds no methods to BaseModel.
 */
package com.torsavio.component_explore.ui.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 *      描述  :  探索火星，搜索Contract
 */
public final class ExploreSearchContract {

    public interface View extends BaseView {
        void showHistory(@Nullable ArrayList<String> historyStringList);

        void deleteHistory();
    }

    public interface Model extends BaseModel {

    }

    public interface Presenter {
        void deleteHistory();
    }
}

/*
 * Declares the search screen's roles: the view draws suggested and history keywords, the model
 * holds nothing, and the presenter handles searching, suggestions, setup and clearing history.
 */
package com.zalbezo.component_mall.ui.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.IViewPresenter;

import java.util.ArrayList;

public class SearchContract {

    public interface View extends BaseView {
        void showExplore();

        void showHistory(ArrayList<String> _listData);
    }

    public interface Model extends BaseModel {

    }

    public interface Presenter<V extends BaseView, M extends BaseModel> extends IViewPresenter<V,M>{
        void search(String keyword);
        void refreshExplore();
        void init();
        void cleanHistory();
    }
}

/*
 * Defines the main screen's contracts: View and Model add nothing to their base types, while
 * Presenter adds a single init() method.
 */
package com.tortelin.zalbezo.ui.main;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

public class MainActContract {

    public interface View extends BaseView {
    }

    public interface Presenter extends BasePresenter {
        void init();
    }

    public interface Model extends BaseModel {
    }
}

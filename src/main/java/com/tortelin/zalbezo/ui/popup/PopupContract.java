/*
 * Groups the view, model and presenter interfaces for the home popup list. The presenter's
 * getHomePopupList asks the model, and the model's Observable carries the request result.
 */
package com.tortelin.zalbezo.ui.popup;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class PopupContract {

    public interface View extends BaseView {

    }

    public interface Model extends BaseModel {

        Observable getHomePopupList();
    }

    public interface Presenter extends BasePresenter {

        void getHomePopupList();
    }
}

/*
 * Declares the home page roles. Each Presenter request has a Model method of the same name that
 * returns an untyped Observable, and the View adds nothing to BaseView.
 */
package com.tortelin.zalbezo.ui.home.homecontract;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class HomeContract
{
    public interface View extends BaseView
    {
    }

    public interface Presenter extends BasePresenter
    {
        void getHomeIndex(String token);
        void index();

        void recommendActivity(int type);

        void specialGoods();
    }

    public interface Model extends BaseModel
    {
        Observable getHomeIndex(String token);

        Observable index();

        Observable recommendActivity(int type);

        Observable specialGoods();
    }
}

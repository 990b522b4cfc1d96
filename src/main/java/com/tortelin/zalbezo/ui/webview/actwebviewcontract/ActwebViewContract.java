/*
 * Groups the three interfaces of the activity web page. Every Presenter method takes an id and a
 * token and returns nothing, while the Model method of the same name returns an Observable for
 * that request; View adds nothing to BaseView.
 */
package com.tortelin.zalbezo.ui.webview.actwebviewcontract;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class ActwebViewContract {
    public interface View extends BaseView {

    }

    public interface Presenter extends BasePresenter {
        void welcomeGetShareUrl( String id, String token);
        void welcomeGetShareUrlH5(  String id, String token);

        void activityDetail(String id, String token);
        void activityAddCollect(String id, String token);
        void activityCancelCollect(String id, String token);
        void activityAddPraise(String id, String token);
        void activityCancelPraise(String id, String token);
        void activityAddEnlist(String id, String token);
    }

    public interface Model extends BaseModel {
        /**
         * Raw Observable is returned, so item types are not checked where the presenter
         * subscribes.
         */
        Observable welcomeGetShareUrl( String id, String token);
        Observable welcomeGetShareUrlH5(  String id, String token);

        Observable activityDetail(String id, String token);

        Observable activityAddCollect(String id, String token);

        Observable activityCancelCollect(String id, String token);

        Observable activityAddPraise(String id, String token);

        Observable activityCancelPraise(String id, String token);

        Observable activityAddEnlist(String id, String token);
    }
}

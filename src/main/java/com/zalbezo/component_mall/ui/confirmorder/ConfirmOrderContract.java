/*
 * Declares the confirm-order roles. The Presenter takes the screen's actions: load, address, pay
 * channel, points, submit and the check run on resume. The Model exposes two order-service calls
 * that share one request body type. The View receives the resulting ConfirmEntry.
 */
package com.zalbezo.component_mall.ui.confirmorder;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.zalbezo.component_mall.entry.ConfirmEntry;
import com.zalbezo.component_mall.entry.SubmitResponseEntry;
import com.zalbezo.component_mall.entry.requestbody.ConfirmRequestBody;

import io.reactivex.Observable;

public class ConfirmOrderContract {

    public interface Presenter{
        void getConfirmInfo();

        void selectAddr();

        void changePayChannel(int pay);

        void submit();

        void selectIntegral();

        /**
         * Called by the activity on every resume.
         */
        void check();
    }

    public interface Model extends BaseModel {
        /**
         * initConfirm loads the confirmation preview and submit places the order. Both take a
         * ConfirmRequestBody.
         */
        Observable<ResultBean<ConfirmEntry>> initConfirm(ConfirmRequestBody body);
        Observable<ResultBean<SubmitResponseEntry>> submit(ConfirmRequestBody body);
    }


    public interface View extends BaseView {
        void showConfirm(ConfirmEntry result);
    }
}

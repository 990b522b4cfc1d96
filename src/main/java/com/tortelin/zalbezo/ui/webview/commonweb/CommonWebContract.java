/*
 * Contract for the shared web page: the Presenter asks for share details by id and type, and the
 * Model returns them as an Observable.
 */
package com.tortelin.zalbezo.ui.webview.commonweb;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

public class CommonWebContract {
    public interface View extends BaseView {

    }

    public interface Presenter extends BasePresenter {
        void getShareDetail(String id,String type);
    }

    public interface Model extends BaseModel {
        Observable getShareDetail(String id, String type);
    }
}

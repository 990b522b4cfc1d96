/*
 * Groups the presenter, view and model interfaces of a device guide screen: the presenter has one
 * action, the view receives a list of picture address strings, and the model supplies pictures as
 * an Observable of a ResultBean.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class DeviceGuideContract {
    public interface Presenter {
        void gotoContorl();
    }

    public interface View extends BaseView {
        void showPics(@NotNull ArrayList<String> pics);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<Object>> requestPics();
    }
}

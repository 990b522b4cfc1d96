/*
 * Declares empty view, presenter and model interfaces that tie BindDeviceBlackPresenter and
 * BindDeviceBlackModel together.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class BindDeviceBlackContract {
    public interface View extends BaseView {
    }

    public interface Presenter {
    }

    public interface Model extends BaseModel {
    }
}

/*
 * Empty MVP contract for the quick rename screen; its three interfaces add no methods.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

/**
 * 快速设备添加，设备重命名
 */
public final class QuickModifyDevNameContract {

    public interface Model extends BaseModel {
    }

    public interface View extends BaseView {
    }

    public interface Presenter {
    }
}

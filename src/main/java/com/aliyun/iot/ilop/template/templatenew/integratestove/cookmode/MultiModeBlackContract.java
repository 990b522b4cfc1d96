/*
 * Contract for the multi-stage cooking dialog; only the view declares a method, initDataList,
 * while model and presenter declare none.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

/**
 * @desc : 多段烹饪弹窗Contract
 */
public final class MultiModeBlackContract {



    public interface View extends BaseView {
       void initDataList();
    }

    public interface Model extends BaseModel{

    }

    public interface Presenter{

    }
}

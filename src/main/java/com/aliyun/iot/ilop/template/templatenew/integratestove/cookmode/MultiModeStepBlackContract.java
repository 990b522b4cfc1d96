/*
 * Contract for the multi-stage cooking execution dialog; its view, model and presenter declare no
 * members of their own.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

/**
 * @desc : 多段烹饪执行弹窗Contract
 */
public final class MultiModeStepBlackContract {



    public interface View extends BaseView {

    }

    public interface Model extends BaseModel{

    }

    public interface Presenter{

    }
}

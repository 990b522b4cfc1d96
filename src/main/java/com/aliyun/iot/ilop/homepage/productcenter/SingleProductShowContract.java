/*
 * Empty MVP contract whose view, model and presenter declare no methods beyond their base types.
 */
package com.aliyun.iot.ilop.homepage.productcenter;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public  final  class SingleProductShowContract {
    public interface View extends BaseView {
    }

    public interface Model extends BaseModel {

    }

    public interface Presenter {
    }
}

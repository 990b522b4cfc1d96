/*
 * Groups three empty contract interfaces; View and Model add nothing beyond what BaseView and
 * BaseModel declare.
 */
package com.aliyun.iot.ilop.homepage;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class DevSmartSceneListContract {
    public interface View extends BaseView {
    }

    public interface Presenter {
    }

    public interface Model extends BaseModel {
    }
}

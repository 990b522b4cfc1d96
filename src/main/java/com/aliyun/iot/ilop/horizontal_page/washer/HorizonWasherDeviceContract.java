/*
 * Names the roles for a washer device screen. View and Model add nothing to their base types, and
 * Presenter declares no methods.
 */
package com.aliyun.iot.ilop.horizontal_page.washer;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

public final class HorizonWasherDeviceContract {
    
    public interface View extends BaseView {
    }
    
    public interface Presenter {
    }
    public interface Model  extends BaseModel {

    }
}

/*
 * Groups the model, view and presenter contracts for cooking history: a presenter's getCookHistory
 * starts a load, and the view gets the list through refreshCookHistory, which may pass null.
 */
package com.aliyun.iot.ilop.horizontal_page_new.fragment;

import com.aliyun.iot.ilop.device.properties.integratedstove.bean.CookHistoryProp;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * @desc 烹饪历史
 */
public final class CookHistoryContract {

    public interface Model extends BaseModel {

    }

    public interface View extends BaseView {
        void refreshCookHistory(@Nullable ArrayList<CookHistoryProp> cookHistoryEntity);

    }

    public interface Presenter {
        void getCookHistory();
    }
}

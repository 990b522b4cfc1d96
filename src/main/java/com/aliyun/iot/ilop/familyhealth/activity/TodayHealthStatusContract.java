/*
 * Groups the interfaces for today's health status screen: the Model fetches the latest health data
 * by user id and the View renders it.
 */
package com.aliyun.iot.ilop.familyhealth.activity;

import com.aliyun.iot.ilop.familyhealth.model.UserHealthDataLatest;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TodayHealthStatusContract {

    public interface Presenter {

        void initData();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<UserHealthDataLatest>> getSportInfo(@NotNull String userId);
    }

    public interface View extends BaseView {

        /**
         * latest may be null, so the view must cope with no data.
         */
        void renderTodayHealthStatus(@Nullable UserHealthDataLatest latest);
    }
}

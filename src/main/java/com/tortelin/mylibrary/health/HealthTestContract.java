/*
 * Groups the view, model and presenter interfaces for the health-data authorization screen. The
 * presenter gets an Activity through initHealthManager, requests authorization and health data,
 * and receives activity results. The view shows an authorization outcome with a message, or a
 * health-info string. The model adds nothing to BaseModel.
 */
package com.tortelin.mylibrary.health;

import android.app.Activity;
import android.content.Intent;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 健康数据授权页契约。
 */
public final class HealthTestContract {

    /**
     * 健康数据页视图接口。
     */
    public interface View extends BaseView {

        void showAuthResult(boolean success, @NotNull String message);

        void showHealthInfo(@NotNull String info);
    }

    /**
     * 健康数据页空模型。
     */
    public interface Model extends BaseModel {

    }

    /**
     * 健康数据页逻辑接口。
     */
    public interface Presenter {

        void initHealthManager(@NotNull Activity activity);

        void requestHealthAuth();

        void getHealthData();

        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}

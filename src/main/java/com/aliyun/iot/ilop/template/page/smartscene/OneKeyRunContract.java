/*
 * Holds the model, view and presenter contracts of the one-key run scene page. It has the same
 * shape as AutoRunContract, except that its view has no loading-view callback. The model wraps
 * each server reply in a ResultBean inside an Observable, and the presenter exposes the matching
 * actions by scene id.
 */
package com.aliyun.iot.ilop.template.page.smartscene;

import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.dev.SmartSceneEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class OneKeyRunContract {
    public interface Model extends BaseModel {
        /**
         * 根据场景id 获取设置的详情
         */
        @NotNull
        Observable<ResultBean<SmartSceneEntity>> getSmartSceneEntity(int sceneId);

        /**
         * 删除场景
         */
        @NotNull
        Observable<ResultBean<Object>> deleteScene(int sceneId);
    }

    public interface View extends BaseView {
        void bindViews();

        /**
         * This is the view's only delete callback, and it takes no arguments, so any failure must
         * be reported through the BaseView methods.
         */
        void deleteSceneSuccess();

        void showDeviceNotFoundDialog(@NotNull String message);
    }

    public interface Presenter {
        /**
         * 获取场景的详细配置
         */
        void getSmartSceneEntity(int sceneId);
        /**
         * The isEdit flag lets one entry point serve both creating and editing a scene with the
         * same non-null web configuration.
         */
        void saveSceneConfig(boolean isEdit, @NotNull SceneUserWebDTO config);

        void deleteScene(int sceneId);
    }
}

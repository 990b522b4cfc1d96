/*
 * Groups the model, view and presenter contracts of the automatic-run scene page in one final
 * holder type, so that the three roles can be referred to as AutoRunContract.Model,
 * AutoRunContract.View and AutoRunContract.Presenter. The presenter's load and delete actions
 * mirror the model's reactive calls, both keyed by the same integer scene id. The results go back
 * to the view.
 */
package com.aliyun.iot.ilop.template.page.smartscene;

import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.dev.SmartSceneEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class AutoRunContract {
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
         * 删除场景成功
         */
        void deleteSceneSuccess();

        /**
         * The message is non-null, so an implementation can show it without a null check.
         */
        void showDeviceNotFoundDialog(@NotNull String message);

        /**
         * 显示加载页面
         */
        void showLoadingView();
    }

    /**
     * Unlike the model, no method here returns a value, so outcomes can reach the page only
     * through View callbacks.
     */
    public interface Presenter {
        /**
         * 获取场景的详细配置
         */
        void getSmartSceneEntity(int sceneId);

        /**
         * 保存配置触发
         */
        void saveSceneConfig(boolean isEdit, @NotNull SceneUserWebDTO config);

        /**
         * 删除场景触发
         */
        void deleteScene(int sceneId);
    }
}

/*
 * Defines a token-based scene list contract: the presenter's getMySmartSceneList takes a token,
 * the model returns an Observable of ResultBean wrapping the scene list, and the view receives an
 * ArrayList of scenes through showMySmartSceneList.
 */
package com.aliyun.iot.ilop.homepage;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.dev.SmartSceneEntityNew;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class MySmartSceneListContract {
    public interface View extends BaseView {
        void showMySmartSceneList(@NotNull ArrayList<SmartSceneEntityNew> scenes);
    }

    public interface Presenter {
        void getMySmartSceneList(@NotNull String token);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ArrayList<SmartSceneEntityNew>>> getMySmartSceneList(@NotNull String token);
    }
}

/*
 * Declares the MVP contract for a cookbook step preview screen. Model fetches a recipe's device
 * cooking parameters, looked up by app id and recipe id, and the recipe's detail, each as an
 * RxJava Observable wrapped in CookBookResultBean. Presenter starts cooking, and View shows the
 * cook button state, the recipe's steps as pages and the recipe info.
 */
package com.torsavio.menu.aiscreen;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookDetailMenuEntity;
import com.torsavio.menu.data.CookbookParamByDeviceEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CookbookStepPreviewContract {
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<CookbookParamByDeviceEntity>> requestCookParams(@NotNull String appId, int recipeId);

        @NotNull
        Observable<CookBookResultBean<CookBookDetailMenuEntity>> requestCookbookInfo(int recipeId);
    }

    public interface Presenter {
        void startCook();
    }

    public interface View extends BaseView {
        /**
         * 刷新底部的按键状态
         */
        void showCookBtnState(boolean disable, boolean showBtn);

        /**
         * Receives the recipe detail's CookStepsDTO entries in order, one page per step.
         */
        void showStepPager(@NotNull ArrayList<CookBookDetailMenuEntity.CookStepsDTO> value);


        void showMenuInfo(@NotNull CookBookDetailMenuEntity mMenuDetailEntity);
    }
}

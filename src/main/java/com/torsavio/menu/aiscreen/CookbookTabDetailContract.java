/*
 * Declares the MVP contract for a cookbook tab detail screen. Model fetches a smart cookbook from
 * an app id, step ids and a temperature step id, plus the same device parameters and recipe detail
 * calls as the step preview contract. Presenter forwards the smart cookbook request, and View
 * receives the untyped result and updates the cook button from a step state and a seasoning flag.
 */
package com.torsavio.menu.aiscreen;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookDetailMenuEntity;
import com.torsavio.menu.data.CookbookParamByDeviceEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CookbookTabDetailContract {
    public interface Model extends BaseModel {

        /**
         * The result's data is typed as Object, so callers must cast it themselves;
         * refreshSmartCookbook accepts the same untyped, possibly null, value.
         */
        @NotNull
        Observable<CookBookResultBean<Object>> getSmartCookbook(@NotNull String appId, @NotNull String stepIds,
                                                                @NotNull String temperatureStepId);

        @NotNull
        Observable<CookBookResultBean<CookbookParamByDeviceEntity>> requestCookParams(@NotNull String appId, int recipeId);

        @NotNull
        Observable<CookBookResultBean<CookBookDetailMenuEntity>> requestCookbookInfo(int recipeId);
    }

    public interface Presenter {
        void getSmartCookbook(@NotNull String appId, @NotNull String stepId, @NotNull String temperatureId);
    }

    public interface View extends BaseView {
        void refreshSmartCookbook(@Nullable Object data);

        /**
         * Takes an int step state and a boolean seasoning state, unlike the step preview
         * contract's pair of booleans.
         */
        void showCookBtnState(int stepState, boolean seasoningState);


    }
}

/*
 * Defines the MVP contract for the step-by-step cooking preview. The Model fetches the recipe and
 * its per-device cook parameters as Observables. The View shows the recipe, a step pager and a
 * thumbnail strip built from the same step list, plus the state of the action buttons. startCook
 * is the only Presenter action.
 */
package com.torsavio.menu.activity.cookbookdetail;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookDetailMenuEntity;
import com.torsavio.menu.data.CookbookParamByDeviceEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * @desc: MVP接口类
 */
public final class CookPreviewContract {

    public interface View extends BaseView {

        void showMenuInfo(@NotNull CookBookDetailMenuEntity result);

        void showStepPager(@NotNull ArrayList<CookBookDetailMenuEntity.CookStepsDTO> mStepListInfo);

        /**
         * Gets the same step list type as the pager, so both can stay in step.
         */
        void showThumbList(@NotNull ArrayList<CookBookDetailMenuEntity.CookStepsDTO> mStepListInfo);

        /**
         * Two independent flags: one enables manual cooking, the other shows the continue-cooking
         * button.
         */
        void showButtonState(boolean isManualEnable, boolean isShowContinueCook);
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<CookBookDetailMenuEntity>> requestCookbookInfo(int CookBookId);

        @NotNull
        Observable<CookBookResultBean<CookbookParamByDeviceEntity>> requestCookParams(@NotNull String deviceCode, int CookBookId);
    }

    public interface Presenter {

        void startCook();

    }
}

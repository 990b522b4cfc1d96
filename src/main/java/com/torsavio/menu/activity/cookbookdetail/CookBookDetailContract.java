/*
 * Defines the MVP contract for the recipe detail screen. Model calls, each returning an RxJava
 * Observable, cover several areas. They fetch the recipe, its supported devices, cook parameters
 * with or without a device, recommendations and user feed posts, and they change basket, like and
 * dislike state. View methods render each of these results, and the View also supplies the view
 * used for sharing. Presenter methods are the user-facing actions: device choice, basket, like,
 * cook, collect and share.
 */
package com.torsavio.menu.activity.cookbookdetail;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.bean.FeedItemEntity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean;
import com.torsavio.menu.data.CookBookDetailMenuEntity;
import com.torsavio.menu.data.CookDetailDeviceEntity;
import com.torsavio.menu.data.CookParamsEntity;
import com.torsavio.menu.data.CookbookParamByDeviceEntity;
import com.torsavio.menu.data.MenuEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @desc: MVP接口类
 */
public final class CookBookDetailContract {

    public interface View extends BaseView {

        void showMenuInfo(@NotNull CookBookDetailMenuEntity result);

        /**
         * Both the device list and the initially chosen device may be null.
         */
        void showSupportDevice(@Nullable ArrayList<SelectDeviceInfoBean> supportDevice, @Nullable SelectDeviceInfoBean initDevice);

        /**
         * isSupport tells the view whether the chosen device can cook this recipe.
         */
        void showSelectDevice(@Nullable SelectDeviceInfoBean selectDevice, boolean isSupport);

        void showSelectDevicePopWindow();

        /**
         * Parameters may be null. isFromDialog separates a refresh started from a dialog from the
         * normal page display.
         */
        void showModelReference(@Nullable CookParamsEntity result, boolean isFromDialog);

        void showRecommend(@NotNull ArrayList<MenuEntity> recommendBeans);

        void showUserCook(@NotNull ResultListDTO<FeedItemEntity> mResult);

        /**
         * Gets both the numeric count and a ready-made count text, so formatting happens before
         * this call.
         */
        void showMenuLike(int likeCount, boolean isLike, @NotNull String likeCountText, boolean isFromDialog);

        /**
         * Returns the Android view to capture for sharing, never null per the annotation.
         */
        @NotNull
        android.view.View getShareContentView();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<CookBookDetailMenuEntity>>
                requestCookbookInfo(int cookbookId);

        /**
         * cookingMode may be null, so the device query can run without a mode filter.
         */
        @NotNull
        Observable<CookBookResultBean<ArrayList<CookDetailDeviceEntity>>>
                requestCookDevices(int cookbookId, @Nullable String cookingMode);

        /**
         * Two parameter requests take the same device code and cookbook id but return different
         * entity types. Callers must pick the one whose result type they need.
         */
        @NotNull
        Observable<CookBookResultBean<CookParamsEntity>>
                requestCookParams(@NotNull String deviceCode, int cookbookId);

        /**
         * Gets parameters for a recipe when no device is selected.
         */
        @NotNull
        Observable<CookBookResultBean<CookParamsEntity>>
                requestNoDeviceCookParams(int cookbookId);

        @NotNull
        Observable<CookBookResultBean<CookbookParamByDeviceEntity>>
                requestCookParams2(@NotNull String deviceCode, int cookbook);

        @NotNull
        Observable<CookBookResultBean<ArrayList<MenuEntity>>>
                getRecommendList(@NotNull String deviceCode);

        @NotNull
        Observable<ResultBean<ResultListDTO<FeedItemEntity>>>
                getFeedList(int cookbookId);

        /**
         * Adding and removing are separate calls with an untyped Object result; only the wrapper's
         * status is typed.
         */
        @NotNull
        Observable<CookBookResultBean<Object>>
                addMenuToBasket(int cookbookId);

        @NotNull
        Observable<CookBookResultBean<Object>>
                removeMenuFromBasket(int cookbookId);

        /**
         * Like and dislike are separate requests, each keyed only by cookbook id.
         */
        @NotNull
        Observable<CookBookResultBean<Object>>
                sendMenuLike(int cookbookId);

        @NotNull
        Observable<CookBookResultBean<Object>>
                sendMenuDislike(int cookbookId);


    }

    public interface Presenter {

        void showCookParams();

        void requestNoDeviceCookParams(int cookbookId);

        void showFoodList();

        /**
         * The boolean flag decides whether a toast accompanies the like refresh.
         */
        void refreshLike(boolean toastFalg);

        void cookPreview();

        void selectDeviceType(@Nullable ArrayList<SelectDeviceInfoBean> selectDeviceList);

        /**
         * The flag says whether the recipe is already in the cook list, which selects adding or
         * removing.
         */
        void addAndRemoveMenuFromBasket(boolean isInLyCookList);

        void sendMenuLikeWithAnim();

        void sendMenuLikeOrDislike();

        void startCook();

        void doCollect();

        void shareTimeline();

        void shareMore();

        void shareSeesion();



    }
}

/*
 * Groups the presenter, view and model interfaces of a cookbook detail screen under one final
 * holder class. Each presenter method takes a user action, such as starting to cook, basket
 * changes, likes, collecting, sharing or device choice, and returns void. Results therefore reach
 * the screen only through View callbacks. The model answers each request with an RxJava Observable
 * wrapping a result bean, and most requests are keyed by an int id.
 */
package com.torsavio.menu.activity.foodMainRefactor;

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
 * 食谱详情
 */
public final class CookBookDetailContract {
    public interface Presenter {
        void startCook();
        void addAndRemoveMenuFromBasket(boolean addStatus);
        /**
         * Takes a nullable list, so implementations must handle null as well as an empty list.
         */
        void selectDeviceType(@Nullable ArrayList<SelectDeviceInfoBean> list);
        void refreshLike(boolean likeStatus);
        void sendMenuLikeOrDislike();
        void doCollect();
        void shareMore();
        void cookPreview();
        void shareTimeline();
        void shareSeesion();
        void sendMenuLikeWithAnim();
        void showCookParams();
        void requestNoDeviceCookParams(int type);
        void showFoodList();
    }
    public interface View extends BaseView {
        @NotNull
        android.view.View getShareContentView();
        void showMenuInfo(@NotNull CookBookDetailMenuEntity menu);
        /**
         * Like count and like flag travel together with the collect state, which is a String
         * rather than a boolean, and a flag that chooses whether to animate.
         */
        void showMenuLike(int likeNum,boolean likeStatus,@NotNull String collectStatus,boolean showAnim);
        void showUserCook(@NotNull ResultListDTO<FeedItemEntity> result);
        void showRecommend(@NotNull ArrayList<MenuEntity> list);
        /**
         * Both the device list and the selected device may be null, so implementations must render
         * a state with no selection.
         */
        void showSupportDevice(@Nullable ArrayList<SelectDeviceInfoBean> list,@Nullable SelectDeviceInfoBean selectedDevice);
        void showSelectDevicePopWindow();
        /**
         * hasDevice arrives beside a nullable selection, so the signature allows a null device
         * with either flag value.
         */
        void showSelectDevice(@Nullable SelectDeviceInfoBean selectedDevice,boolean hasDevice);
        void showModelReference(@Nullable CookParamsEntity params,boolean hasDevice);
    }
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<CookBookDetailMenuEntity>> requestCookbookInfo(int id);
        @NotNull
        Observable<CookBookResultBean<ArrayList<MenuEntity>>> getRecommendList(@NotNull String id);
        @NotNull
        Observable<CookBookResultBean<Object>> removeMenuFromBasket(int id);
        @NotNull
        Observable<CookBookResultBean<Object>> addMenuToBasket(int id);
        @NotNull
        Observable<CookBookResultBean<ArrayList<CookDetailDeviceEntity>>> requestCookDevices(int id, @Nullable String deviceType);
        /**
         * Unlike most requests here, the feed list comes wrapped in ResultBean rather than
         * CookBookResultBean.
         */
        @NotNull
        Observable<ResultBean<ResultListDTO<FeedItemEntity>>> getFeedList(int id);
        @NotNull
        Observable<CookBookResultBean<Object>> sendMenuLike(int id);
        @NotNull
        Observable<CookBookResultBean<Object>> sendMenuDislike(int id);

        /**
         * Takes the same serial string and id as requestCookParams2 but yields a CookParamsEntity,
         * while the second variant yields a CookbookParamByDeviceEntity.
         */
        @NotNull
        Observable<CookBookResultBean<CookParamsEntity>> requestCookParams(@NotNull String sn, int id);
        @NotNull
        Observable<CookBookResultBean<CookbookParamByDeviceEntity>> requestCookParams2(@NotNull String sn, int id);
        /**
         * Takes only an int type and no serial, the same argument as
         * Presenter.requestNoDeviceCookParams.
         */
        @NotNull
        Observable<CookBookResultBean<CookParamsEntity>> requestNoDeviceCookParams(int type);
    }
}

/*
 * Declares presenter, view and model interfaces for creating or editing a user-uploaded cookbook
 * entry. The view exposes its current edit data through getEditData and shows loaded menus,
 * changed steps and failures. The presenter submits, loads by id, uploads a top image and
 * previews. The model returns RxJava Observables for adding, fetching and updating a menu and for
 * fetching an activity entry.
 */
package com.torsavio.menu.activity.usercookbook;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.menu.data.MarsActivityEntity;
import com.torsavio.menu.data.UploadMenuEntity;
import com.torsavio.menu.data.UploadMenuStepEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 上传食谱
 */
public final class UserUploadCookbookContract {
    public interface Presenter {
        void submitMenu(@NotNull UploadMenuEntity menu);
        void getMenuInfo(int menuId);
        void uploadTopImg(@NotNull String imgPath);
        @NotNull
        String getTopImg();
        void toPreview(@NotNull UploadMenuEntity expectMenu);
        void showFailReason();
        @NotNull
        String getActionId();
        void refresh();
        void onBack();
    }
    public interface View extends BaseView {
        void showUpdateMenu(@NotNull UploadMenuEntity menu);
        void refreshModifiedSteps(@NotNull ArrayList<UploadMenuStepEntity> modifiedSteps);
        @NotNull
        UploadMenuEntity getEditData();
        void uploadTopFinish(boolean success);
        void showFail(@NotNull String failReason);
    }
    public interface Model extends BaseModel {
        /**
         * Creation sends only the entity, while updateMenuInfo also takes the id of the menu to
         * update.
         */
        @NotNull
        Observable<CookBookResultBean<Object>> addMenu(@NotNull UploadMenuEntity entity);
        @NotNull
        Observable<CookBookResultBean<UploadMenuEntity>> getMenuInfo(int menuId);
        @NotNull
        Observable<CookBookResultBean<Object>> updateMenuInfo(int menuId,@NotNull UploadMenuEntity entity);
        /**
         * Wrapped in ResultBean, unlike the other three model calls, which use CookBookResultBean.
         */
        @NotNull
        Observable<ResultBean<MarsActivityEntity>> getNewActivity();
    }
}

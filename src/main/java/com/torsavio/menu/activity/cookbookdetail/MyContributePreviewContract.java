/*
 * Defines the MVP contract for previewing a user's own recipe before submitting it. The View shows
 * a possibly null upload entity and supplies a view for sharing. The Model can either create a new
 * recipe or update an existing one by id from the same upload entity.
 */
package com.torsavio.menu.activity.cookbookdetail;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.UploadMenuEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @desc: MVP接口类
 */
public final class MyContributePreviewContract {

    public interface View extends BaseView {

        void showMenuInfo(@Nullable UploadMenuEntity result);

        @NotNull
        android.view.View getShareContentView();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<Object>> addNewMenu(@NotNull UploadMenuEntity upload);

        /**
         * Update differs from add only by the cookbook id that names the recipe to overwrite.
         */
        @NotNull
        Observable<CookBookResultBean<Object>> updateMenuInfo(int cookbookId, @NotNull UploadMenuEntity upload);

    }

    public interface Presenter {

        void addNewMenu();

    }
}

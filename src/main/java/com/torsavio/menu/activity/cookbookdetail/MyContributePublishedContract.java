/*
 * Defines the MVP contract for a user's published recipe. The Model loads its detail by upload id,
 * adds it as a menu and sends like or dislike, wrapping each result in ResultBean rather than
 * CookBookResultBean. The View gets the loaded entity through separate callbacks for the full
 * info, the like state and each like or dislike outcome, and supplies a view for sharing.
 */
package com.torsavio.menu.activity.cookbookdetail;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.menu.data.UploadMenuEntity;
import com.torsavio.menu.data.UserUploadedCookbookEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @desc: MVP接口类
 */
public final class MyContributePublishedContract {

    public interface View extends BaseView {

        void showMenuInfo(@Nullable UserUploadedCookbookEntity result);

        /**
         * Like state, like and dislike each get the whole entity, which may be null, instead of a
         * flag or count.
         */
        void showLikeState(@Nullable UserUploadedCookbookEntity result);

        void showLike(@Nullable UserUploadedCookbookEntity result);

        void showDislike(@Nullable UserUploadedCookbookEntity result);

        @NotNull
        android.view.View getShareContentView();
    }

    public interface Model extends BaseModel {

        /**
         * Detail is fetched by upload id, while like and dislike below take a cookbook id.
         */
        @NotNull
        Observable<ResultBean<UserUploadedCookbookEntity>> getUserUploadedCookbookDetail(int uploadId);

        @NotNull
        Observable<ResultBean<Object>> addMenu(@NotNull UploadMenuEntity upload);

        @NotNull
        Observable<ResultBean<Object>> like(int cookbookId);

        @NotNull
        Observable<ResultBean<Object>> dislike(int cookbookId);
    }

    public interface Presenter {

        /**
         * The upload entity comes from the caller; the presenter does not build it here.
         */
        void addMenu(@NotNull UploadMenuEntity upload);

        void like();

        void dislike();

        void shareTimeline();

        void shareMore();

        void shareSeesion();

    }
}

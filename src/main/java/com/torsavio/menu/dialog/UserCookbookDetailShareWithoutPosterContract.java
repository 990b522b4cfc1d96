/*
 * Declares view, presenter and model interfaces with the same members as
 * UserCookbookDetailShareContract, but as separate types. Because of that, an implementation of
 * one contract does not satisfy the other.
 */
package com.torsavio.menu.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class UserCookbookDetailShareWithoutPosterContract {
    public interface View extends BaseView {
        void showReportDialog();
        void showDislikeDialog();
    }

    public interface Presenter {
        void reportMenu(int  menuId);
        void dislikeMenu(int  menuId);
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<Object>> reportMenu(int menuId, int type);
        @NotNull
        Observable<ResultBean<Object>> dislikeMenu(int menuId);
    }
}

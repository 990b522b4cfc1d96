/*
 * Groups the view, presenter and model interfaces for reporting or disliking a recipe from the
 * share dialog. The presenter takes only a recipe id. The model calls return RxJava Observables of
 * ResultBean, and the view shows follow-up dialogs.
 */
package com.torsavio.menu.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class UserCookbookDetailShareContract {
    public interface View extends BaseView{
        void showReportDialog();
        void showDislikeDialog();
    }
    public interface Presenter{
        void reportMenu(int  menuId);
        void dislikeMenu(int  menuId);
    }
    public interface Model extends BaseModel{
        @NotNull
        Observable<ResultBean<Object>> reportMenu(int menuId, int type);
        @NotNull
        Observable<ResultBean<Object>> dislikeMenu(int menuId);
    }
}

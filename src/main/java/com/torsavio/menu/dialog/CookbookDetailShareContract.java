/*
 * Defines the model, view and presenter roles for reporting or disliking a menu entry. The
 * presenter receives only an id; the model's report call also needs a reason id and returns an
 * observable result.
 */
package com.torsavio.menu.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class CookbookDetailShareContract {

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<Object>> reportMenu(int id, int reason_id);

        @NotNull
        Observable<ResultBean<Object>> dislikeMenu(int id);

    }

    public interface View extends BaseView {

        void showReportDialog();

        void showDislikeDialog();
    }

    public interface Presenter {

        void reportMenu(int id);

        void dislikeMenu(int id);

    }
}

/*
 * Declares the view, model and presenter interfaces for the cookbook category screen, where the
 * model returns the category tree as a list of classify entries.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookClassifyEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CookBookCategoryContract {

    public interface Presenter {

        public void refreshData();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<ArrayList<CookBookClassifyEntity>>> requestCookbookTree(@NotNull HashMap<String, Object> hashMap);
    }

    public interface View extends BaseView {

        /**
         * The list may be null, so implementations must handle a missing category list.
         */
        public void refreshView(@Nullable ArrayList<CookBookClassifyEntity> list);
    }
}

/*
 * Pairs one request with one display call. The model's requestCategory yields a ResultBean-wrapped
 * CategoryTemplateEntry stream, and the view's showCategory takes a non-null entry when the
 * presenter's getCategory runs.
 */
package com.torsavio.component_explore.ui;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_explore.entry.CategoryTemplateEntry;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class ExploreContract {


    public interface View extends BaseView {
        void showCategory(@NotNull CategoryTemplateEntry categoryTemplateEntry);
    }
    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<CategoryTemplateEntry>> requestCategory();
    }
    public interface Presenter {
        void getCategory();
    }

}

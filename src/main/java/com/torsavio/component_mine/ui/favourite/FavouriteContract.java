/*
 * Declares the MVP interfaces for loading a category template: the presenter triggers the load,
 * the model returns it as an Observable of ResultBean, and the view receives the unwrapped,
 * non-null template to show.
 */
package com.torsavio.component_mine.ui.favourite;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.CategoryTemplateEntry;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class FavouriteContract {

    public interface Presenter {
        // 获取推荐回显
        void getCategory();
    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<CategoryTemplateEntry>> requestCategory();
    }

    public interface View extends BaseView {
        // 展示推荐回显
        void showCategory(@NotNull CategoryTemplateEntry template);
    }


}

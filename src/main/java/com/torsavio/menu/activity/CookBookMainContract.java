/*
 * Declares the cookbook main activity interfaces on top of the template base interfaces. The
 * presenter inherits requestJsonData and adds refresh, loadMore and initDialog. The model fetches
 * the cookbook TemplateEntity with no arguments wrapped in ResultBean. The view inherits
 * showTangramData and adds callbacks for a first page and appended pages of menu entries.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.library_template.data.TemplateEntity;
import com.torsavio.library_template.page.BaseTemplatePresenter;
import com.torsavio.library_template.page.BaseTemplateView;
import com.torsavio.menu.data.MenuEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CookBookMainContract {

    public interface Presenter extends BaseTemplatePresenter{

        public void refresh();

        public void loadMore();

        public void initDialog();
    }

    public interface Model extends BaseModel {

        @NotNull
        public Observable<ResultBean<TemplateEntity>> getCookBookTemplate();
    }

    public interface View extends BaseTemplateView {

        public void showRefresh(@NotNull ArrayList<MenuEntity> list);

        public void showMore(@NotNull ArrayList<MenuEntity> list);
    }
}

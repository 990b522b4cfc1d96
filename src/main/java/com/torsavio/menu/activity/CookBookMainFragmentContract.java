/*
 * Declares the cookbook main fragment interfaces, with the same shape as the activity contract but
 * built on the fragment template base interfaces. The presenter inherits requestJsonData and adds
 * refresh, loadMore and initDialog. The model fetches the cookbook TemplateEntity with no
 * arguments. The view inherits showTangramData and adds callbacks for a first page and appended
 * pages of menu entries.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.library_template.data.TemplateEntity;
import com.torsavio.library_template.page.BaseTemplateFragmentPresenter;
import com.torsavio.library_template.page.BaseTemplateFragmentView;
import com.torsavio.menu.data.MenuEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CookBookMainFragmentContract {

    public interface Presenter extends BaseTemplateFragmentPresenter {

        public void refresh();

        public void loadMore();

        public void initDialog();
    }

    public interface Model extends BaseModel {

        @NotNull
        public Observable<ResultBean<TemplateEntity>> getCookBookTemplate();
    }

    public interface View extends BaseTemplateFragmentView {

        public void showRefresh(@NotNull ArrayList<MenuEntity> list);

        public void showMore(@NotNull ArrayList<MenuEntity> list);
    }
}

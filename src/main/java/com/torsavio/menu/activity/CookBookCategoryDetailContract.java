/*
 * Declares the view, model and presenter interfaces for a category detail screen: the model
 * fetches classify entries by id, and the view receives tabs, a selected tab index and a title.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookClassifyEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CookBookCategoryDetailContract {

    public interface Presenter {

        public void initCategory();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<ArrayList<CookBookClassifyEntity>>> requestClassify(int id);
    }

    public interface View extends BaseView {

        /**
         * Tabs are typed as CookBookClassifyEntity.SubListDTO, the nested type of a classify
         * entry, not as whole entries.
         */
        public void showTabs(@NotNull ArrayList<CookBookClassifyEntity.SubListDTO> tabs);

        public void showIndex(int index);

        public void showTitle(@NotNull String title);

    }
}

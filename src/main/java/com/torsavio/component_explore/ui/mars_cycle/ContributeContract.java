/*
 * Covers submitting a contribution with a category, title, text and a set of images. The model
 * supplies the category list and posts a MarsContributeBody. The view receives the image list, the
 * categories and a success flag.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.torsavio.component_explore.entry.CategoryItemEntry;
import com.torsavio.component_explore.entry.MarsContributeBody;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ContributeContract {

    public interface View extends BaseView {

        void showFlowImgs(@NotNull List<String> list);

        void afterInit(@NotNull List<CategoryItemEntry> list);

        void contributeFinish(boolean success);
    }

    public interface Presenter {

        void addImg();

        /**
         * Images are removed by their URL string, matching the List<String> passed to
         * showFlowImgs.
         */
        void deleteImg(@NotNull String realUrl);

        void submit(int categoryId, @NotNull String title, @NotNull String content);

    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<Object>> submitContribute(@NotNull MarsContributeBody body);

        @NotNull
        Observable<ResultBean<ResultListDTO<CategoryItemEntry>>> requestCategory();

    }
}

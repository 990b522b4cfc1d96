/*
 * Declares the contract for the tab list used when publishing: the View reuses the shared
 * simple-list view typed to PublishTabEntity, the Model pages category tags by page number, and
 * the Presenter exposes refresh and load-more.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.page.simplelist.SimpleListContract;
import com.torsavio.component_explore.entry.publish.PublishTabEntity;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 *      compose  :  发布作品tab
 */
public final class PublishTabContract {

    public interface View extends SimpleListContract.View<PublishTabEntity> {

    }

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ResultListDTO<PublishTabEntity>>> getCategoryTag(int page);
    }

    public interface Presenter {

        void refresh();

        void loadMore();
    }

}

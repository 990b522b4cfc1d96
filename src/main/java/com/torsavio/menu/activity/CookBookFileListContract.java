/*
 * Declares the view, model and presenter interfaces for a paged list of collection files. The
 * model fetches file groups of CollectionFileItemEntity for a CollectRequestBody. The presenter
 * offers refresh and loadMore, and the view shows a first page, appends more, or hides the loading
 * indicator.
 */
package com.torsavio.menu.activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.collection.bean.CollectionFileEntity;
import com.torsavio.menu.collection.bean.CollectionFileItemEntity;
import com.torsavio.menu.collection.inter.CollectRequestBody;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * @description: 文件列表
 */
public final class CookBookFileListContract {

    public interface View extends BaseView {
        public void showRefresh(@NotNull ArrayList<CollectionFileEntity<CollectionFileItemEntity>> list);

        public void showMore(@NotNull ArrayList<CollectionFileEntity<CollectionFileItemEntity>> list);

        public void hideLoad();
    }

    public interface Model extends BaseModel {
        /**
         * All request input goes in one CollectRequestBody object instead of separate parameters.
         */
        @NotNull
        public Observable<CookBookResultBean<ArrayList<CollectionFileEntity<CollectionFileItemEntity>>>> getCollectionList(@NotNull CollectRequestBody requestBody);

    }

    public interface Presenter{
        public void refresh();

        public void loadMore();
    }
}

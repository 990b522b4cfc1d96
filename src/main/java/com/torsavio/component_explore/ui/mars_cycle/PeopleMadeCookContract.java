/*
 * Sets out a paged feed of FeedItemEntity with like and dislike actions. The view builds on
 * SimpleListContract.View for displaying the list. The model fetches pages by page, pagesize and
 * from, and posts likes or dislikes by item id and from.
 */
package com.torsavio.component_explore.ui.mars_cycle;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.FeedItemEntity;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ResultListDTO;
import com.tortelin.mylibrary.page.simplelist.SimpleListContract;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public final class PeopleMadeCookContract {

    public interface View extends SimpleListContract.View<FeedItemEntity> {

        void like(@NotNull FeedItemEntity entity, int from);

        void dislike(@NotNull FeedItemEntity entity, int from);

    }

    public interface Presenter {

        void refresh();

        void loadMore();

        /**
         * The presenter receives the whole entity, while the model's like and dislike take only an
         * int itemId.
         */
        void like(@NotNull FeedItemEntity entity, int from);

        void dislike(@NotNull FeedItemEntity entity, int from);

    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<ResultBean<Object>> like(int itemId, int from);

        @NotNull
        Observable<ResultBean<Object>> dislike(int itemId, int from);

        @NotNull
        Observable<ResultBean<ResultListDTO<FeedItemEntity>>> getFeedList(int page, int pagesize, int from);

    }
}

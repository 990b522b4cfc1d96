/*
 * Defines the view, presenter and model roles for a paged keyword search over DevInstructionEntity
 * items. The model returns an RxJava Observable of a ResultBean wrapping one CommonPageDTO page,
 * which is the data behind the presenter's search, refresh and loadMore calls. The view handles
 * results in four cases: a replaced list, an appended list, an empty state, and the keyword shown
 * back to the user.
 */
package activity.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import data.CommonPageDTO;
import data.DevInstructionEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class SearchResultContract {


    /**
     *  SearchResultContract 搜索
     */
    public interface View extends BaseView {
        /**展示刷新数据结果 */
        void showRefresh(@NotNull ArrayList<DevInstructionEntity> data);
        /**展示加载更多结果 */
        void showLoadMore(@NotNull ArrayList<DevInstructionEntity> data);
        /** 无数据 */
        void showNoData();
        /* 展示搜索关键词 */
        void showSearchKey(@NotNull String key);
    }

    /**
     *  SearchResultContract 搜索
     */
    public interface Presenter {
        /**刷新结果界面 */
        void refresh();
        /**加载更多结果界面 */
        void loadMore();
        /** 搜索关键字 */
        void search(@NotNull String searchKey);
    }

    /**
     *  SearchResultContract 搜索
     */
    public interface Model extends BaseModel {
        /**
         * Search criteria arrive as a string-keyed map, so the compiler does not check key names
         * or value types.
         */
        @NotNull
        public Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> getSearchResultList(@NotNull HashMap<String, Object> params);
    }
}

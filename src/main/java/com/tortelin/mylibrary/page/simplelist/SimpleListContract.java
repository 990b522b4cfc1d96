/*
 * Groups the three roles of the paged list screen: the view receives whole pages, the presenter is
 * told to refresh or page on, and the model fetches the data.
 */
package com.tortelin.mylibrary.page.simplelist;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

public class SimpleListContract {

    public interface View<T> extends BaseView {

        //刷新列表，数据为空时显示空视图
        void showRefresh(ArrayList<T> data);

        //加载更多 追加数据
        void loadMore(ArrayList<T> newData);
    }

    public interface Presenter {
        void refresh();

        void loadMore();
    }

    public interface Model<T> extends BaseModel {
        /**
         * Returns a stream of ResultBean-wrapped results for the given query parameters.
         */
        Observable<ResultBean<T>> queryData(HashMap<String, Object> params);
    }
}

/*
 * Groups the interfaces for a paged list whose Model takes a single map of request parameters and
 * returns the result wrapped in an Observable; the View gets one callback that replaces the list
 * and one that appends to it.
 */
package com.torsavio.component_mine.ui.action;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.torsavio.component_mine.entry.MyIntroduceEntry;
import com.torsavio.component_mine.entry.ResBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class MyIntroduceContract {
    public interface Model extends BaseModel {
        /**
         * Parameters are loosely typed; the presenter in this package fills the keys "token" and
         * "page".
         */
        @NotNull
        Observable<ResultBean<MyIntroduceEntry>> queryData(@NotNull HashMap<String, Object> params);
    }

    public interface View extends BaseView {
        void showRefresh(@NotNull ArrayList<ResBean> beans);

        void loadMore(@NotNull ArrayList<ResBean> beans);
    }

    public interface Presenter {
        void refresh();

        void loadMore();
    }
}

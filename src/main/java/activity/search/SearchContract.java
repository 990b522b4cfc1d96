/*
 * Groups the view, presenter and model roles for the search entry screen. The presenter takes a
 * keyword to search, clears stored history or refreshes, and the view receives the history as a
 * list of strings.
 */
package activity.search;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Final holder with no members of its own; only its nested interfaces are used.
 */
public final class SearchContract {
    /**
     *  SearchContract 搜索
     */
    public interface View extends BaseView {
        /** 显示搜索历史 */
        void showHistorySearch(@NotNull ArrayList<String> result);
    }

    /**
     *  SearchContract 搜索
     */
    public interface Presenter {
        /** 清空历史搜索 */
        void deleteHistory();
        /**刷新界面*/
        void refresh();
        /** 搜索 */
        void startSearch(@NotNull String key);
    }

    /**
     *  SearchContract 搜索
     */
    public interface Model extends BaseModel {
    }
}

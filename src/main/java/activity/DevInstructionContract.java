/*
 * Defines the device instruction screen's contract: the Model yields the category tree as an
 * RxJava Observable of a ResultBean-wrapped LeftList list, and the View receives such a list
 * through refreshView.
 */
package activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import data.LeftList;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 功能描述: 设备使用说明
 */
public final class DevInstructionContract {

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<ArrayList<LeftList>>> requestCategoryTree();
    }

    public interface View extends BaseView{

        void refreshView(@Nullable ArrayList<LeftList> list);

    }

    public interface Presenter{
        void refreshData();
        void rightClick();
    }

}

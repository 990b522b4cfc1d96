/*
 * Has the same shape as the device instruction contract, here for device usage videos: the Model
 * returns the category tree as an Observable of a ResultBean-wrapped LeftList list, and the View
 * takes that list in refreshView.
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
 * 功能描述: 设备使用视频
 */
public final class DevVideoContract {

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

/*
 * Defines the maintenance guidance screen's contract: the Model fetches video entries one page at
 * a time by page number, and the View extends the library's simple list view typed to
 * VideoPlayEntity while adding its own refreshView.
 */
package activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.page.simplelist.SimpleListContract;

import data.CommonPageDTO;
import data.VideoPlayEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 功能描述: 维保指导
 */
public final class MaintenanceSkillContract {

    public interface Model extends BaseModel{

        /**
         * The page argument selects which page of CommonPageDTO-wrapped results is requested.
         */
        @NotNull
        Observable<ResultBean<CommonPageDTO<VideoPlayEntity>>> getVideoList(int page);

    }

    public interface View extends SimpleListContract.View<VideoPlayEntity> {
        void refreshView(@Nullable ArrayList<VideoPlayEntity> list);
    }

    public interface Presenter{
        void refresh();
        void loadMore();
        void rightClick();
    }

}

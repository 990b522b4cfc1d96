/*
 * Defines the view, presenter and model roles for listing maintenance instruction pages, either by
 * device type or by guidance query, with an empty-state callback on the view.
 */
package aiscreen;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import data.CommonPageDTO;
import data.DevInstructionEntity;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * MaintenanceSkillContract：检修技能
 */
public final class MaintenanceSkillContract {

    public interface View extends BaseView {
        public void showDevInstructionList(@NotNull CommonPageDTO<DevInstructionEntity> devInstructionList);

        /**
         * Empty-state hook for when a listing has nothing to show.
         */
        public void showDevEmpty();
    }

    public interface Presenter {
        /**
         * Unlike getGuidanceList it takes no parameters, so any request criteria come from the
         * implementation itself.
         */
        public void getListByDeviceTypes();

        /**
         * Passes on criteria built by the caller; both model queries take the same map shape and
         * return the same page type.
         */
        public void getGuidanceList(@NotNull HashMap<String, Object> reqParams);
    }

    public interface Model extends BaseModel {
        @NotNull
        public Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> getListByDeviceTypes(@NotNull HashMap<String, Object> reqParams);

        @NotNull
        public Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> getGuidanceList(@NotNull HashMap<String, Object> reqParams);
    }
}

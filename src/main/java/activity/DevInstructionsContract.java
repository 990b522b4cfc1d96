/*
 * Defines the contract for one device's instructions screen. The Model offers three RxJava
 * requests, each keyed by a string id: instructions by device id, device info by equipment id, and
 * unbinding by dtu id. The View has one refresh callback for each of the two fetched result types.
 */
package activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import data.DevEquipmentEntity;
import data.DevInstructionResponseBean;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 功能描述: 设备使用说明
 */
public final class DevInstructionsContract {

    public interface Model extends BaseModel{

        @NotNull
        Observable<ResultBean<DevInstructionResponseBean>> getDevInstructions(@NotNull String devID);


        @NotNull
        Observable<ResultBean<DevEquipmentEntity>> requestHxrAddDeviceInfoById(@NotNull String equipmentId);

        /**
         * The payload is typed as plain Object, so no specific result shape is declared for
         * unbinding.
         */
        @NotNull
        Observable<ResultBean<Object>> unbind(@NotNull String dtuId);



    }

    public interface View extends BaseView{


        void refreshView(@Nullable DevInstructionResponseBean instructionResponseBean);

        void refreshEquipmentView(@Nullable DevEquipmentEntity entityResponseBean);

    }
    public interface Presenter{
        void unBind();
        void refreshData();
    }
}

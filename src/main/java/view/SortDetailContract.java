/*
 * Groups the View, Model and Presenter interfaces for a screen that loads pages of
 * DevInstructionEntity items as either a device instruction list or a guidance list. Each Model
 * call takes a parameter map and returns an Observable of a ResultBean wrapping one CommonPageDTO.
 * The Presenter methods take the same maps, and the View receives either the resulting page or one
 * of its empty or incomplete states.
 */
package view;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import data.CommonPageDTO;
import data.DevInstructionEntity;

import io.reactivex.Observable;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class SortDetailContract {

  public interface View extends BaseView {

    void showDevEmpty();

    void showDataIncomplete();

    void showEmptyView(@NotNull SortDetailFragment.EMPTY_TYPE type);

    void showDevInstructionList(@NotNull CommonPageDTO<DevInstructionEntity> dto);

    void showGuidanceList(@NotNull CommonPageDTO<DevInstructionEntity> dto);
  }

  public interface Model extends BaseModel {

    @NotNull
    Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> myDevInstructionList(
        @NotNull HashMap<String, Object> params);

    @NotNull
    Observable<ResultBean<CommonPageDTO<DevInstructionEntity>>> getGuidanceList(
        @NotNull HashMap<String, Object> params);
  }

  public interface Presenter {

    void myDevInstructionList(@NotNull HashMap<String, Object> params);

    void getGuidanceList(@NotNull HashMap<String, Object> params);
  }
}

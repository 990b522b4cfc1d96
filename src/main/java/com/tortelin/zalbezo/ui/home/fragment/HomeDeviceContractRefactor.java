/*
 * Declares the same three roles as HomeDeviceContract, with identical signatures. The Model gives
 * an Observable of a ResultBean holding the scene list for an id. The Presenter takes the devices
 * and the id. The View gets those devices back together with the loaded scenes.
 */
package com.tortelin.zalbezo.ui.home.fragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.dev.BindDeviceInfo;
import com.tortelin.mylibrary.dev.SmartSceneEntityNew;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HomeDeviceContractRefactor {
   public interface Model extends BaseModel {
      @NotNull
      public abstract Observable<ResultBean<ArrayList<SmartSceneEntityNew>>> getMySmartSceneList(@NotNull String id);
   }

   public interface Presenter {
      public abstract void getMySmartSceneList(@NotNull List<BindDeviceInfo> devices, @NotNull String id);
   }

   public interface View extends BaseView {
      public abstract void showMySmartSceneList(@NotNull List<BindDeviceInfo> devices, @NotNull ArrayList<SmartSceneEntityNew> scenes);
   }
}

/*
 * Declares the roles for loading smart scenes. The Model returns an Observable of a ResultBean
 * that holds the scene list for an id. The Presenter takes a device list together with that id.
 * The View receives the same devices along with the scenes, so the devices travel with the request
 * through to display.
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

public final class HomeDeviceContract {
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

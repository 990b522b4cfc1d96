/*
 * Same Model and Presenter shape as the convenient-menu contract, both driven by a non-null device
 * type string. The View differs: refreshConvenientMenu takes only the list, with no int type, and
 * that list may be null.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment;

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HorizonNfcSettingContract {
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> getConvenientMenu(@NotNull String deviceType);
    }

    public interface Presenter {
        void getConvenientMenu(@NotNull String deviceType);
    }

    public interface View extends BaseView {
        void refreshConvenientMenu(@Nullable ArrayList<QuickMenuEntity> menus);
    }
}

/*
 * Groups the three interfaces of a model-view-presenter split for a menu list keyed by a device
 * type string. The Model returns an RxJava Observable of CookBookResultBean wrapping
 * QuickMenuEntity items, and the Presenter takes the same string.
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

public final class ConveniMenuContract {
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> getConvenientMenu(@NotNull String deviceType);
    }

    public interface Presenter {
        void getConvenientMenu(@NotNull String deviceType);
    }

    public interface View extends BaseView {
        /**
         * Also receives an int type, and menus may be null.
         */
        void refreshConvenientMenu(int type, @Nullable ArrayList<QuickMenuEntity> menus);
    }
}

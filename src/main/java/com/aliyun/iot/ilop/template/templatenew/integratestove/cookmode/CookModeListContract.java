/*
 * Groups the one-key cooking list screen's roles. The model fetches quick-menu entries as an
 * Observable for a resource path. The view receives a list that may be null. The presenter starts
 * a fetch or a refresh.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @desc : 一键烹饪界面Contract
 */
public final class CookModeListContract {

    public interface View extends BaseView {
        void refreshConvenientMenu(@Nullable ArrayList<QuickMenuEntity> dataEntityArrayList);
    }

    public interface Model extends BaseModel{
        /**
         * Declared non-null, so subscribers need no null check; the wrapped bean carries the
         * quick-menu list.
         */
        @NotNull
         Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>>  getConvenientMenu(@NotNull final String resourcePath);
    }

    public interface Presenter{
        void getConvenientMenu(@NotNull final String resourcePath);
        void refreshData();
    }
}

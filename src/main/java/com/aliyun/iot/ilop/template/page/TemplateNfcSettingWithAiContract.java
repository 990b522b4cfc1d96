/*
 * MVP contract for the page that shows a product's quick menu; the presenter takes a productKey,
 * the model returns it as an observable, and the view is refreshed with the list.
 */
package com.aliyun.iot.ilop.template.page;

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TemplateNfcSettingWithAiContract {

    public interface View extends BaseView {
        /**
         * The list may be null, so implementations must handle a missing menu.
         */
        void refreshConvenientMenu(@Nullable ArrayList<QuickMenuEntity> data);
    }

    public interface Model extends BaseModel {
        /**
         * 查询常用菜谱
         * @param productKey productKey
         * */
        @NotNull
        Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> getConvenientMenu(@NotNull String productKey);
    }

    public interface Presenter {
        /**
         * 根据productKey获取对应的常用菜单
         * */
        void getConvenientMenu(@NotNull String productKey);
    }
}

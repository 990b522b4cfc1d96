/*
 * Defines the MVP contract for loading the quick "convenient" menu list of a recipe by its yuanId.
 * The Presenter asks for it, the Model returns it as an Observable wrapped in CookBookResultBean,
 * and the View refreshes with the list.
 */
package com.aliyun.iot.ilop.template.templatenew;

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
         * The list may be null, so the View must cope with having no menu.
         */
        void refreshConvenientMenu(@Nullable ArrayList<QuickMenuEntity> arrayList);

    }

    public interface Presenter {

        void getConvenientMenu(@NotNull String yuanId);

    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> getConvenientMenu(@NotNull String yuanId
        );

    }

}

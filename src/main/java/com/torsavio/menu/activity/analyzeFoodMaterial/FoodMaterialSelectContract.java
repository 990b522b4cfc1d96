/*
 * Declares the contracts for recognizing text in an image. The presenter takes an image File and
 * can stop recognition, the model's menu and currency recognition requests take the image as a
 * Base64 string, and the view gets three outcomes: a jump to results, nothing found, or failure.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuOcrResultEntity;
import com.torsavio.menu.data.OcrResultEntityNew;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class FoodMaterialSelectContract {

    public interface View extends BaseView {

        void jumpResult();

        void ocrNone();

        void ocrFail();
    }

    public interface Presenter {

        void ocrImage(@NotNull File file);

        void stopOcr();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<ArrayList<MenuOcrResultEntity>>> menuOcrToText(@NotNull String imgBase64);

        @NotNull
        Observable<CookBookResultBean<ArrayList<OcrResultEntityNew>>> currencyOcrToText(@NotNull String imgBase64);
    }

}

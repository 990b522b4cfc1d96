/*
 * Declares the contracts for uploading an image by path. The presenter receives the path, the
 * model offers the same two Base64 recognition requests as the food material contracts, and the
 * view gets back a string and a success flag.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.MenuOcrResultEntity;
import com.torsavio.menu.data.OcrResultEntityNew;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class HxrImgOcrContract {
    public interface View extends BaseView {
        public void uploadImg(@NotNull String img, boolean success);
    }
    public interface Presenter {
        public void uploadImg(@NotNull String path);
    }
    public interface Model extends BaseModel {
        @NotNull
        Observable<CookBookResultBean<ArrayList<MenuOcrResultEntity>>> menuOcrToText(@NotNull String imgBase64);

        @NotNull
        Observable<CookBookResultBean<ArrayList<OcrResultEntityNew>>> currencyOcrToText(@NotNull String imgBase64);

    }
}

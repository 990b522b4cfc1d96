/*
 * Defines the MVP contract for a screen that finds recipes from OCR-read names or keywords and
 * starts cooking on a device. Model calls return RxJava Observables wrapped in CookBookResultBean.
 * They cover quick menus, OCR name search and per-device cook parameters. View callbacks receive
 * the resulting lists and open the start, device-selection or bind dialogs.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.fragment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookbookParamByDeviceEntity;
import com.torsavio.menu.data.OcrSearchMenuEntity;
import com.torsavio.menu.data.QuickMenuEntity;
import com.torsavio.menu.helper.data.CookBookListEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @desc: MVP接口类
 */
public final class OcrCookMenuContract {

    public interface View extends BaseView {

        void showQuickMenuList(@NotNull ArrayList<QuickMenuEntity> quickMenuEntityList);

        /**
         * Image-based and keyword results arrive through separate callbacks. Either list may be
         * null, so implementations must handle null as well as empty.
         */
        void refreshSearchDataByImg(@Nullable ArrayList<OcrSearchMenuEntity> ocrSearchMenuEntityList);
        void refreshSearchDataByKeyWord(@Nullable ArrayList<OcrSearchMenuEntity> ocrSearchMenuEntityList);

        /**
         * Takes a single device's parameter entry plus its name, code and power, unlike the
         * list-based dialog below.
         */
        void showStartDialog(int cookbookId, @NotNull CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO itemBean, @NotNull String deviceName, @NotNull String deviceCode, int power);

        /**
         * Takes the whole device parameter list with a device id, so the dialog can offer a choice
         * among devices.
         */
        void showSelectDeviceAndTimeDialog(int cookbookId, @NotNull ArrayList<CookbookParamByDeviceEntity.DeviceTypeToParamsDTOSDTO> deviceList, int deviceId, @NotNull String deviceName, @NotNull String deviceCode, int power);

        void showGotoBindDialog();
    }

    public interface Model extends BaseModel {

        @NotNull
        Observable<CookBookResultBean<ArrayList<QuickMenuEntity>>> getQuickMenuList(@NotNull String type);

        /**
         * Both arguments are plain strings, and the result list comes inside a CookBookListEntity
         * rather than a bare ArrayList.
         */
        @NotNull
        Observable<CookBookResultBean<CookBookListEntity<OcrSearchMenuEntity>>> findByOcrNames(@NotNull String ocrNames, @NotNull String searchSource);

        /**
         * Cook parameters depend on both the device code and the cookbook id.
         */
        @NotNull
        Observable<CookBookResultBean<CookbookParamByDeviceEntity>> requestCookParams(@NotNull String deviceCode, int cookbookId);
    }

    public interface Presenter {

        void initData();

        /**
         * Keyword search takes a device type string as well as the key.
         */
        void searchKeyWord(@NotNull String deviceType, @NotNull String key);
        void getQuickMenuList(@NotNull String tips);
        void findByOcrNames(@NotNull String ocrNames, @NotNull String searchSource);

        void showStartDialog(@NotNull QuickMenuEntity quickMenuEntity);

        /**
         * Takes the cookbook id, an index and the target device's code and name.
         */
        void startCook(int cookbookId, int needSelectIndex, @NotNull String deviceCode, @NotNull String deviceName);
    }
}

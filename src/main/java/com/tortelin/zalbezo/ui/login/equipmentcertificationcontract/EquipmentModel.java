/*
 * Implements the equipment Model as stateless pass-throughs. Each method gets an ApiService from
 * ServiceManager.create and calls the matching endpoint with unchanged arguments. Every returned
 * Observable goes through the shared RxSchedulers.io_main transformer, which sets the threads it
 * runs on. Nothing is cached or combined here, so each call builds a fresh Observable that the
 * presenter subscribes to.
 */
package com.tortelin.zalbezo.ui.login.equipmentcertificationcontract;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Holds no fields, so a new instance per presenter costs nothing beyond the object itself.
 */
public class EquipmentModel implements EquipmentContact.Model{
    @Override
    public Observable storeList(String lat, String lon, String page) {
        // The transformer has to be applied in every method, because the raw ApiService Observable
        // does not have it.
        return ServiceManager.create(ApiService.class).storeList(lat, lon, page).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable productType() {
        return ServiceManager.create(ApiService.class).productType().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable productModels(String id) {
        return ServiceManager.create(ApiService.class).productModels(id).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable regist(Map<String, String> map) {
        return ServiceManager.create(ApiService.class).regist(map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable upload(MultipartBody.Part file) {
        return ServiceManager.create(ApiService.class).upload(file).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable sms_code_andiord(String phone, String code, String type) {
        // This is the only method whose name differs from the ApiService call it uses, smsCode.
        // The phone, code and type arguments keep their order.
        return ServiceManager.create(ApiService.class).smsCode(phone, code,type).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getAddress() {
        return ServiceManager.create(ApiService.class).getAddress().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable equipmentDetail(String id, String code) {
        return ServiceManager.create(ApiService.class).equipmentDetail(id, code).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable equipmentUpdateInfo(Map<String, String> map) {
        return ServiceManager.create(ApiService.class).equipmentUpdateInfo(map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable referralAddEquipment(Map<String, String> map) {
        return ServiceManager.create(ApiService.class).referralAddEquipment(map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable referralAddReferral(Map<String, String> map) {
        return ServiceManager.create(ApiService.class).referralAddReferral(map).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable masterLists(String id) {
        return ServiceManager.create(ApiService.class).masterLists(id).compose(RxSchedulers.io_main());
    }
}

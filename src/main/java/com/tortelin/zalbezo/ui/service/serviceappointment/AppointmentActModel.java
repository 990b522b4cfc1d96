/*
 * Builds each appointment request from a network service interface obtained through
 * ServiceManager. Every call is composed with RxSchedulers.io_main() before it is returned, so
 * callers subscribe directly. Most calls go through ApiService, while the equipment list comes
 * from IEquipmentService via createNew.
 */
package com.tortelin.zalbezo.ui.service.serviceappointment;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.torsavio.component_mine.entry.service.IEquipmentService;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AppointmentActModel implements AppointmentActContract.Model {

    @Override
    public Observable getEquipment(String token, int pageNo) {
        // Neither token nor pageNo is passed to the request, so every call fetches the same
        // equipment list whatever the arguments.
        return ServiceManager.createNew(IEquipmentService.class)
                .getEquipments()
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getAddress() {
        return ServiceManager.create(ApiService.class).getAddress().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getServices() {
        return ServiceManager.create(ApiService.class).getServiceType().compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getTimeslot() {
        // Uses the locally stored token rather than taking one from the caller.
        String token = UserLocalDataUtil.getToken();
        return ServiceManager.create(ApiService.class).getTimeslot(token)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable getResOrderDetail(String token, String id) {
        // Packs the two arguments under the keys "token" and "id" for resOrderDetail.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("id", id);
        return ServiceManager.create(ApiService.class).resOrderDetail(map)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable submit(Map<String, String> map) {
        return ServiceManager.create(ApiService.class).addService(map)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable update(Map<String, String> map) {
        return ServiceManager.create(ApiService.class).updateService(map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The caller must build the multipart part, including its form field name and media type.
     */
    @Override
    public Observable upload(MultipartBody.Part file) {
        return ServiceManager.create(ApiService.class).upload(file).compose(RxSchedulers.io_main());
    }

    @Override
    public Observable uploadPhotos(Map<String, RequestBody> photosMap) {
        return ServiceManager.create(ApiService.class).uploadPhotos(photosMap).compose(RxSchedulers.io_main());
    }

}

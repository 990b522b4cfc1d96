/*
 * Defines the roles for the service appointment screen: loading equipment, addresses, service
 * types, time slots and order details, submitting or updating an appointment, and uploading files.
 */
package com.tortelin.zalbezo.ui.service.serviceappointment;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.MyEquipmentBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AppointmentActContract {

    public interface View extends BaseView {

        /**
         * Receives the equipment list after the presenter has converted it into
         * MyEquipmentBean.ResBean items.
         */
        void showEquipments(ArrayList<MyEquipmentBean.ResBean> list);

    }

    public interface Presenter extends BasePresenter {

        void getEquipments(String token, int pageNo);//设备列表

        void getAddress();

        void getServices();//服务类型

        void getTimeslot();

        void getOrderDetail(String token, String id);

        void submit(Map<String, String> map);

        void update(Map<String, String> map);//更新服务

        /**
         * Takes a local file path. The presenter builds the multipart part itself before calling
         * the model's upload.
         */
        void upload(String filePath);

        void uploadPhotos(Map<String, RequestBody> photosMap);

        /**
         * Has no model counterpart. The presenter sends the video through the model's upload
         * method.
         */
        void uploadVideo(String imgPath);
    }

    public interface Model extends BaseModel {

        Observable getEquipment(String token, int pageNo);//设备列表

        Observable getAddress();

        Observable getServices();

        Observable getTimeslot();

        Observable getResOrderDetail(String token, String id);

        /**
         * The map is sent as given, so the caller supplies every request field, including any
         * token.
         */
        Observable submit(Map<String, String> map);

        Observable update(Map<String, String> map);

        Observable upload(MultipartBody.Part file);

        Observable uploadPhotos(Map<String, RequestBody> photosMap);
    }


}

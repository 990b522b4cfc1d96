/*
 * Presenter for the appointment screen. Each request shows the loading state and subscribes to the
 * model. Most results go through resultBeanObserver with a request code the view switches on:
 * address 1010, services 1077, time slots 1098, order detail 1082, submit 1078, update 1087, file
 * upload 1005, photos 1029, video 1094. Equipment is handled separately. It is converted here and
 * passed to showEquipments.
 */
package com.tortelin.zalbezo.ui.service.serviceappointment;

import com.tortelin.mylibrary.base.BaseMyPresenter;
import com.tortelin.mylibrary.bean.MyEquipmentBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.torsavio.component_mine.entry.EquipmentEntity;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AppointmentActPresenter extends BaseMyPresenter<AppointmentActContract.View, AppointmentActContract.Model>
        implements AppointmentActContract.Presenter {

    public AppointmentActPresenter(AppointmentActContract.View view) {

        mView = view;
        mModel = new AppointmentActModel();
    }

    @Override
    public void getEquipments(String token, int pageNo) {
        mView.showLoading();
        Observable<ResultBean<ArrayList<EquipmentEntity>>> equipment = mModel.getEquipment(token, pageNo);
        // SimpleObsever calls onFinish, and this override then hides the loading state that was
        // shown above.
        equipment.subscribe(new SimpleObsever<ArrayList<EquipmentEntity>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }

            @Override
            public void onResponse(ArrayList<EquipmentEntity> equipmentEntities) {
                mView.showEquipments(dataTransFrom(equipmentEntities));
            }
        });
    }

    /**
     * 数据转换
     */
    private ArrayList<MyEquipmentBean.ResBean> dataTransFrom(ArrayList<EquipmentEntity> equipmentEntities) {
        // A null input gives an empty list. The numeric id becomes a string through concatenation,
        // so 42 becomes "42". Product type and model names are copied over as ptype and pmodel.
        ArrayList<MyEquipmentBean.ResBean> list = new ArrayList();
        if (equipmentEntities != null) {
            for (EquipmentEntity equipmentEntity : equipmentEntities) {
                MyEquipmentBean.ResBean resBean = new MyEquipmentBean.ResBean();
                resBean.setId(equipmentEntity.getId() + "");
                resBean.setPtype(equipmentEntity.getProductTypeName());
                resBean.setPmodel(equipmentEntity.getProductModelName());
                list.add(resBean);
            }
        }
        return list;
    }

    @Override
    public void getAddress() {
        mView.showLoading();
        mModel.getAddress().subscribe(resultBeanObserver(1010));
    }

    @Override
    public void getServices() {
        mView.showLoading();
        mModel.getServices().subscribe(resultBeanObserver(1077));
    }

    @Override
    public void getTimeslot() {
        mView.showLoading();
        mModel.getTimeslot().subscribe(resultBeanObserver(1098));
    }

    @Override
    public void getOrderDetail(String token, String id) {
        mView.showLoading();
        // Uses the same 1082 code as ServiceOrderPresenter.getResOrderDetail, so a view handling
        // both treats the detail result the same way.
        mModel.getResOrderDetail(token, id).subscribe(resultBeanObserver(1082));
    }

    @Override
    public void submit(Map<String, String> map) {
        mView.showLoading();
        mModel.submit(map).subscribe(resultBeanObserver(1078));
    }

    @Override
    public void update(Map<String, String> map) {
        mView.showLoading();
        mModel.update(map).subscribe(resultBeanObserver(1087));
    }

    @Override
    public void upload(String filePath) {
        File file = new File(filePath);//生成file
        //生成requestbody
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/mp3"), file);
        MultipartBody.Part mulFile = MultipartBody.Part.createFormData("upload_file", file.getName(), requestFile);//生成MultipartBody.Part

        mView.showLoading();
        // The result arrives under code 1005, which keeps it apart from the video upload that uses
        // the same model call.
        mModel.upload(mulFile).subscribe(resultBeanObserver(1005, false));
    }

    @Override
    public void uploadPhotos(Map<String, RequestBody> photosMap) {

        mView.showLoading();
        mModel.uploadPhotos(photosMap).subscribe(resultBeanObserver(1029, false));
    }

    @Override
    public void uploadVideo(String imgPath) {
        File file = new File(imgPath);//生成file
        // Same endpoint and form field as upload, but with media type video/mp4. The 1094 code
        // lets the view tell the two results apart.
        RequestBody requestFile = RequestBody.create(MediaType.parse("video/mp4"), file);
        MultipartBody.Part mulFile = MultipartBody.Part.createFormData("upload_file", file.getName(), requestFile);//生成MultipartBody.Part
        mView.showLoading();
        mModel.upload(mulFile).subscribe(resultBeanObserver(1094, false));
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }
}

/*
 * Presenter for the equipment screens that turns each contract call into a loading indicator plus
 * a subscription. Each method calls mView.showLoading, asks EquipmentModel for the matching
 * Observable and subscribes it with resultBeanObserver from BaseMyPresenter. Every call passes its
 * own integer code; all twelve codes used here are distinct. The only input check is the phone
 * length in sms_code_andiord. unsubscribe disposes mSubscriptions, the container held by the base
 * class.
 */
package com.tortelin.zalbezo.ui.login.equipmentcertificationcontract;

import android.text.TextUtils;

import com.tortelin.mylibrary.base.BaseMyPresenter;
import com.tortelin.mylibrary.util.ToastUtil;

import java.util.Map;

import okhttp3.MultipartBody;

public class EquipmentPresent extends BaseMyPresenter<EquipmentContact.View, EquipmentContact.Model> implements EquipmentContact.Presenter {
    /**
     * mView must be non-null, because every request method calls showLoading on it before
     * subscribing.
     */
    public EquipmentPresent(EquipmentContact.View mView) {
        this.mView = mView;
        this.mModel = new EquipmentModel();
    }

    @Override
    public void storeList(String lat, String lon, String page) {
        mView.showLoading();
        mModel.storeList(lat, lon, page).subscribe(resultBeanObserver(1001));
    }

    @Override
    public void productType() {
        mView.showLoading();
        mModel.productType().subscribe(resultBeanObserver(1002));
    }

    @Override
    public void productModels(String id) {
        mView.showLoading();
        mModel.productModels(id).subscribe(resultBeanObserver(1003));
    }

    @Override
    public void regist(Map<String, String> map) {
        mView.showLoading();
        mModel.regist(map).subscribe(resultBeanObserver(1006));
    }

    @Override
    public void upload(MultipartBody.Part file) {
        mView.showLoading();
        mModel.upload(file).subscribe(resultBeanObserver(1005));
    }

    @Override
    public void sms_code_andiord(String phone, String code, String type) {
        // Null, empty or not exactly 11 characters stops the call before showLoading. For example,
        // a 10-character input only shows the toast and sends no request. The content of the
        // string is not checked.
        if(TextUtils.isEmpty(phone) || phone.length() != 11){
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        mView.showLoading();
        mModel.sms_code_andiord(phone,code,type).subscribe(resultBeanObserver(1004));
    }

    @Override
    public void getAddress() {
        mView.showLoading();
        mModel.getAddress().subscribe(resultBeanObserver(1010));
    }

    @Override
    public void equipmentDetail(String id, String code) {
        mView.showLoading();
        mModel.equipmentDetail(id, code).subscribe(resultBeanObserver(1016));
    }

    @Override
    public void equipmentUpdateInfo(Map<String, String> map) {
        mView.showLoading();
        mModel.equipmentUpdateInfo(map).subscribe(resultBeanObserver(1042));
    }

    @Override
    public void referralAddEquipment(Map<String, String> map) {
        mView.showLoading();
        mModel.referralAddEquipment(map).subscribe(resultBeanObserver(1040));
    }

    @Override
    public void referralAddReferral(Map<String, String> map) {
        mView.showLoading();
        mModel.referralAddReferral(map).subscribe(resultBeanObserver(1041));
    }

    @Override
    public void masterLists(String id) {
        mView.showLoading();
        mModel.masterLists(id).subscribe(resultBeanObserver(1074));
    }

    @Override
    public void unsubscribe() {
        // Disposes the base class's subscription container. Which requests it covers depends on
        // what resultBeanObserver adds to it.
        this.mSubscriptions.dispose();
    }
}

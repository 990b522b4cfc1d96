/*
 * Groups the MVP interfaces for the equipment certification screens: View adds nothing to
 * BaseView, Model returns a raw Observable for each backend request, and Presenter has a void
 * method with the same name and arguments for each of them. EquipmentPresent forwards each
 * Presenter call to the Model method of the same name, and results go back through its base class
 * rather than through methods declared here. Because the Observables are untyped, consumers have
 * to cast what each request emits.
 */
package com.tortelin.zalbezo.ui.login.equipmentcertificationcontract;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

public class EquipmentContact  {
    /**
     * Declares no methods of its own, so the presenter can only reach the screen through what
     * BaseView provides, such as showLoading.
     */
    public interface View extends BaseView{
    }

    /**
     * Every method returns a raw Observable, so the compiler does not check the element type. An
     * implementation only has to supply a stream per request.
     */
    public interface Model extends BaseModel{
        /**
         * 店铺列表
         */
        Observable storeList(String lat, String lon, String page);
        /**
         * 产品类型
         */
        Observable productType();
        /**
         * 产品型号
         */
        Observable productModels(String id);
        /**
         * 注册接口
         */
        Observable regist(Map<String,String> map);
        /**
         * 提交认证
         */
        Observable upload(MultipartBody.Part file);
        /**
         * 短信验证码
         */
        Observable sms_code_andiord(String phone,String code,String type);
        /**
         *获取地址
         */
        Observable getAddress();
        /**
         *设备详情
         */
        Observable equipmentDetail(String id,String code);
        /**
         * 设备信息修改
         */
        Observable equipmentUpdateInfo(Map<String,String> map);
        /**
         * 添加设备
         */
        Observable referralAddEquipment(Map<String,String> map);
        /**
         * 添加咨询
         */
        Observable referralAddReferral(Map<String,String> map);
        /**
         * 主c理师所属门店名称列表
         */
        Observable masterLists(String id);

    }

    /**
     * masterLists takes a parameter named map here but id in Model. The presenter passes the same
     * string straight through.
     */
    public interface Presenter extends BasePresenter{
        /**
         * 店铺列表
         */
        void storeList(String lat, String lon, String page);
        /**
         * 产品类型
         */
        void productType();
        /**
         * 产品型号
         */
        void productModels(String id);
        /**
         * 注册接口
         */
        void regist(Map<String,String> map);
        /**
         * 提交认证
         */
        void upload(MultipartBody.Part file);
        /**
         * 短信验证码
         */
        void sms_code_andiord(String phone,String code,String type);
        /**
         *获取地址
         */
        void getAddress();
        /**
         *设备详情
         */
        void equipmentDetail(String id,String code);
        /**
         * 设备信息修改
         */
        void equipmentUpdateInfo(Map<String,String> map);
        /**
         * 添加设备
         */
        void referralAddEquipment(Map<String,String> map);
        /**
         * 添加咨询
         */
        void referralAddReferral(Map<String,String> map);
        /**
         * 主c理师所属门店名称列表
         */
        void masterLists(String map);
    }
}

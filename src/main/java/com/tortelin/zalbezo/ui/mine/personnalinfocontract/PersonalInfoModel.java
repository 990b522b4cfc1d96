/*
 * Turns each Model request into a network call. Each method gets a service proxy from
 * ServiceManager, calls the endpoint with the same purpose, and returns that Observable with the
 * shared RxSchedulers.io_main() transformer applied. Nothing is subscribed here:
 * PersonnalInfoPresenter subscribes to what these methods return. Most methods use ApiService
 * obtained through ServiceManager.create, but the nickname and real-name edits use IAccountService
 * obtained through ServiceManager.createNew. The class has no fields, so calls share no state and
 * can come in any order.
 */
package com.tortelin.zalbezo.ui.mine.personnalinfocontract;

import com.tortelin.mylibrary.net.ApiService;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.zalbezo.component_mall.entry.service.IAccountService;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * ServiceManager.create is called again inside every method, and the class keeps no reference
 * between calls, so each method stands on its own.
 */
public class PersonalInfoModel implements PersonnalInfoContract.Model{
    @Override
    public Observable activityCancelEnlist(String token, String activity_id) {
        return ServiceManager.create(ApiService.class)
                .activityCancelEnlist(token, activity_id)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable activityDealQrcode(String token, String qr_code) {
        return ServiceManager.create(ApiService.class)
                .activityDealQrcode(token, qr_code)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable dailyUseLists(int page) {
        return ServiceManager.create(ApiService.class)
                .dailyUseLists(page)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable equipmentAdd(Map<String, String> params) {
        return ServiceManager.create(ApiService.class)
                .equipmentAdd(params)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable equipmentDetail(String token, String eid) {
        return ServiceManager.create(ApiService.class)
                .equipmentDetail(token, eid)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable equipmentGetExpire_time(String type, String install_time) {
        return ServiceManager.create(ApiService.class)
                .equipmentGetExpire_time(type, install_time)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable equipmentImproveInfo(String token, String eid, String type, String type_name, String install_time, String expire_time) {
        return ServiceManager.create(ApiService.class)
                .equipmentImproveInfo(token, eid, type, type_name, install_time, expire_time)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable getAboutUs(String version) {
        Map<String, String> map = new HashMap<>() ;
        map.put("platform", "android") ;
        map.put("version", version) ;
        return ServiceManager.create(ApiService.class)
                .getAboutUs(map)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable getIsSign(String token) {
        return ServiceManager.create(ApiService.class)
                .getIsSign(token)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable getScoreRules() {
        return ServiceManager.create(ApiService.class)
                .getScoreRules()
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable helpcenterAddComplain(String token, String content, String images) {
        return ServiceManager.create(ApiService.class)
                .helpcenterAddComplain(token, images, content)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable helpcenterCleaningLists(int page) {
        return ServiceManager.create(ApiService.class)
                .helpcenterCleaningLists(page)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable helpcenterComplainLists(String token, int page) {
        return ServiceManager.create(ApiService.class)
                .helpcenterComplainLists(token, page)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable saveCompleteInfo(Map<String, String> map) {
        return ServiceManager.create(ApiService.class)
                .perfectInfo(map)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersDelCollect(String token, String cid) {
        return ServiceManager.create(ApiService.class)
                .usersDelCollect(token, cid)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersEditNickname(String token, String nick_name) {
        HashMap<String, Object> map = new HashMap<>() ;
        map.put("nickname", nick_name) ;
        return ServiceManager.createNew(IAccountService.class)
                .updateMeInfo(map)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersEditPhoto(String token, String avatar) {
        return ServiceManager.create(ApiService.class)
                .usersEditPhoto(token, avatar)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersEditPwd(String token, String old_pwd, String new_pwd, String confirm_pwd) {
        return ServiceManager.create(ApiService.class)
                .changePwd(token, old_pwd, new_pwd)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersEditRealname(String token, String real_name) {
        HashMap<String, Object> map = new HashMap<>() ;
        map.put("realname", real_name) ;
        return ServiceManager.createNew(IAccountService.class)
                .updateMeInfo(map)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersEditSex(String token, String gender) {
        return ServiceManager.create(ApiService.class)
                .usersEditSex(token, gender)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersEnlistDetail(String token, String subscribe_id) {
        return ServiceManager.create(ApiService.class)
                .usersEnlistDetail(token, subscribe_id)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersInfo(String token) {
        return ServiceManager.create(ApiService.class)
                .usersInfo(token)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersMyCollects(String token, int page, String cate) {
        return ServiceManager.create(ApiService.class)
                .usersMyCollects(token, page, cate)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersMyEnlist(String token, int page) {
        return ServiceManager.create(ApiService.class)
                .usersMyEnlist(token, page)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersMyEquipments(String token, int page) {
        return ServiceManager.create(ApiService.class)
                .usersMyEquipments(token, page)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersMyPpraises(String token, int page) {
        return ServiceManager.create(ApiService.class)
                .usersMyPpraises(token, page)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersMyReferrals(String token, int page) {
        return ServiceManager.create(ApiService.class)
                .usersMyReferrals(token, page)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersMyScores(String token, int page) {
        return ServiceManager.create(ApiService.class)
                .usersMyScores(token, page)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable usersSignUp(String token) {
        return ServiceManager.create(ApiService.class)
                .usersSignUp(token)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable welcomeGetAppUrl() {
        return ServiceManager.create(ApiService.class)
                .welcomeGetAppUrl()
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable welcomeGetOnlineUrl(String qr_code) {
        return ServiceManager.create(ApiService.class)
                .welcomeGetOnlineUrl(qr_code)
                .compose(RxSchedulers.io_main()) ;
    }

    @Override
    public Observable welcomeGetShopUrl(String qr_code) {
        return ServiceManager.create(ApiService.class)
                .welcomeGetShopUrl(qr_code)
                .compose(RxSchedulers.io_main()) ;
    }
}

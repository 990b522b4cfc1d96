/*
 * Drives the personal-info requests. Each public method may first validate its input, showing a
 * toast and returning early on failure. It then shows the view's loading indicator, calls the
 * matching PersonalInfoModel request, and subscribes with BaseMyPresenter's resultBeanObserver
 * under a fixed numeric code. The password change works differently: it builds an
 * UpdatePasswordBody, calls IAccountService directly, adds its Disposable to mSubscriptions, and
 * reports success to the view with code 1044 itself. The view and model live in the inherited
 * mView and mModel fields set by the constructor, and unsubscribe() disposes mSubscriptions.
 */
package com.tortelin.zalbezo.ui.mine.personnalinfocontract;

import android.text.TextUtils;

import com.tortelin.mylibrary.base.BaseMyPresenter;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.util.ToastUtil;
import com.zalbezo.component_mall.entry.service.IAccountService;
import com.torsavio.component_account.data.UpdatePasswordBody;

import java.util.HashMap;
import java.util.Map;

/**
 * The codes passed to resultBeanObserver, along with 1044 for the password change, are all
 * different in this class, ranging from 1016 to 1102. A new request should take an unused code so
 * no two requests report under the same number.
 */
public class PersonnalInfoPresenter extends BaseMyPresenter<PersonnalInfoContract.View, PersonnalInfoContract.Model> implements PersonnalInfoContract.Presenter{

    /**
     * Sets the inherited fields that the request methods read, so it must complete before any
     * request is made. Each presenter gets its own PersonalInfoModel.
     */
    public PersonnalInfoPresenter(PersonnalInfoContract.View mView) {
        this.mView = mView ;
        this.mModel = new PersonalInfoModel() ;
    }

    @Override
    public void activityCancelEnlist(String token, String activity_id) {
        mView.showLoading();
        mModel.activityCancelEnlist(token,  activity_id)
                .subscribe(resultBeanObserver(1060));
    }

    @Override
    public void activityDealQrcode(String token, String qr_code) {
        mView.showLoading();
        mModel.activityDealQrcode(token,  qr_code)
                .subscribe(resultBeanObserver(1061));
    }

    @Override
    public void dailyUseLists(int page) {
        mView.showLoading();
        mModel.dailyUseLists(page)
                .subscribe(resultBeanObserver(1068));
    }

    @Override
    public void equipmentAdd(Map<String, String> params) {
        mView.showLoading();
        mModel.equipmentAdd(params)
                .subscribe(resultBeanObserver(1052));
    }

    @Override
    public void equipmentDetail(String token, String eid) {
        mView.showLoading();
        mModel.equipmentDetail(token, eid)
                .subscribe(resultBeanObserver(1016));
    }

    @Override
    public void equipmentGetExpire_time(String type, String install_time) {
        // Both checks run before showLoading, so a rejected call sends nothing and leaves no
        // loading indicator on screen. Type is checked first, so when both are empty only the type
        // message appears.
        if (TextUtils.isEmpty(type)) {
            ToastUtil.show("类型不能为空");
            return ;
        }

        if (TextUtils.isEmpty(install_time)) {
            ToastUtil.show("安装时间不能为空");
            return ;
        }
        mView.showLoading();
        mModel.equipmentGetExpire_time(type, install_time)
                .subscribe(resultBeanObserver(1050));
    }

    @Override
    public void equipmentImproveInfo(String token, String eid, String type, String type_name, String install_time, String expire_time) {
        mView.showLoading();
        mModel.equipmentImproveInfo(token, eid, type, type_name, install_time, expire_time)
                .subscribe(resultBeanObserver(1051));
    }

    @Override
    public void getAboutUs(String version) {
        mView.showLoading();
        mModel.getAboutUs(version)
                .subscribe(resultBeanObserver(1095));
    }

    @Override
    public void getIsSign(String token) {
        // Unlike the other requests, this status check calls no showLoading, so it runs without
        // the loading indicator.
        mModel.getIsSign(token)
                .subscribe(resultBeanObserver(1096));
    }

    @Override
    public void getScoreRules() {
        mView.showLoading();
        mModel.getScoreRules()
                .subscribe(resultBeanObserver(1076));
    }

    @Override
    public void helpcenterAddComplain(String token, String content, String images) {
        // Only content is required; images may be empty and is passed on as given.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
            return ;
        }

        mView.showLoading();
        mModel.helpcenterAddComplain(token, content, images)
                .subscribe(resultBeanObserver(1057));
    }

    @Override
    public void helpcenterCleaningLists(int page) {
        mView.showLoading();
        mModel.helpcenterCleaningLists(page)
                .subscribe(resultBeanObserver(1069));
    }

    @Override
    public void helpcenterComplainLists(String token, int page) {
        mView.showLoading();
        mModel.helpcenterComplainLists(token, page)
                .subscribe(resultBeanObserver(1058));
    }

    @Override
    public void saveCompleteInfo(String token, String nick_name, String birthday, String province, String city, String area) {
        // Loading is shown before the map is built, and no field is checked. Null or empty values
        // therefore go into the map as they are, which HashMap allows.
        mView.showLoading();
        HashMap<String, String> map = new HashMap<>() ;
        // The token travels inside the map as its "token" entry rather than as a separate
        // argument.
        map.put("token", token) ;
        map.put("nickname", nick_name) ;
        map.put("birthday", birthday) ;
        map.put("province", province) ;
        map.put("city", city) ;
        map.put("area", area) ;
        mModel.saveCompleteInfo(map)
                .subscribe(resultBeanObserver(1099));
    }

    @Override
    public void unsubscribe() {
        // Disposes everything registered in mSubscriptions, including the password-change request
        // added there through doOnSubscribe.
        mSubscriptions.dispose();
    }

    @Override
    public void userInfo(String token) {
        mView.showLoading();
        mModel.usersInfo(token)
                .subscribe(resultBeanObserver(1043));
    }

    @Override
    public void usersDelCollect(String token, String cid) {
        mView.showLoading();
        mModel.usersDelCollect(token, cid)
                .subscribe(resultBeanObserver(1063));
    }

    @Override
    public void usersEditNickname(String token, String nick_name) {
        // On rejected input the toast is the only feedback; none of the view's callbacks are
        // called on these paths.
        if (TextUtils.isEmpty(nick_name)){
            ToastUtil.show("请输入昵称");
            return ;
        }

        mView.showLoading();
        mModel.usersEditNickname(token, nick_name)
                .subscribe(resultBeanObserver(1045));
    }

    @Override
    public void usersEditPhoto(String token, String avatar) {
        if (TextUtils.isEmpty(avatar))
        {
            ToastUtil.show("请上传头像");
            return ;
        }
        mView.showLoading();
        mModel.usersEditPhoto(token, avatar)
                .subscribe(resultBeanObserver(1046));
    }

    @Override
    public void usersEditPwd(String token, String old_pwd, String new_pwd, String confirm_pwd) {
        // The checks run in a fixed order and stop at the first failure: old, new and confirm must
        // each be non-empty, then new and confirm must match. For example, new "abc12" with
        // confirm "abc13" shows only the mismatch toast and makes no request.
        if (TextUtils.isEmpty(old_pwd)) {
            ToastUtil.show("原密码不能为空");
            return ;
        }

        if (TextUtils.isEmpty(new_pwd)) {
            ToastUtil.show("新密码不能为空");
            return ;
        }

        if (TextUtils.isEmpty(confirm_pwd)) {
            ToastUtil.show("确认新密码不能为空");
            return ;
        }

        if (!TextUtils.equals(new_pwd, confirm_pwd)) {
            ToastUtil.show("新密码与确认新密码不一致");
            return ;
        }

        mView.showLoading();

        // Only the old and new passwords go into the body; confirm_pwd is used only by the local
        // match check above.
        UpdatePasswordBody body = new UpdatePasswordBody();
        body.setOldPassword(old_pwd);
        body.setNewPassword(new_pwd);

        ServiceManager.createNew(IAccountService.class)
                .updatePassword(body)
                .compose(RxSchedulers.io_main())
                .doOnSubscribe(mSubscriptions::add)
                .subscribe(new SimpleObsever<Object>() {
                    @Override
                    public void onFinish() {
                        // super.onFinish() runs first so that whatever SimpleObsever does on
                        // finish still happens, and then the loading indicator shown above is
                        // hidden.
                        super.onFinish();
                        mView.hideLoading();
                    }

                    @Override
                    public void onResponse(Object resultBeanResult) {
                        // Reports success to the view with code 1044 and null data; the response
                        // object itself is not read.
                        mView.getSuccess(1044, null);
                    }
                });
    }

    @Override
    public void usersEditRealname(String token, String real_name) {
        if (TextUtils.isEmpty(real_name)) {
            ToastUtil.show("请输入姓名");
            return ;
        }

        mView.showLoading();
        mModel.usersEditRealname(token, real_name)
                .subscribe(resultBeanObserver(1102));
    }

    @Override
    public void usersEditSex(String token, String gender) {
        // gender must be non-empty; apart from that its value is passed on unchecked.
        if (TextUtils.isEmpty(gender)) {
            ToastUtil.show("请选择性别");
            return ;
        }
        mView.showLoading();
        mModel.usersEditSex(token, gender)
                .subscribe(resultBeanObserver(1048));
    }

    @Override
    public void usersEnlistDetail(String token, String subscribe_id) {
        mView.showLoading();
        mModel.usersEnlistDetail(token, subscribe_id)
                .subscribe(resultBeanObserver(1059));
    }

    @Override
    public void usersMyCollects(String token, int page, String cate) {
        mView.showLoading();
        mModel.usersMyCollects(token, page, cate)
                .subscribe(resultBeanObserver(1062));
    }

    @Override
    public void usersMyEnlist(String token, int page) {
        mView.showLoading();
        mModel.usersMyEnlist(token, page)
                .subscribe(resultBeanObserver(1054));
    }

    @Override
    public void usersMyPpraises(String token, int page) {
        mView.showLoading();
        mModel.usersMyPpraises(token, page)
                .subscribe(resultBeanObserver(1055));
    }

    @Override
    public void usersMyReferrals(String token, int page) {
        mView.showLoading();
        mModel.usersMyReferrals(token, page)
                .subscribe(resultBeanObserver(1056));
    }

    @Override
    public void usersMyScores(String token, int page) {
        mView.showLoading();
        mModel.usersMyScores(token, page)
                .subscribe(resultBeanObserver(1053));
    }

    @Override
    public void usersSignUp(String token) {
        mView.showLoading();
        mModel.usersSignUp(token)
                .subscribe(resultBeanObserver(1064));
    }

    @Override
    public void welcomeGetAppUrl() {
        mView.showLoading();
        mModel.welcomeGetAppUrl()
                .subscribe(resultBeanObserver(1067));
    }

    @Override
    public void welcomeGetOnlineUrl(String qr_code) {
        // qr_code is not checked here, unlike the edit methods' inputs, so an empty code is sent
        // as it is.
        mView.showLoading();
        mModel.welcomeGetOnlineUrl(qr_code)
                .subscribe(resultBeanObserver(1070));
    }

    @Override
    public void welcomeGetShopUrl(String qr_code) {
        mView.showLoading();
        mModel.welcomeGetShopUrl(qr_code)
                .subscribe(resultBeanObserver(1071));
    }
}

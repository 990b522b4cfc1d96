/*
 * Groups the three interfaces of a model-view-presenter setup. The view calls Presenter methods,
 * most Presenter methods call the Model method of the same purpose, and the Model returns an
 * Observable that the presenter subscribes to. Results go back to the View through callbacks
 * inherited from BaseView. The two method lists mostly pair up by name, with three differences to
 * keep in mind: the profile fetch is userInfo on Presenter but usersInfo on Model;
 * saveCompleteInfo takes separate fields on Presenter but a prepared map on Model; and
 * usersMyEquipments exists only on Model.
 */
package com.tortelin.zalbezo.ui.mine.personnalinfocontract;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Has no members of its own besides the three nested interfaces, which implementations refer to as
 * PersonnalInfoContract.Presenter, PersonnalInfoContract.Model and PersonnalInfoContract.View.
 */
public class PersonnalInfoContract {
    /**
     * Every method returns void: a call starts the work, and the outcome reaches the view later
     * through the loading callbacks and a success callback that carries a request code.
     * PersonnalInfoPresenter rejects some input before any request is made: an empty name,
     * password, gender, avatar, complaint content, or expire-time type or install time. A method
     * added here needs a matching implementation in PersonnalInfoPresenter.
     */
    public interface Presenter extends BasePresenter{
        /**
         * 获取自己的个人资料
         */
        void userInfo(String token);

        /**
         * 退出当前活动
         */
        void activityCancelEnlist(String token, String activity_id);

        /**
         * 验证二维码
         */
        void activityDealQrcode(String token, String qr_code);

        /**
         * 驾驶日志列表
         */
        void dailyUseLists(int page);

        /**
         * 添加装备
         */
        void equipmentAdd(Map<String, String> params);

        /**
         * 获取装备详情
         */
        void equipmentDetail(String token, String eid);

        /**
         * 获取装备过期时间
         */
        void equipmentGetExpire_time(String type, String install_time);

        /**
         * 完善装备信息
         */
        void equipmentImproveInfo(String token, String eid, String type, String type_name, String install_time, String expire_time);

        /**
         * 关于我们详情
         */
        void getAboutUs(String bundleVersion);

        /**
         * 获取签到状态
         */
        void getIsSign(String token);

        /**
         * 积分规则
         */
        void getScoreRules();

        /**
         * 用户投诉
         */
        void helpcenterAddComplain(String token, String content, String images);

        /**
         * 保洁服务列表
         */
        void helpcenterCleaningLists(int page);

        /**
         * 用户投诉列表
         */
        void helpcenterComplainLists(String token, int page);

        /**
         * 保存完整资料
         */
        void saveCompleteInfo(String token, String nick_name, String birthday, String province, String city, String area);

        /**
         * 删除收藏
         */
        void usersDelCollect(String token, String cid);

        /**
         * 修改昵称
         */
        void usersEditNickname(String token, String nick_name);

        /**
         * 修改头像
         */
        void usersEditPhoto(String token, String avatar);

        /**
         * 修改密码
         */
        void usersEditPwd(String token, String old_pwd, String new_pwd, String confirm_pwd);

        /**
         * 修改姓名
         */
        void usersEditRealname(String token, String real_name);

        /**
         * 修改性别
         */
        void usersEditSex(String token, String gender);

        /**
         * 活动详情
         */
        void usersEnlistDetail(String token, String subscribe_id);

        /**
         * 收藏列表
         */
        void usersMyCollects(String token, int page, String cate);

        /**
         * 我的活动
         */
        void usersMyEnlist(String token, int page);

        /**
         * 我的点赞
         */
        void usersMyPpraises(String token, int page);

        /**
         * 我的推荐
         */
        void usersMyReferrals(String token, int page);

        /**
         * 我的积分
         */
        void usersMyScores(String token, int page);

        /**
         * 签到
         */
        void usersSignUp(String token);

        /**
         * 安卓跳转链接
         */
        void welcomeGetAppUrl();

        /**
         * 车辆上线链接
         */
        void welcomeGetOnlineUrl(String qr_code);

        /**
         * 车辆上架链接
         */
        void welcomeGetShopUrl(String qr_code);
    }

    /**
     * Each method returns a raw, untyped Observable, so the observer the presenter supplies
     * decides how the response is read. PersonalInfoModel passes the token and other String
     * arguments to the endpoints by position, so the parameter order declared here must stay in
     * step with that implementation.
     */
    public interface Model extends BaseModel{
        /**
         * 获取自己的个人资料
         */
        Observable usersInfo(String token);

        /**
         * 退出当前活动
         */
        Observable activityCancelEnlist(String token, String activity_id);

        /**
         * 验证二维码
         */
        Observable activityDealQrcode(String token, String qr_code);

        /**
         * 驾驶日志列表
         */
        Observable dailyUseLists(int page);

        /**
         * 添加装备
         */
        Observable equipmentAdd(Map<String, String> params);

        /**
         * 获取装备详情
         */
        Observable equipmentDetail(String token, String eid);

        /**
         * 获取装备过期时间
         */
        Observable equipmentGetExpire_time(String type, String install_time);

        /**
         * 完善装备信息
         */
        Observable equipmentImproveInfo(String token, String eid, String type, String type_name, String install_time, String expire_time);

        /**
         * 关于我们详情
         */
        Observable getAboutUs(String version);

        /**
         * 获取签到状态
         */
        Observable getIsSign(String token);

        /**
         * 积分规则
         */
        Observable getScoreRules();

        /**
         * 用户投诉
         */
        Observable helpcenterAddComplain(String token, String content, String images);

        /**
         * 保洁服务列表
         */
        Observable helpcenterCleaningLists(int page);

        /**
         * 用户投诉列表
         */
        Observable helpcenterComplainLists(String token, int page);

        /**
         * 保存完整资料
         */
        Observable saveCompleteInfo(Map<String, String> map);


        /**
         * 删除收藏
         */
        Observable usersDelCollect(String token, String cid);

        /**
         * 修改昵称
         */
        Observable usersEditNickname(String token, String nick_name);

        /**
         * 修改头像
         */
        Observable usersEditPhoto(String token, String avatar);

        /**
         * 修改密码
         */
        Observable usersEditPwd(String token, String old_pwd, String new_pwd, String confirm_pwd);

        /**
         * 修改姓名
         */
        Observable usersEditRealname(String token, String real_name);

        /**
         * 修改性别
         */
        Observable usersEditSex(String token, String gender);

        /**
         * 活动详情
         */
        Observable usersEnlistDetail(String token, String subscribe_id);

        /**
         * 收藏列表
         */
        Observable usersMyCollects(String token, int page, String cate);

        /**
         * 我的活动
         */
        Observable usersMyEnlist(String token, int page);

        /**
         * 我的装备
         */
        Observable usersMyEquipments(String token, int page);

        /**
         * 我的点赞
         */
        Observable usersMyPpraises(String token, int page);

        /**
         * 我的推荐
         */
        Observable usersMyReferrals(String token, int page);

        /**
         * 我的积分
         */
        Observable usersMyScores(String token, int page);

        /**
         * 签到
         */
        Observable usersSignUp(String token);

        /**
         * 安卓跳转链接
         */
        Observable welcomeGetAppUrl();

        /**
         * 车辆上线链接
         */
        Observable welcomeGetOnlineUrl(String qr_code);

        /**
         * 车辆上架链接
         */
        Observable welcomeGetShopUrl(String qr_code);
    }

    /**
     * Declares nothing of its own. The presenter's calls to showLoading, hideLoading and
     * getSuccess resolve through BaseView, so a screen using this contract receives results
     * through those inherited callbacks.
     */
    public interface View extends BaseView{

    }
}

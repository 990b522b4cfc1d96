/*
 * Groups the presenter, view and model interfaces for the home screen. Each model method returns
 * an RxJava Observable that wraps a ResultBean payload. The presenter methods return void, and the
 * view offers matching display callbacks such as showPopup, showUnreadMessageCount and showBanner
 * that take those payloads. Several presenter methods mirror model requests by name and
 * parameters: requestNoticeShow, updateNoticeTime, getUnreadMessageCount and getBannerInfo.
 */
package com.tortelin.zalbezo.ui.home;

import com.tortelin.zalbezo.entry.AppPopupListEntry;
import com.tortelin.zalbezo.entry.BannerInfoEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.template.impl.TemplateBannerInfo;
import com.torsavio.component_mine.entry.NoticeShowDTO;
import com.torsavio.component_mine.entry.UnreadMessageCountDTO;
import com.torsavio.component_mine.entry.UpdateCloseTimeWebDTO;
import com.torsavio.library_template.data.TemplateEntity;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>首页相关契约类</p>
 *
 */
public final class HomeContract {

    public interface Presenter {
        /**
         * 初始化数据
         */
        void initInfo();

        /**
         * 获取系统配置
         */
        void getAppConfig();

        /**
         * 获取首页弹框
         */
        void getHomePopup();

        /**
         * 刷新数据
         */
        void refreshInfo();

        /**
         * Has the same name as Model.requestNoticeShow, whose Observable carries a NoticeShowDTO.
         */
        void requestNoticeShow();

        /**
         * Takes the same NotNull DTO type as Model.updateNoticeTime, so callers must never pass
         * null.
         */
        void updateNoticeTime(@NotNull UpdateCloseTimeWebDTO updateCloseTimeDTO);

        /**
         * 获取未读消息个数
         */
        void getUnreadMessageCount();

        /**
         * 获取轮播列表
         *
         * @param type 轮播列表类型
         */
        void getBannerInfo(int type);
    }

    /**
     * Extends BaseView, so any implementation also has to satisfy that base contract on top of the
     * callbacks declared here.
     */
    public interface View extends BaseView {
        /**
         * 请求完成
         */
        void requestFinish();

        /**
         * 展示弹窗
         *
         * @param appPopUpListDTO 弹框集合
         */
        void showPopup(@Nullable AppPopupListEntry appPopUpListDTO);

        void showNotice(int i);

        /**
         * 检查推通知权限是否开启
         */
        void checkNoticePermissionOpen();

        /**
         * The count is Nullable, so implementations must handle a missing value as well as zero.
         */
        void showUnreadMessageCount(@Nullable Integer unreadMessageCount);

        /**
         * 展示轮播列表
         *
         * @param templateBannerInfos 轮播列表数据
         */
        void showBanner(@NotNull List<? extends TemplateBannerInfo> templateBannerInfos);

        void showUserInfo();
    }

    public interface Model extends BaseModel {
        /**
         * 获取首页启动弹框
         */
        @NotNull
        Observable<ResultBean<AppPopupListEntry>> requestHomePopup();

        /**
         * 首页模版配置
         */
        @NotNull
        Observable<ResultBean<TemplateEntity>> requestIndex();

        /**
         * Unlike updateNoticeTime, this response carries a typed NoticeShowDTO payload.
         */
        @NotNull
        Observable<ResultBean<NoticeShowDTO>> requestNoticeShow();

        /**
         * The payload is typed as Object, so callers can rely only on the ResultBean envelope and
         * not on its data.
         */
        @NotNull
        Observable<ResultBean<Object>> updateNoticeTime(@NotNull UpdateCloseTimeWebDTO updateCloseTimeDTO);

        /**
         * 获取未读消息个数
         */
        @NotNull
        Observable<ResultBean<UnreadMessageCountDTO>> getUnreadMessageCount();

        /**
         * 获取轮播列表
         */
        @NotNull
        Observable<ResultBean<BannerInfoEntity>> getBannerInfo(int type);
    }
}

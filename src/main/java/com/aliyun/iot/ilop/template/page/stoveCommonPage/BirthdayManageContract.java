/*
 * Holds the model, view and presenter contracts of the birthday management page. The model's four
 * calls each return a ResultBean inside an Observable: list, create, update by id and delete by
 * id. The presenter mirrors them one for one, and only the list result has a dedicated view
 * callback.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage;

import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserBirthdayDTO;
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserUpdateBirthdayDTO;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Only the nested interfaces carry members; the holder type serves as a namespace for them.
 */
public final class BirthdayManageContract {
    /**
     * requestBirthdays here takes no user id, unlike IBirthdayManageService.requestBirthdays, so a
     * model built on that service must supply the id itself.
     */
    public interface Model extends BaseModel {
        /**
         * 获取所有的生日信息
         */
        @NotNull
        Observable<ResultBean<ArrayList<UserBirthdayDTO>>> requestBirthdays();

        /**
         * 更新生日
         */
        @NotNull
        Observable<ResultBean<Object>> updateBirthday(int id, @NotNull UserUpdateBirthdayDTO dto);

        /**
         * 删除生日
         */
        @NotNull
        Observable<ResultBean<Object>> deleteBirthday(int id);

        /**
         * 创建生日信息
         */
        @NotNull
        Observable<ResultBean<Object>> createBirthday(@NotNull UserUpdateBirthdayDTO dto);
    }

    /**
     * Only the list has a display callback, so after a create, update or delete the page sees
     * changes only if the presenter lists the birthdays again.
     */
    public interface View extends BaseView {
        /**
         * 展示生日列表
         */
        void showBirthdays(@NotNull ArrayList<UserBirthdayDTO> list);
    }

    /**
     * Create and update both take the same UserUpdateBirthdayDTO; the id argument alone tells an
     * update apart from a create.
     */
    public interface Presenter {
        /**
         * 获取生日
         */
        void requestBirthdays();

        /**
         * 创建生日
         */
        void createBirthdayDTO(@NotNull UserUpdateBirthdayDTO config);

        /**
         * 更新生日
         */
        void updateBirthdayDTO(int id, @NotNull UserUpdateBirthdayDTO config);

        /**
         * 删除生日
         */
        void deleteBirthdayDTO(int id);
    }
}

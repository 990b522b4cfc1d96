/*
 * MVP contract for family settings. Model calls return RxJava observables for the member list,
 * member removal by user id and a family rename. The view is given members, a device count and the
 * family name through three separate methods.
 */
package com.aliyun.iot.ilop.homepage.family;

import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class FamilySettingContract {
    public interface View extends BaseView{
        public void showMembers(@NotNull ArrayList<FamilyMemberEntity> list);
        public void showDeviceCount(int size);
        public void showFamilyName(@NotNull  String name);
    }
    public interface Model extends BaseModel{
        @NotNull
        public Observable<ResultBean<ArrayList<FamilyMemberEntity>>> requestMembers();

        @NotNull
        public Observable<ResultBean<Object>> deleteMember(int userId) ;

        /**
         * Returns an AccountEntry result rather than echoing the new name.
         */
        @NotNull
        public  Observable<ResultBean<AccountEntry>> changeFamilyName(@NotNull String name);
    }
    public interface Presenter{

        public void changeFamilyName();

        /**
         * The presenter receives the full member entity, but the model only accepts an int userId,
         * so the id must be pulled from it.
         */
        public void deleteMember(@NotNull FamilyMemberEntity data) ;
    }
}

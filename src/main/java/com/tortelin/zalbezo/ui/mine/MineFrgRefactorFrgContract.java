/*
 * Groups the Model, View and Presenter interfaces of one MVP screen. The model returns Observables
 * of ResultBean for the user account and the family member list. The view receives account info,
 * an unlogged state, order and device counts, the family name and members. The presenter exposes
 * the two request triggers. showUserInfo and showOrderCount accept null; showFamilyName and
 * showMembers are marked NotNull.
 */
package com.tortelin.zalbezo.ui.mine;

import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity;
import com.tortelin.zalbezo.entry.OrderCountEntry;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MineFrgRefactorFrgContract{

    public interface Model extends BaseModel {
        @NotNull
        Observable<ResultBean<AccountEntry>> getUserAccount();

        @NotNull
        Observable<ResultBean<ArrayList<FamilyMemberEntity>>> requestMembers();

    }

    public interface View extends BaseView {

        void showUserInfo(@Nullable AccountEntry accountEntry);

        void showUnLogin();

        void showOrderCount(@Nullable OrderCountEntry entry);

        void showDeviceCount(int count);

        void showFamilyName(@NotNull String name);

        void showMembers(@NotNull ArrayList<FamilyMemberEntity> list);
    }

    public interface Presenter {
        void getUserAccount();

        void getFamilyInfo();

    }
}

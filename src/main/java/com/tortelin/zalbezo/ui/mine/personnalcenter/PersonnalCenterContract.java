/*
 * Declares the roles for the personal center. The presenter updates avatar, sex, birthday and
 * address, loads service addresses and logs out. The model gives the address list and account
 * updates as observables. The view shows the account and receives region data for an address
 * picker.
 */
package com.tortelin.zalbezo.ui.mine.personnalcenter;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.AddressBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.entry.AccountEntry;
import com.example.component_addr.ui.entry.RegionElementEntry;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public class PersonnalCenterContract {

    public interface Presenter{

        void updateAvater();

        void updateSex(String sex);

        void updateBirthDay(String birthDay);

        void getHxrServiceAddress();

        void updateAddr(String addr);

        void loginout();
    };

    public interface Model extends BaseModel{

        Observable<ResultBean<List<AddressBean>>> getHxrServiceAddress();

        /**
         * Takes a map of changed fields, as in EditIntroductionContract, so one method serves each
         * single-field update.
         */
        Observable<ResultBean<AccountEntry>> updateAccount(HashMap<String, Object> values);
    };

    public interface  View extends BaseView{

        void showAccount(AccountEntry accountEntry);

        /**
         * Region data comes in three tiers, and each tier has one more level of list nesting than
         * the tier before.
         */
        void initAddressPick(List<RegionElementEntry> provinceList,
                             List<List<RegionElementEntry>> cityList,
                             List<List<List<RegionElementEntry>>> areaList);

    };
}

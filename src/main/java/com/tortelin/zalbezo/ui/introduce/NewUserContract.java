/*
 * Contract for the new-user referral form: beside the auth and rules calls it adds an address
 * fetch and a referral submit taking a string map. NewUserFrg fills that map with token, phone,
 * realname, province, city and area.
 */
package com.tortelin.zalbezo.ui.introduce;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

public class NewUserContract {
    public interface Model extends BaseModel {
        Observable referralIsAuth(String token);

        Observable referralReferralRules();

        Observable getAddress();

        Observable referralAddReferral(Map<String, String> map);
    }

    public interface View extends BaseView {

    }

    public interface Presenter extends BasePresenter {
        void referralIsAuth(String token);

        void referralReferralRules();

        void getAddress();

        void referralAddReferral(Map<String, String> map);
    }
}

/*
 * Groups the address screen's model, view and presenter interfaces. The presenter methods mirror
 * the model methods, which return raw Observables for the service address and for a common address
 * looked up by a string map.
 */
package com.tortelin.zalbezo.ui.address;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BasePresenter;
import com.tortelin.mylibrary.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

public class AddressContract {

    public interface Model extends BaseModel {

        Observable getHxrServiceAddress();


        Observable getCommonAddress(Map<String, String> params);
    }

    public interface View extends BaseView {
    }

    public interface Presenter extends BasePresenter {

        void getHxrServiceAddress();

        void getCommonAddress(Map<String, String> params);

    }
}

/*
 * Groups the view, presenter and model interfaces for the address list screen. View adds nothing
 * to SimpleListContract.View. Presenter adds hooks for selecting and editing an entry. Model
 * offers one call that yields the whole address list wrapped in ResultBean, with no paging
 * arguments.
 */
package com.example.component_addr.ui.mall_addr;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.page.simplelist.SimpleListContract;
import com.example.component_addr.ui.entry.AddressEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * @Description 地址列表
 */
public class MallAddrListContract {

    public interface View<T> extends SimpleListContract.View<T> {
    }

    public interface Presenter extends SimpleListContract.Presenter {
        void  selectAddr(AddressEntry entry);

        void  editAddr(AddressEntry entry);
    }

    public interface Model extends BaseModel {
         Observable<ResultBean<ArrayList<AddressEntry>>> queryAddress();
    }
}

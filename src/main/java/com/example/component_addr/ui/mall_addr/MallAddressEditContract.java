/*
 * Declares the view, presenter and model interfaces for the add/edit address screen. The View
 * receives mode setup, save and delete results, and the region lists for the picker. The Presenter
 * takes the validated body, a delete request with no arguments, and requests for address info and
 * regions. The Model's methods line up with IAddressService's add, update, query, batch delete and
 * region-tree calls.
 */
package com.example.component_addr.ui.mall_addr;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.ResultBean;
import com.example.component_addr.ui.entry.AddAddressBody;
import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.entry.RegionElementEntry;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 新增编辑
 */
public class MallAddressEditContract {

    public interface View extends BaseView {

        void saveSuccess(String msg);

        void showAddType();

        void showUpdateType(AddressEntry addressEntry);

        void deleteSuccess();

        /**
         * The activity indexes option2 by province position and option3 by province, then city
         * position, so all three lists must be aligned in that order.
         */
        void initAddressPick(List<RegionElementEntry> option1, List<List<RegionElementEntry>> option2, List<List<List<RegionElementEntry>>> option3);
    }

    public interface Presenter {

        void  save(AddAddressBody addAddressBody);

        /**
         * The id is passed as a String here, while Model.query takes an Integer.
         */
        void getAddressInfo(String id);

        void  deleteAddr();

        void getAddress();
    }

    public interface Model extends BaseModel {

        /**
         * Returns an untyped Observable, as do update, query and delete; only queryRegionTree
         * declares its element type.
         */
        Observable save(AddAddressBody addAddressBody);

        Observable update(Integer id, AddAddressBody addAddressBody);

        Observable  query(Integer id);

        Observable  delete(ArrayList<Integer> ids);

        Observable<ResultBean<ArrayList<RegionElementEntry>>>  queryRegionTree();

    }
}

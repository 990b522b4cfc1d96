/*
 * Drives the add/edit address screen. onCreate reads the type, an optional address and an id from
 * saved state or extras, and onViewCreated then picks add or update mode and either shows the
 * given address or fetches it by id. save and deleteAddr send requests through
 * MallAddressEditModel, and getAddress reshapes the region tree for the address picker.
 * addressEntry is shared state: it is set from the bundle or from the query response and read by
 * update and delete, so both need it to be loaded first.
 */
package com.example.component_addr.ui.mall_addr;

import android.os.Bundle;
import android.text.TextUtils;

import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.example.component_addr.ui.entry.AddAddressBody;
import com.example.component_addr.ui.entry.AddressEntry;
import com.example.component_addr.ui.entry.RegionElementEntry;

import java.util.ArrayList;
import java.util.List;

public class MallAddressEditPresenter extends ViewPresenter<MallAddressEditContract.View, MallAddressEditModel> implements MallAddressEditContract.Presenter {
    // 编辑地址
    public static final int TYPE_UPDATE = 1;
    //添加地址
    public static final int TYPE_ADD = 2;
    /**
     * Stays TYPE_ADD unless onCreate restores another type from saved state or extras.
     */
    private int mCurrentType = TYPE_ADD;
    /**
     * Source of the id used by update and delete; stays null in add mode unless the bundle carried
     * an address.
     */
    private AddressEntry addressEntry;
    private String id;

    public MallAddressEditPresenter(MallAddressEditContract.View view) {
        setView(view);
        setModel(new MallAddressEditModel());
    }

    @Override
    public void deleteAddr() {
        // The model deletes by list, so the single id is wrapped; addressEntry must be non-null
        // here.
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(addressEntry.getId());
        getModel().delete(ids).subscribe(new BizCommonObserver(getView(), this) {
            @Override
            public void onResponse(Object o) {
                getView().deleteSuccess();
            }
        });

    }

    /**
     * 获取地区树并初始化地址选择器
     */
    @Override
    public void getAddress() {
        getView().showLoading();
        getModel().queryRegionTree().subscribe(new BizCommonObserver<ArrayList<RegionElementEntry>>(getView(), this) {
            @Override
            public void onResponse(ArrayList<RegionElementEntry> regionElementEntryArrayList) {
                // Builds the picker's lower levels aligned by index with the top level:
                // regions.get(i) holds the children of province i, and regions2.get(i).get(j)
                // holds the children of city j of that province. Example: two provinces with 3 and
                // 2 cities give regions of sizes 3 and 2, and regions2.get(0) holding three
                // district lists.
                List<List<RegionElementEntry>> regions = new ArrayList<>();
                List<List<List<RegionElementEntry>>> regions2 = new ArrayList<>();
                for (RegionElementEntry region : regionElementEntryArrayList) {
                    regions.add(region.getChildren());
                    List<List<RegionElementEntry>> lineRegion2 = new ArrayList<>();
                    for (RegionElementEntry thirdRegion : region.getChildren()) {
                        lineRegion2.add(thirdRegion.getChildren());
                    }
                    regions2.add(lineRegion2);
                }
                getView().initAddressPick(regionElementEntryArrayList, regions, regions2);

            }
        });
    }

    /**
     * 获取地址信息
     */
    @Override
    public void getAddressInfo(String id) {
        // The id must be a decimal integer string, or parseInt throws NumberFormatException.
        Integer textId = Integer.parseInt(id);
        getModel().query(textId).subscribe(new BizCommonObserver<AddressEntry>(getView(), this) {
            @Override
            public void onResponse(AddressEntry address) {
                addressEntry = address;
                getView().showUpdateType(addressEntry);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Bundle extras) {
        super.onCreate(savedInstanceState, extras);
        // Saved state takes precedence over the launch extras, so a recreated screen keeps the
        // mode and data it had.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : extras;
        try {
            if (bundle != null) {
                // A missing "type" means add mode, and a missing "id" becomes an empty string.
                mCurrentType = bundle.getInt("type", TYPE_ADD);
                addressEntry = (AddressEntry) bundle.getSerializable("address");
                id = bundle.getString("id", "");
            }
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void onViewCreated(Bundle saveInstance) {
        super.onViewCreated(saveInstance);
        // Update mode with neither an address nor an id has nothing to load, so the screen falls
        // back to add mode.
        if (mCurrentType == TYPE_UPDATE && addressEntry == null && TextUtils.isEmpty(id)) {
            mCurrentType = TYPE_ADD;
        }
        if (mCurrentType == TYPE_UPDATE) {
            if (addressEntry != null) {
                getView().showUpdateType(addressEntry);
            } else {
                getView().showLoading();
                // addressEntry is only set when this request answers, so saving an update before
                // then has no entry to take the id from.
                getAddressInfo(id);
            }
        } else {
            getView().showAddType();
        }
    }


    @Override
    public void save(AddAddressBody addAddressBody) {
        // The update uses the id from addressEntry, not the id string from the bundle.
        if (mCurrentType == TYPE_UPDATE) {
            getModel().update(addressEntry.getId(), addAddressBody).subscribe(new BizCommonObserver<Object>(getView(), this) {
                @Override
                public void onResponse(Object o) {
                    getView().saveSuccess("更新成功");
                }
            });
        } else {
            getModel().save(addAddressBody).subscribe(new BizCommonObserver<Object>(getView(), this) {
                @Override
                public void onResponse(Object o) {
                    getView().saveSuccess("添加成功");
                }
            });
        }
    }
}

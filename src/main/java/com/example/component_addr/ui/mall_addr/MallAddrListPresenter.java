/*
 * Loads the address list for MallAddrListActivity and decides what selecting an entry does.
 * createObservable hands the model's queryAddress to SimpleListPresenter, whose refresh and
 * loadMore this class simply delegates to. onViewCreated shows loading and starts the first
 * refresh. onCreate reads "type" from the launching bundle into currentType. Only in TYPE_SELECT
 * mode does selectAddr return the chosen entry with RESULT_OK and close the screen.
 */
package com.example.component_addr.ui.mall_addr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.page.simplelist.SimpleListPresenter;
import com.example.component_addr.ui.entry.AddressEntry;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * @Description 地址列表
 */
public class MallAddrListPresenter extends SimpleListPresenter<AddressEntry, MallAddrListContract.View, MallAddrListModel> implements MallAddrListContract.Presenter {


    public static final int TYPE_SELECT=2;

    public static final int TYPE_SHOW=1;


    /**
     * Stays 0 when onCreate gets a null bundle; 0 matches neither constant, so selection then does
     * nothing.
     */
    private  int currentType;

    public MallAddrListPresenter(MallAddrListContract.View view) {
        setView(view);
        setModel(new MallAddrListModel());
    }

    @Override
    public Observable<ResultBean<ArrayList<AddressEntry>>> createObservable() {
        return getModel().queryAddress();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        getView().showLoading();
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadMore() {
        super.loadMore();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle, Bundle savedInstanceState) {
        super.onCreate(bundle, savedInstanceState);
        if (bundle != null) {
           // A bundle without "type" falls back to 1, i.e. TYPE_SHOW.
           currentType = bundle.getInt("type", 1);
        }
    }

    @Override
    public void selectAddr(AddressEntry entry) {
         if(currentType == TYPE_SELECT){
              Intent intent = new Intent();
              // The caller gets both the whole entry under "selectAddr" and its id alone under
              // "addressId".
              intent.putExtra("selectAddr",entry);
              intent.putExtra("addressId",entry.getId());
              ((Activity)getContext()).setResult(Activity.RESULT_OK, intent);
             ((Activity)getContext()).finish();
         }
    }

    @Override
    public void editAddr(AddressEntry entry) {

    }
}

/*
 * Binds the SelectDevContractNew view to the empty SelectDevModelNew; apart from passing
 * onViewCreated to its parent, it adds no behaviour.
 */
package com.torsavio.menu.dialog;

import android.os.Bundle;

import com.tortelin.mylibrary.page.ViewPresenter;

public class SelectDevPresenterNew extends ViewPresenter<SelectDevContractNew.View, SelectDevContractNew.Model>
        implements SelectDevContractNew.Presenter {

    public SelectDevPresenterNew(SelectDevContractNew.View view) {
        setView(view);
        setModel(new SelectDevModelNew());
    }

    @Override
    public void onViewCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }
}

/*
 * Loads device types through SelectDevModel, wraps each entity in a selectable UI item, puts a
 * synthetic ALL entry first and passes the list to the view. The stored choice from
 * SelectDevHelper decides which entry starts selected. A stored "ALL" or empty value selects the
 * synthetic entry; any other value selects the entities whose product model equals it.
 */
package com.torsavio.menu.dialog;

import android.os.Bundle;

import com.tortelin.mylibrary.page.ViewPresenter;
import com.torsavio.menu.data.CookBookSelectDevEntity;
import com.torsavio.menu.data.CookBookSelectDevEntityForSelect;
import com.torsavio.menu.data.CookBookSimpleObserver;

import java.util.ArrayList;

public class SelectDevPresenter extends ViewPresenter<SelectDevContract.View, SelectDevContract.Model>
        implements SelectDevContract.Presenter {

    public SelectDevPresenter(SelectDevContract.View view) {
        setView(view);
        setModel(new SelectDevModel());
    }

    @Override
    public void onViewCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }

    @Override
    public void getDevTypeList() {
        getModel()
                .getDevTypeList()
                .subscribe(new CookBookSimpleObserver<ArrayList<CookBookSelectDevEntity>>() {
                    @Override
                    public void onResponse(ArrayList<CookBookSelectDevEntity> list) {

                        // This is the value SelectDevDialog saves on confirm, so the selection
                        // from the last confirm shows again.
                        String devForCookbook = SelectDevHelper.get().getSelectDevForCookbook();

                        // The literal is the receiver, so a null stored value does not throw; it
                        // goes to the else branch, where it matches no product model and nothing
                        // starts selected.
                        if("ALL".equals(devForCookbook) || "".equals(devForCookbook)){
                            ArrayList<CookBookSelectDevEntityForSelect> uiModelList = new ArrayList<>();

                            for(CookBookSelectDevEntity entity :list){
                                CookBookSelectDevEntityForSelect item = new CookBookSelectDevEntityForSelect();
                                item.setCookBookSelectDevEntity(entity);
                                item.setSelected(false);
                                uiModelList.add(item);
                            }
                            // Inserted after the loop so ALL sits at index 0 and the server
                            // entries move up by one; for example, entities [A, B] become [ALL
                            // (selected), A, B].
                            uiModelList.add(0, createDataItemAll(true));

                            getView().showDevList(uiModelList);
                        }else{
                            ArrayList<CookBookSelectDevEntityForSelect> uiModelList = new ArrayList<>();

                            for(CookBookSelectDevEntity entity :list){
                                CookBookSelectDevEntityForSelect item = new CookBookSelectDevEntityForSelect();
                                item.setCookBookSelectDevEntity(entity);

                                // For example, a stored value equal to B's model gives [ALL, A, B
                                // (selected)]. If the value matches no entity, every item is
                                // unselected and the dialog shows the non-smart hint. Several
                                // matches are all marked, and the dialog keeps the last one.
                                if(entity.getProductModel().equals(devForCookbook)){
                                    item.setSelected(true);
                                }else{
                                    item.setSelected(false);
                                }
                                uiModelList.add(item);
                            }
                            uiModelList.add(0, createDataItemAll(false));

                            getView().showDevList(uiModelList);
                        }
                    }
                });
    }

    /**
     * 创建全部
     */
    private CookBookSelectDevEntityForSelect createDataItemAll(boolean isSelect) {
        // The entry uses ids of -1, "ALL" names and supportIntellect 0; choosing it saves "ALL",
        // which the next load treats as selecting this entry again.
        CookBookSelectDevEntityForSelect item = new CookBookSelectDevEntityForSelect();
        CookBookSelectDevEntity entity = new CookBookSelectDevEntity();
        entity.setDevicePlatformId(-1);
        entity.setDevicePlatformName("ALL");
        entity.setDeviceType("ALL");
        entity.setDeviceTypeId(-1);
        entity.setProductModel("ALL");
        entity.setSupportIntellect(0);
        entity.setVersion("0");
        item.setCookBookSelectDevEntity(entity);
        item.setSelected(isSelect);
        return item;
    }
}

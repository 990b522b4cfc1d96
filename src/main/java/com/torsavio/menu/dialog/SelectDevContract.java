/*
 * MVP contract for the device-type picker: the presenter asks the model for the server list,
 * converts it into selectable entries and passes them to the view through showDevList.
 */
package com.torsavio.menu.dialog;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.bean.CookBookResultBean;
import com.torsavio.menu.data.CookBookSelectDevEntity;
import com.torsavio.menu.data.CookBookSelectDevEntityForSelect;

import io.reactivex.Observable;

import java.util.ArrayList;

public class SelectDevContract {

    public interface View extends BaseView {
        void showDevList(ArrayList<CookBookSelectDevEntityForSelect> entries);
    }

    public interface Model extends BaseModel {
        Observable<CookBookResultBean<ArrayList<CookBookSelectDevEntity>>> getDevTypeList();
    }

    public interface Presenter {

        void getDevTypeList();
    }
}

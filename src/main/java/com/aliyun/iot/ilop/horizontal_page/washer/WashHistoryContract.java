/*
 * Declares the roles for a wash history screen. The View receives records through
 * refreshWashHistory and must accept a null list. The presenter's getWashHistory takes no
 * arguments, and the model declares no methods.
 */
package com.aliyun.iot.ilop.horizontal_page.washer;

import com.aliyun.iot.ilop.template.dishwasher.washhistory.data.WashHistoryRecord;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class WashHistoryContract {
    
    public interface View extends BaseView {
        void refreshWashHistory(@Nullable ArrayList<WashHistoryRecord> list);
    }
    
    public interface Presenter {
        void getWashHistory();
    }
    
    public interface Model  extends BaseModel {
        
    }
}

/*
 * Groups the contract interfaces for the service charge standard screen: an empty Model, a View
 * that shows three page images, and a Presenter that refreshes and loads more.
 */
package activity;

import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;

/**
 * 功能描述: 服务收费标准
 */
public final class ChargeStandardListContract {


    public interface Model extends BaseModel{



    }

    public interface View extends BaseView{

        void showPage1Img();

        void showPage2Img();

        void showPage3Img();

    }

    public interface Presenter{

        void refreshData();

        void loadMore();

    }

}
